/*
 * Handles two chained rating dialogs by kind. For kind 0, the positive button raises
 * reviewRequestCounter and opens the rating dialog with a kind 1 listener of this class, while
 * other buttons set the counter to 3 and show the email dialog with FeedbackPermissionListener.
 * Any non-zero kind clears showFirstReview on positive or negative; positive also stores
 * appWasRatedOnGooglePlay and opens the app's store page, falling back to a toast.
 */
package app.listeners2;

import app.cam.tutorial.FeedbackPermissionListener;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

public final class ReviewDialogListener implements DialogInterface.OnClickListener
{
    
    public final int kind;
    /**
     * Every branch needs the fragment for its prefs, its dialogs and a context.
     */
    public final CameraFragment fragment;
    
    
    public ReviewDialogListener(CameraFragment fragment, int kind)
    {
       
        this.kind = kind;
        this.fragment = fragment;
    }
      
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            case 0:
            {
                CameraFragment fragment2 = fragment;
                
                
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                
                // Only the positive button counts here; negative, neutral and any other value take
                // the else branch.
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    
                    SharedPreferences sharedPreferences;
                    SharedPreferences.Editor editor;
                    int supportZoomFactor2;
                    
                    sharedPreferences = fragment2.prefs;
                    
                    if (sharedPreferences == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    
                    editor = sharedPreferences.edit();
                    
                    sharedPreferences = fragment2.prefs;
                    
                    if (sharedPreferences == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    
                    // The count is read from the same prefs the editor came from, so the stored
                    // value goes up by one, e.g. 2 becomes 3; an absent key counts as 0 and
                    // becomes 1.
                    supportZoomFactor2 = sharedPreferences.getInt("reviewRequestCounter", 0);
                    
                    editor.putInt("reviewRequestCounter",supportZoomFactor2 + 1).apply();
                    
                    fragment2.showDialog(R.string.title_rate, R.string.text_rate,
                        new ReviewDialogListener(fragment2, 1));
                    
                }
                else
                {
                    
                    SharedPreferences sharedPreferences = fragment2.prefs;
                    
                    if (sharedPreferences == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    
                    // Sets exactly 3 whatever the stored count was, e.g. both 1 and 5 become 3.
                    sharedPreferences.edit().putInt("reviewRequestCounter", 3).apply();
                    
                    
                    fragment2.showDialog(R.string.title_send_email, R.string.text_send_email, new FeedbackPermissionListener(fragment2, 0));
                    
                }
            }
            break;
            // Kind 1 and every other non-zero kind arrive here.
            default:
            {
                CameraFragment fragment2 = fragment;
                
                
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                
                // Negative goes to the else branch and positive to the store page; neutral or any
                // other value passes both checks and changes nothing.
                if (which != DialogInterface.BUTTON_NEGATIVE)
                {
                    
                    if (which == DialogInterface.BUTTON_POSITIVE)
                    {
                        
                        SharedPreferences sharedPreferences;
                        SharedPreferences.Editor editor;
                        
                        sharedPreferences = fragment2.prefs;
                        
                        if (sharedPreferences == null)
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        
                        editor = sharedPreferences.edit();
                        
                        // Both flags are committed before the store launch, each by its own
                        // apply(), so they stay set even when the launch below fails.
                        editor.putBoolean("showFirstReview", false).apply();
                        
                        sharedPreferences = fragment2.prefs;
                        
                        if (sharedPreferences == null)
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        
                        editor = sharedPreferences.edit();
                        
                        editor.putBoolean("appWasRatedOnGooglePlay", true).apply();
                        
                        try
                        {
                            fragment2.requireContext().startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=com.dratara.survey.cam")));
                        }
                        catch (Exception e)
                        {
                            // Duration 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(fragment2.requireContext(),
                                R.string.play_store_failed, 0).show();
                        }
                    }
                }
                else
                {
                    
                    SharedPreferences sharedPreferences = fragment2.prefs;
                    
                    if (sharedPreferences == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // Negative clears showFirstReview like positive does, but leaves
                    // appWasRatedOnGooglePlay unset.
                    sharedPreferences.edit().putBoolean("showFirstReview", false).apply();
                    
                }
            }
            break;
            
        }
    }
}
