/*
 * Inflates fragment_editor, resolves its twelve child views by id once and keeps them as final
 * fields for EditorFragment. The private constructor does the lookups and rejects the layout if
 * any view is missing. From outside, inflate is the only way to get an instance.
 */
package com.dratara.survey.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.utils.view.EditorFrameLayout;

/** The view binding of fragment_editor, with the names EditorFragment reads. */
public final class FragmentEditorBinding {
    public final ConstraintLayout root;
    public final EditorFrameLayout imageViewLayout;
    public final ImageView photo;
    public final ImageButton arrowButton;
    public final ImageButton backResetButton;
    public final ImageButton circleButton;
    public final ImageButton lineButton;
    public final ImageButton measureButton;
    public final ImageButton textButton;
    public final ImageButton undoButton;
    public final ImageButton saveButton;
    public final ImageButton saveCopyButton;
    public final ImageButton settingsButton;

    private FragmentEditorBinding(ConstraintLayout root) {
        this.root = root;
        this.imageViewLayout = root.findViewById(R.id.image_view_layout);
        this.photo = root.findViewById(R.id.photo);
        this.arrowButton = root.findViewById(R.id.arrow_button);
        this.backResetButton = root.findViewById(R.id.back_reset_button);
        this.circleButton = root.findViewById(R.id.circle_button);
        this.lineButton = root.findViewById(R.id.line_button);
        this.measureButton = root.findViewById(R.id.measure_button);
        this.textButton = root.findViewById(R.id.text_button);
        this.undoButton = root.findViewById(R.id.undo_button);
        this.saveButton = root.findViewById(R.id.save_button);
        this.saveCopyButton = root.findViewById(R.id.save_copy_button);
        this.settingsButton = root.findViewById(R.id.settings_button);
        // All twelve views are checked together after every lookup is done, and the first null
        // throws. The message names the layout but not the missing id, so a renamed id fails here,
        // when the binding is made, rather than later at first use.
        for (View view : new View[]{imageViewLayout, photo, arrowButton, backResetButton, circleButton, lineButton,
                measureButton, textButton, undoButton, saveButton, saveCopyButton, settingsButton}) {
            if (view == null) {
                throw new NullPointerException("Missing required view in fragment_editor");
            }
        }
    }

    public static FragmentEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params that match it. Attaching
        // happens in the next step, so attachToParent with a null parent would fail at addView.
        View root = inflater.inflate(R.layout.fragment_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the root element of fragment_editor to be a ConstraintLayout.
        return new FragmentEditorBinding((ConstraintLayout) root);
    }
}
