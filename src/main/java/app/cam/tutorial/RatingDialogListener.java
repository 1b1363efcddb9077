/*
 * One dialog listener class serves three flows; the type picks the flow, and each flow casts the
 * owner to its expected class. Type 0 handles the first review prompt: the negative button records
 * the app as rated and opens its store page, while the positive button shows a one-time relocation
 * notice. Type 1 continues the location explanation with a dialog offering two address choices.
 * Other types let the preference intro activity pick an image. The owner is stored as Object, so
 * the type must match the owner passed in.
 */
package app.cam.tutorial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import runtime.Intrinsics;

public final class RatingDialogListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int type;

    public RatingDialogListener(Object obj, int type) {
        this.type = type;
        this.owner = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                {
                    CameraFragment cameraFragment = (CameraFragment) this.owner;
                    int captureDelay = CameraFragment.CAPTURE_DELAY;
                    Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                    // Type 0 tests the negative button (-2) first, then the positive button (-1);
                    // a neutral or other button does nothing.
                    if (which != -2) {
                        if (which == -1) {
                            SharedPreferences prefs = cameraFragment.prefs;
                            if (prefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                throw null;
                            }
                            // The relocation notice is shown only once
                            if (prefs.getBoolean("relocation_update", true)) {
                                View view = LayoutInflater.from(cameraFragment.requireContext())
                                        .inflate(R.layout.relocation_dialog, null);
                                Intrinsics.checkNotNullExpressionValue(view, "from(requireContext()).i\u2026.relocation_dialog, null)");
                                NoOpDialogListener okListener = NoOpDialogListener.CAMERA_NOOP;
                                // The notice is built directly on an AlertDialog.Builder; its only
                                // button uses the shared no-op listener, so clicking it just
                                // closes the dialog.
                                new AlertDialog.Builder(cameraFragment.requireContext(), R.style.AlertDialog)
                                        .setTitle(R.string.relocation_title).setMessage(R.string.relocation_text)
                                        .setView(view).setPositiveButton(R.string.positive_btn, okListener).setCancelable(true)
                                        .create().show();
                            }
                            // The flag is cleared after the check on every positive click, whether
                            // or not the notice was shown, so later positive clicks skip the
                            // notice.
                            SharedPreferences prefs2 = cameraFragment.prefs;
                            if (prefs2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                throw null;
                            }
                            prefs2.edit().putBoolean("relocation_update", false).apply();
                        }
                    } else {
                        SharedPreferences prefs = cameraFragment.prefs;
                        if (prefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        // Here the negative button is the one that rates: it stops the
                        // first-review prompt and marks the app rated before leaving for the
                        // store.
                        prefs.edit().putBoolean("showFirstReview", false).apply();
                        SharedPreferences prefs2 = cameraFragment.prefs;
                        if (prefs2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        prefs2.edit().putBoolean("appWasRatedOnGooglePlay", true).apply();
                        try {
                            cameraFragment.requireContext()
                                    .startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=com.dratara.survey.cam")));
                        } catch (Exception e) {
                            Toast.makeText(cameraFragment.requireContext(), R.string.play_store_failed, 0).show();
                        }
                    }
                    return;
                }
            case 1:
                {
                    CameraFragment cameraFragment = (CameraFragment) this.owner;
                    int captureDelay = CameraFragment.CAPTURE_DELAY;
                    Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                    if (which == -1) {
                        // One AddressChoiceListener instance is given to both buttons. Their
                        // labels are the first two entries of address_array, which must hold at
                        // least two items or the indexing throws.
                        AddressChoiceListener choiceListener = new AddressChoiceListener(cameraFragment, 1);
                        new AlertDialog.Builder(cameraFragment.requireContext(), R.style.AlertDialog)
                                .setTitle(R.string.explanation_gps_title3).setMessage(R.string.explanation_gps_text3)
                                .setPositiveButton(cameraFragment.getResources().getStringArray(R.array.address_array)[0], choiceListener)
                                .setNegativeButton(cameraFragment.getResources().getStringArray(R.array.address_array)[1], choiceListener)
                                .setCancelable(true).create().show();
                    }
                    return;
                }
            default:
                {
                    PreferenceIntroActivity preferenceIntroActivity = (PreferenceIntroActivity) this.owner;
                    int initTrigger = PreferenceIntroActivity.INIT_TRIGGER;
                    Intrinsics.checkNotNullParameter(preferenceIntroActivity, "this$0");
                    if (which == -1) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction("android.intent.action.GET_CONTENT");
                        preferenceIntroActivity.startActivityForResult(intent, preferenceIntroActivity.pickImageRequestCode);
                    }
                    return;
                }
        }
    }
}
