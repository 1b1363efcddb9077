/*
 * Click handler bound to a CameraFragment. Kind 0 saves the note panel: it copies the note and
 * reference fields into AppState, marks the input closed, and records the note in a ten-slot
 * most-recent list kept under separate keys in the surveycam preferences. It then refreshes the
 * controls and schedules a NoteSavedTask 300 ms later. Any other kind sets timerDelay to 5 and
 * toggles the photo settings panel.
 */
package app.cam.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import app.core.AppSettings;
import app.gallery.preview.AppState;

public final class NoteSaveClickListener implements View.OnClickListener {
    public final CameraFragment target;
    public final int kind;

    public NoteSaveClickListener(CameraFragment cameraFragment, int kind) {
        this.kind = kind;
        this.target = cameraFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CameraFragment fragment = this.target;
                // Controls are enabled before the fields are read. Both fields are read through
                // controlsView, which must already be initialised.
                fragment.enableControls();
                View controls = fragment.controlsView;
                if (controls == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                String note = ((AutoCompleteTextView) controls.findViewById(R.id.note_notes_insert)).getText()
                        .toString();
                // AppState.note and AppState.reference are updated on every save, including an
                // empty note; only the history update below is skipped for an empty note.
                AppState.note = note;
                View controls1 = fragment.controlsView;
                if (controls1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                String reference = ((EditText) controls1.findViewById(R.id.note_reference_insert)).getText().toString();
                AppState.reference = reference;
                fragment.noteInputOpen = false;
                AppSettings appSettings = AppState.scope;
                String newNote = AppState.note;
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // Throws NullPointerException when AppState.scope is null, before any history is
                // read or written.
                Objects.requireNonNull(appSettings);
                // Keeps the ten most recent notes, newest first.
                SharedPreferences sharedPreferences = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE);
                String first = sharedPreferences.getString("firstArrayNote", "");
                String second = sharedPreferences.getString("secondArrayNote", "");
                String third = sharedPreferences.getString("thirdArrayNote", "");
                String fourth = sharedPreferences.getString("fourthArrayNote", "");
                String fifth = sharedPreferences.getString("fifthArrayNote", "");
                String sixth = sharedPreferences.getString("sixthArrayNote", "");
                String seventh = sharedPreferences.getString("seventhArrayNote", "");
                String eighth = sharedPreferences.getString("eighthArrayNote", "");
                String ninth = sharedPreferences.getString("ninthArrayNote", "");
                String tenth = sharedPreferences.getString("tenthArrayNote", "");
                // An empty note leaves all ten slots unchanged.
                if (!Intrinsics.areEqual(newNote, "")) {
                    String[] notes;
                    // A note that matches none of the ten stored values takes this path; a match
                    // in any slot takes the else path below.
                    if (!Intrinsics.areEqual(newNote, first) && !Intrinsics.areEqual(newNote, second)
                            && !Intrinsics.areEqual(newNote, third) && !Intrinsics.areEqual(newNote, fourth)
                            && !Intrinsics.areEqual(newNote, fifth) && !Intrinsics.areEqual(newNote, sixth)
                            && !Intrinsics.areEqual(newNote, seventh) && !Intrinsics.areEqual(newNote, eighth)
                            && !Intrinsics.areEqual(newNote, ninth) && !Intrinsics.areEqual(newNote, tenth)) {
                        // A new note pushes the oldest one out.
                        notes = new String[]{first, second, third, fourth, fifth, sixth, seventh, eighth,
                                ninth, tenth};
                        int previous;
                        // Copies from the end so each slot is read before it is overwritten. With
                        // slots [a,b,...,j] and note x, j is dropped and the result is
                        // [x,a,b,...,i].
                        for (int index = 9; index > 0; index = previous) {
                            previous = index - 1;
                            notes[index] = notes[previous];
                        }
                        notes[0] = AppState.note;
                    } else {
                        // A known note is moved to the front.
                        notes = new String[]{first, second, third, fourth, fifth, sixth, seventh, eighth,
                                ninth, tenth};
                        // indexOf never returns -1 here, because this path is taken only when the
                        // note equals one of the ten values.
                        int index = ArraysKt.indexOf(notes, AppState.note);
                        // The blank never survives: the shift or the assignment to slot 0
                        // overwrites it. Example: with [a,b,c,d,...] and note c, index is 2, slot
                        // 2 takes b, slot 1 takes a, slot 0 gets c, giving [c,a,b,d,...] with the
                        // later slots untouched.
                        notes[index] = "";
                        int previous;
                        for (; index > 0; index = previous) {
                            previous = index - 1;
                            notes[index] = notes[previous];
                        }
                        notes[0] = AppState.note;
                    }
                    // Each key is written with its own edit and apply(), so the ten writes are
                    // queued separately rather than as one commit.
                    sharedPreferences.edit().putString("firstArrayNote", notes[0]).apply();
                    sharedPreferences.edit().putString("secondArrayNote", notes[1]).apply();
                    sharedPreferences.edit().putString("thirdArrayNote", notes[2]).apply();
                    sharedPreferences.edit().putString("fourthArrayNote", notes[3]).apply();
                    sharedPreferences.edit().putString("fifthArrayNote", notes[4]).apply();
                    sharedPreferences.edit().putString("sixthArrayNote", notes[5]).apply();
                    sharedPreferences.edit().putString("seventhArrayNote", notes[6]).apply();
                    sharedPreferences.edit().putString("eighthArrayNote", notes[7]).apply();
                    sharedPreferences.edit().putString("ninthArrayNote", notes[8]).apply();
                    sharedPreferences.edit().putString("tenthArrayNote", notes[9]).apply();
                }
                fragment.refreshControls();
                // The task is queued only after the history and controls are updated, and it runs
                // on AppState.timer after 300 ms.
                AppState.timer.schedule(new NoteSavedTask(fragment), 300L);
                return;
            }
            default: {
                CameraFragment fragment = this.target;
                // With a non-zero delay, the next kind 0 click in CameraClickListener3 calls
                // startTimer instead of takePhoto.
                fragment.timerDelay = 5;
                fragment.togglePhotoSettings();
                return;
            }
        }
    }
}
