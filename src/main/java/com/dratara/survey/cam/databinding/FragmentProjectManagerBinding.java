/*
 * Gathers the project manager screen's list, empty-list text, name field, toolbar and buttons into
 * one object, built from views the fragment finds itself. Every field, the root included, is
 * public final, so each is set once in the constructor and read directly afterwards. getRoot
 * returns the same LinearLayout as the rootView field.
 */
package com.dratara.survey.cam.databinding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The view binding of fragment_project_manager, written as Android's Gradle plugin would generate
 * it; ProjectManagerFragment looks the views up itself and hands them over.
 */
public final class FragmentProjectManagerBinding {
    public final LinearLayout rootView;
    public final LinearLayout projectManagerLayout;
    /**
     * A TextView kept apart from projectRecyclerView; this class never toggles the visibility of
     * either, so that is left to whoever holds the binding.
     */
    public final TextView projectEmptyList;
    public final ImageButton projectManagerConfirmBtn;
    public final ImageButton projectManagerDelete;
    public final EditText projectManagerProjectInsert;
    public final Toolbar projectManagerToolbar;
    public final RecyclerView projectRecyclerView;
    public final RelativeLayout projectRecyclerViewContainer;

    /**
     * Views must be passed in field order. The two ImageButtons share a type, so swapping confirm
     * and delete compiles but wires each field to the other button.
     */
    public FragmentProjectManagerBinding(LinearLayout rootView, LinearLayout projectManagerLayout,
            TextView projectEmptyList, ImageButton projectManagerConfirmBtn, ImageButton projectManagerDelete,
            EditText projectManagerProjectInsert, Toolbar projectManagerToolbar, RecyclerView projectRecyclerView,
            RelativeLayout projectRecyclerViewContainer) {
        this.rootView = rootView;
        this.projectManagerLayout = projectManagerLayout;
        this.projectEmptyList = projectEmptyList;
        this.projectManagerConfirmBtn = projectManagerConfirmBtn;
        this.projectManagerDelete = projectManagerDelete;
        this.projectManagerProjectInsert = projectManagerProjectInsert;
        this.projectManagerToolbar = projectManagerToolbar;
        this.projectRecyclerView = projectRecyclerView;
        this.projectRecyclerViewContainer = projectRecyclerViewContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
