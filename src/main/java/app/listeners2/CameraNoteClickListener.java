/*
 * Handles clicks on a CameraFragment, chosen by mode. Mode 0 confirms the note panel. It copies
 * the note and reference fields into AppState and keeps a ten-slot note history in the "surveycam"
 * SharedPreferences, where a repeated note moves to the front and a new note pushes the oldest
 * out. It then returns to the camera preview and schedules a PreviewTimerTask. Any other mode
 * stores flash_mode 2 in the fragment's prefs, closes the photo settings panel and rebinds the
 * camera use cases.
 */
package app.listeners2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import core.AppState;
import app.core.AppSettings;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;
import java.util.TimerTask;

public final class CameraNoteClickListener implements View.OnClickListener {

    /**
     * Typed directly as CameraFragment, so no cast is needed in onClick.
     */
    public final CameraFragment fragment;
    public final int mode;

    public CameraNoteClickListener(CameraFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {

            case 0:
                CameraFragment f0 = fragment;
                // NOTES FUNCTION UPDATE

                Intrinsics.checkNotNullParameter(f0, "this$0");

                // Clear editText focus before to check the strings contents
                f0.hideKeyboard();

                View view = f0.controls;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                AutoCompleteTextView editText1 = view.findViewById(R.id.note_notes_insert);

                // AppState.note is read again below, both as newCameraNote and in indexOf; both
                // reads give this same string.
                AppState.note = editText1.getText().toString();
                View view2 = f0.controls;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                EditText editText2 = view2.findViewById(R.id.note_reference_insert);

                AppState.referenceDefault = editText2.getText().toString();
                f0.autoFocusEnabled = false;

                // keep the ten most recent notes, newest first
                AppSettings cameraUtils = AppState.scope;
                String newCameraNote = AppState.note;
                Context context4 = f0.requireContext();
                Intrinsics.checkNotNullExpressionValue(context4, "requireContext()");
                Objects.requireNonNull(cameraUtils);
                Intrinsics.checkNotNullParameter(newCameraNote, "newNote");
                // Mode 0 is Context.MODE_PRIVATE; a slot that was never written reads as "", so a
                // fresh install starts with ten empty slots.
                SharedPreferences prefs2 = context4.getSharedPreferences("surveycam", 0);
                String firstNote = prefs2.getString("firstArrayNote", "");
                String secondNote = prefs2.getString("secondArrayNote", "");
                String thirdNote = prefs2.getString("thirdArrayNote", "");
                String fourthNote = prefs2.getString("fourthArrayNote", "");
                String fifthNote = prefs2.getString("fifthArrayNote", "");
                String sixthNote = prefs2.getString("sixthArrayNote", "");
                String seventhNote = prefs2.getString("seventhArrayNote", "");
                String eighthNote = prefs2.getString("eighthArrayNote", "");
                String ninthNote = prefs2.getString("ninthArrayNote", "");
                String tenthNote = prefs2.getString("tenthArrayNote", "");

                // An empty note leaves the history unchanged, but the preview is still restored
                // below.
                if (!Intrinsics.areEqual(newCameraNote, "")) {

                    String[] arrayNotes;

                    // An exact, case-sensitive match with any slot selects move-to-front instead
                    // of insertion.
                    if (Intrinsics.areEqual(newCameraNote, firstNote) || Intrinsics.areEqual(newCameraNote, secondNote) || Intrinsics.areEqual(newCameraNote, thirdNote) || Intrinsics.areEqual(newCameraNote, fourthNote) || Intrinsics.areEqual(newCameraNote, fifthNote) || Intrinsics.areEqual(newCameraNote, sixthNote) || Intrinsics.areEqual(newCameraNote, seventhNote) || Intrinsics.areEqual(newCameraNote, eighthNote) || Intrinsics.areEqual(newCameraNote, ninthNote) || Intrinsics.areEqual(newCameraNote, tenthNote)) {

                        arrayNotes = new String[]{firstNote, secondNote, thirdNote, fourthNote, fifthNote, sixthNote, seventhNote, eighthNote, ninthNote, tenthNote};
                        // indexOf returns the first matching slot, which is at least 0 because a
                        // match was found above; if the same note sits in two slots, only the
                        // first is moved.
                        int indexNewNote = ArraysKt.indexOf(arrayNotes, AppState.note);
                        arrayNotes[indexNewNote] = "";
                        int indexEmptyNote = indexNewNote;

                        // Slots before the match shift down one, filling the vacated slot;
                        // example: [a,b,c,d,...] with note c at index 2 becomes [c,a,b,d,...], and
                        // slots after index 2 are untouched. At index 0 the loop is skipped.
                        if (indexEmptyNote > 0)
                            do {
                                int n = indexEmptyNote - 1;
                                arrayNotes[indexEmptyNote] = arrayNotes[n];
                                indexEmptyNote = n;


                            } while (indexEmptyNote > 0);

                        arrayNotes[0] = AppState.note;

                    } else {

                        arrayNotes = new String[]{firstNote, secondNote, thirdNote, fourthNote, fifthNote, sixthNote, seventhNote, eighthNote, ninthNote, tenthNote};
                        // Starting at 9 makes slot 8 overwrite slot 9, so the oldest note is
                        // dropped; example: [a..j] with new note n becomes [n,a,b,...,i].
                        int k = 9;

                        if (k > 0) {
                            do {
                                int n = k - 1;
                                arrayNotes[k] = arrayNotes[n];
                                k = n;
                            }
                            while (k > 0);
                        }

                        arrayNotes[0] = AppState.note;
                    }


                    // Key i is written from slot i, each through its own editor; apply updates the
                    // in-memory values at once and saves to disk in the background.
                    prefs2.edit().putString("firstArrayNote", arrayNotes[0]).apply();
                    prefs2.edit().putString("secondArrayNote", arrayNotes[1]).apply();
                    prefs2.edit().putString("thirdArrayNote", arrayNotes[2]).apply();
                    prefs2.edit().putString("fourthArrayNote", arrayNotes[3]).apply();
                    prefs2.edit().putString("fifthArrayNote", arrayNotes[4]).apply();
                    prefs2.edit().putString("sixthArrayNote", arrayNotes[5]).apply();
                    prefs2.edit().putString("seventhArrayNote", arrayNotes[6]).apply();
                    prefs2.edit().putString("eighthArrayNote", arrayNotes[7]).apply();
                    prefs2.edit().putString("ninthArrayNote", arrayNotes[8]).apply();
                    prefs2.edit().putString("tenthArrayNote", arrayNotes[9]).apply();
                }


                // return to camera preview
                f0.showCameraPreview();
                // Scheduled on the shared AppState.timer to run 300 ms after the preview is shown.
                TimerTask f00 = new PreviewTimerTask(f0);
                AppState.timer.schedule(f00, 300);
                break;


            default:
                CameraFragment f7 = fragment;


                Intrinsics.checkNotNullParameter(f7, "this$0");
                SharedPreferences prefs5 = f7.prefs;
                if (prefs5 == null) {
                    // The helper always throws, so an unset prefs field stops the handler before
                    // anything is written.
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // apply updates the in-memory preferences at once, so anything bindUseCases reads
                // from this SharedPreferences already sees the new value.
                prefs5.edit().putInt("flash_mode", 2).apply();

                f7.hidePhotoSettings();
                f7.bindUseCases();
                break;

        }

    }

}
