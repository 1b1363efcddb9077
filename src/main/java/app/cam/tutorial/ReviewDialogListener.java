/*
 * Reacts to the rating dialog's buttons by writing flags through PreferenceUtils into the
 * fragment's prefs. The negative button turns off showFirstReview. The positive button turns it
 * off, sets appWasRatedOnGooglePlay and opens the app's store page with a market: URI, showing a
 * toast if that fails.
 */
package app.cam.tutorial;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import prefs.PreferenceUtils;
import v0.Intrinsics;

/**
 * Handles the buttons of the rating dialog: the negative one stops asking,
 * the positive one also opens the store page.
 */
public final class ReviewDialogListener implements DialogInterface.OnClickListener {
    public final CameraFragment cameraFragment;

    public ReviewDialogListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CameraFragment cameraFragment = this.cameraFragment;
        int captureDelay = CameraFragment.CAPTURE_DELAY;
        Intrinsics.checkNotNullParameter(cameraFragment, "this$0");

        // -2 is DialogInterface.BUTTON_NEGATIVE and -1 BUTTON_POSITIVE; the neutral button and any
        // other value change nothing.
        if (which == -2) {
            SharedPreferences prefs = cameraFragment.prefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }

            PreferenceUtils.putBoolean(prefs, "showFirstReview", false);
        } else if (which == -1) {
            SharedPreferences prefs2 = cameraFragment.prefs;
            if (prefs2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }

            // Both flags are written before the store page is opened, so they stay set even when
            // opening fails.
            PreferenceUtils.putBoolean(prefs2, "showFirstReview", false);

            SharedPreferences prefs3 = cameraFragment.prefs;
            if (prefs3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }

            PreferenceUtils.putBoolean(prefs3, "appWasRatedOnGooglePlay", true);

            try {
                // The market: URI needs an installed app that handles it; without one
                // startActivity throws ActivityNotFoundException, which the catch turns into a
                // toast.
                cameraFragment.requireContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.dratara.survey.cam")));
            } catch (Exception exception) {
                // Shown when the store page can't be opened
                Toast.makeText(cameraFragment.requireContext(), R.string.play_store_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
