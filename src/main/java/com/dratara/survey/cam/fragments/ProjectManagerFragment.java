/*
 * Shows a form for entering a new project's name, and keeps characters listed in its filter out of
 * the name field. onCreateView inflates the layout. onViewCreated then attaches an input filter to
 * the name field and a click listener to the close button. Both views are found through
 * findCachedView, which stores findViewById results in viewCache. onDestroyView empties that cache
 * so that a later view hierarchy never gets views from a destroyed one.
 */
package com.dratara.survey.cam.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dratara.survey.cam.R;

import app.listeners.AppState;
import app.listeners2.CameraControlClickListener;

import textutils.StringSearch;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * fragment class to set new Project detail's as input fields
 */
public final class ProjectManagerFragment extends Fragment {


    /**
     * Maps a view id to the view found for it; entries are valid only for the current view
     * hierarchy.
     */
    public Map<Integer, View> viewCache=new LinkedHashMap<>();

    public static final int INITIAL_VALUE=0;

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Without this, a fragment whose view is rebuilt would keep handing out views from the old
        // hierarchy.
        viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //filter to prohibit spl characters in new project name
        InputFilter filter = new InputFilter() {
            // Android passes the inserted text as sourceInsertedText[start, end) replacing
            // result[dstart, dend); returning null accepts it unchanged, while a returned
            // CharSequence is inserted instead.
            public CharSequence filter(CharSequence sourceInsertedText, int start, int end,
                                       Spanned result, int dstart, int dend) {

                for (int i = start; i < end; i++) {

                    // Any hit from StringSearch for one of the listed characters sends the
                    // insertion into the stripping branch below.
                    if ((StringSearch.contains(sourceInsertedText,
                            "/", false, 2)) || (StringSearch.contains(sourceInsertedText, "\\", false, 2)) || (StringSearch.contains(sourceInsertedText, ":", false, 2))
                            || (StringSearch.contains(sourceInsertedText, "*", false, 2)) || (StringSearch.contains(sourceInsertedText, "?", false, 2))
                            || (StringSearch.contains(sourceInsertedText, "\"", false, 2)) || (StringSearch.contains(sourceInsertedText, "<", false, 2))
                            || (StringSearch.contains(sourceInsertedText, ">", false, 2)) || (StringSearch.contains(sourceInsertedText, "$", false, 2)) ||
                            (StringSearch.contains(sourceInsertedText, "]", false, 2)) || (StringSearch.contains(sourceInsertedText, "[", false, 2))
                            || (StringSearch.contains(sourceInsertedText, "{", false, 2)) || (StringSearch.contains(sourceInsertedText, "}", false, 2)) || (StringSearch.contains(sourceInsertedText, "\u00a7", false, 2)) || (StringSearch.contains(sourceInsertedText, "|", false, 2))) {

                        AppState.messenger.showToast(requireContext(), getString(R.string.prohibited_char),Toast.LENGTH_SHORT);
                        // Replaces the insertion with its characters minus the prohibited ones. A
                        // single typed "/" therefore becomes an empty insertion and nothing is added.
                        StringBuilder kept = new StringBuilder();
                        for (int j = start; j < end; j++) {
                            char c = sourceInsertedText.charAt(j);
                            // The set matches the characters checked above; indexOf is -1 only for
                            // characters not in it, so pasting "a/b" inserts "ab".
                            if ("/\\:*?\"<>$][{}\u00a7|".indexOf(c) < 0) {
                                kept.append(c);
                            }
                        }
                        return kept;
                    }
                }
                // Reached when no check matched, so the insertion is kept as typed.
                return null;
            }
        };

        //applying filter to edit text
        ((EditText) findCachedView( R.id.project_manager_project_insert)).setFilters(new InputFilter[]{filter});

        //setting close button listener
        ((ImageButton) findCachedView( R.id.close_project_manager)).setOnClickListener(new CameraControlClickListener(this,2));

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_project_manager, container, false);
    }



    /**
     * getView() is null before onCreateView returns and after the view is destroyed, so this then
     * returns null; lookups that find nothing are not cached and are retried on the next call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            View view2 = getView();
            view = view2 == null ? null : view2.findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }
}
