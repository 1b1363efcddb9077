/*
 * Handles the buttons of two dialogs in the camera fragment's review and location flows, with the
 * branch chosen by the type given at construction. Type 0 bumps or fixes the reviewRequestCounter
 * preference, then opens either the rate dialog or the feedback email dialog. Any other type, on
 * the positive button only, inflates a second location explanation layout and shows the next
 * dialog, whose buttons a RatingDialogListener of type 1 handles. Type 0 also needs the fragment's
 * prefs to be set.
 */
package app.cam.tutorial;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import runtime.Intrinsics;

public final class CameraDialogListener implements DialogInterface.OnClickListener {
    public final CameraFragment fragment;
    public final int type;

    public CameraDialogListener(CameraFragment cameraFragment, int type) {
        this.type = type;
        this.fragment = cameraFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                {
                    int captureDelay = CameraFragment.CAPTURE_DELAY;
                    CameraFragment cameraFragment = this.fragment;
                    Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                    // -1 is DialogInterface.BUTTON_POSITIVE; any other button, including negative
                    // or neutral, takes the else branch.
                    if (which == -1) {
                        SharedPreferences sharedPreferences = cameraFragment.prefs;
                        if (sharedPreferences != null) {
                            // The counter is read with a default of 0, so the first positive
                            // answer stores 1; it is incremented before the rate dialog opens.
                            sharedPreferences.edit().putInt("reviewRequestCounter", sharedPreferences.getInt("reviewRequestCounter", 0) + 1).apply();
                            cameraFragment.showRateDialog(R.string.title_rate, R.string.text_rate, new RateRequestListener(cameraFragment));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                    } else {
                        SharedPreferences sharedPreferences = cameraFragment.prefs;
                        if (sharedPreferences != null) {
                            // A non-positive answer sets the counter straight to 3 rather than
                            // incrementing it, then offers the feedback email dialog handled by
                            // FeedbackPermissionListener type 0.
                            sharedPreferences.edit().putInt("reviewRequestCounter", 3).apply();
                            cameraFragment.showEmailDialog(R.string.title_send_email, R.string.text_send_email, new FeedbackPermissionListener(cameraFragment, 0));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                    }
                    return;
                }
            default:
                {
                    int captureDelay = CameraFragment.CAPTURE_DELAY;
                    CameraFragment cameraFragment = this.fragment;
                    Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                    // Only the positive button continues the explanation sequence; other buttons
                    // just let the dialog close.
                    if (which == -1) {
                        // Inflated without a parent; the view is handed to showNextDialog to
                        // display.
                        View view = LayoutInflater.from(cameraFragment.requireContext()).inflate(R.layout.gps_explanation2_dialog, null);
                        Intrinsics.checkNotNullExpressionValue(view, "from(requireContext()).i\u2026xplanation2_dialog, null)");
                        cameraFragment.showNextDialog(R.string.explanation_gps_title2, R.string.explanation_gps_text2, view, new RatingDialogListener(cameraFragment, 1));
                    }
                    return;
                }
        }
    }
}
