/*
 * Handles button presses from dialogs shown over a CameraFragment, with kind choosing which dialog
 * is being answered. Kind 0 records photoLogoPref on a positive answer. Kind 1 handles a rating
 * prompt: it records showFirstReview and appWasRatedOnGooglePlay and opens the store page. Any
 * other kind reveals the gallery button and re-enables the camera controls. Every branch reads the
 * fragment's prefs or controlsView field and throws if that field is not initialised.
 */
package app.cam.tutorial;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CameraDialogListener2 implements DialogInterface.OnClickListener {
    public final CameraFragment target;
    public final int kind;

    public CameraDialogListener2(CameraFragment cameraFragment, int kind) {
        this.kind = kind;
        this.target = cameraFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                CameraFragment fragment = this.target;
                // A negative, neutral or any other button leaves the preference untouched.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // apply() writes to disk asynchronously, but later reads of the same
                    // preferences see true at once.
                    prefs.edit().putBoolean("photoLogoPref", true).apply();
                }
                return;
            }
            case 1: {
                CameraFragment fragment = this.target;
                // Negative only clears showFirstReview, and positive also records the rating.
                // Neutral fails both checks and changes nothing.
                if (which != DialogInterface.BUTTON_NEGATIVE) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        SharedPreferences prefs = fragment.prefs;
                        if (prefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        // Both flags are written before the store is opened, so they are kept even
                        // when the launch below fails.
                        prefs.edit().putBoolean("showFirstReview", false).apply();
                        SharedPreferences prefs1 = fragment.prefs;
                        if (prefs1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        prefs1.edit().putBoolean("appWasRatedOnGooglePlay", true).apply();
                        // Opens the app's page in the Play Store for rating.
                        try {
                            // If no installed app handles the market scheme, startActivity throws
                            // ActivityNotFoundException. The catch turns that, or any other
                            // exception, into a short toast.
                            fragment.requireContext()
                                    .startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=com.dratara.survey.cam")));
                        } catch (Exception e) {
                            Toast.makeText(fragment.requireContext(), R.string.play_store_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    SharedPreferences prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefs.edit().putBoolean("showFirstReview", false).apply();
                }
                return;
            }
            default: {
                CameraFragment fragment = this.target;
                // Any button other than positive leaves the gallery button and the controls
                // unchanged.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    View controls = fragment.controlsView;
                    if (controls == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    ((ImageButton) controls.findViewById(R.id.camera_gallery_button)).setVisibility(View.VISIBLE);
                    View controls1 = fragment.controlsView;
                    if (controls1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    ((ImageButton) controls1.findViewById(R.id.camera_gallery_button)).startAnimation(fragment.getShowAnimation());
                    // The gallery button is made visible and its animation started before the
                    // controls are enabled and then refreshed.
                    fragment.enableControls();
                    fragment.refreshControls();
                }
                return;
            }
        }
    }
}
