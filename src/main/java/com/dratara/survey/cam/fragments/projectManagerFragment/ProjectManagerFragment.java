/*
 * Manages the list of projects: a RecyclerView fed by the projects LiveData of
 * ProjectManagerViewModel, plus a text field for a project name. onViewCreated wires everything in
 * one pass: input filters on the field, the view model, the adapter (whose item clicks come back
 * to onItemClick), and listeners on the confirm button, the delete button and the text field. Each
 * text change observes projects again with the typed text. Item clicks either navigate to a
 * project's details or start a delete through the view model. Views fetched through findCachedView
 * stay in viewCache until onDestroyView clears it.
 */
package com.dratara.survey.cam.fragments.projectManagerFragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.survey.cam.R;

import f2.b0_2;
import f2.p_2;

import app.gallery.preview.AppState;
import app.gallery.preview.MultiClickListener;

import app.cam.tutorial.KeyAndProjectClickListener;

import callbacks.ProjectListObserver;
import callbacks.TextChangeObserver;

import app.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import projectmanager.DeleteProjectAction;
import projectmanager.ProjectDetailsAction;
import projectmanager.ProjectEditorActionListener;
import projectmanager.ProjectManagerViewModel;

import ui.ProjectListAdapter;

public final class ProjectManagerFragment extends Fragment implements ProjectListAdapter.OnProjectClickListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * Holds views by id for findCachedView. It is cleared in onDestroyView so that a new view
     * hierarchy is never served views from an old one.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Set in onViewCreated. The text watcher, onItemClick and the list observer all read it and
     * throw an uninitialized-property exception if it is still null.
     */
    public ProjectManagerViewModel viewModel;

    /**
     * Builds the watcher for the name field. Only onTextChanged does work; the other two methods
     * just assert that their argument is non-null.
     */
    private TextWatcher textWatcher(ProjectListAdapter adapter) {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
                ProjectManagerViewModel currentViewModel = ProjectManagerFragment.this.viewModel;
                if (currentViewModel != null) {
                    // Each text change adds an observer on projects, built from the current text,
                    // the given adapter and 5. It is bound to the view lifecycle owner, so
                    // LiveData drops it when the view is destroyed.
                    currentViewModel.projects.observe(ProjectManagerFragment.this.getViewLifecycleOwner(), new TextChangeObserver(s, adapter, 5));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("projectManagerViewModel");
                    throw null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_project_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        InputFilter[] inputFilterArr = new InputFilter[1];
        // Rejects input with prohibited characters and tells the user why.
        InputFilter prohibitedChars = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Intrinsics.checkNotNullParameter(source, "source");
                int index = start;
                while (index < end) {
                    if (AppState.helper.k(source)) {
                        s6.ye0 helper = AppState.helper;
                        Context requireContext = ProjectManagerFragment.this.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                        String string = ProjectManagerFragment.this.getString(R.string.prohibited_char);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.prohibited_char)");
                        // Before the text is trimmed, helper.L is called with the context, the
                        // prohibited_char string and 0.
                        helper.L(requireContext, string, 0);
                        // Drops the prohibited characters and keeps the rest of the inserted text.
                        StringBuilder kept = new StringBuilder();
                        // Each inserted character is tested on its own, and only those the test
                        // rejects are kept. For a three-character insert where only the middle one
                        // passes, the first and third are returned.
                        for (int i = start; i < end; i++) {
                            if (!helper.k(String.valueOf(source.charAt(i)))) {
                                kept.append(source.charAt(i));
                            }
                        }
                        return kept;
                    }
                    index++;
                }
                return null;
            }
        };
        // The first setFilters call replaces any filters the layout declared with just this one.
        // The next lines read that array back and add a length limit.
        inputFilterArr[0] = prohibitedChars;
        ((EditText) view.findViewById(R.id.project_manager_project_insert)).setFilters(inputFilterArr);
        EditText editText = (EditText) view.findViewById(R.id.project_manager_project_insert);
        InputFilter[] filters = ((EditText) view.findViewById(R.id.project_manager_project_insert)).getFilters();
        Intrinsics.checkNotNullExpressionValue(filters, "view.findViewById<EditTe\u2026r_project_insert).filters");
        // The field's filters become the array hd.e_2.X builds from the current filters and a
        // LengthFilter capped at the max_length_project integer resource.
        editText.setFilters((InputFilter[]) hd.e_2.X(filters, new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_length_project))));
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras creationExtras = a0.e_2.m(this);
        // The view model comes from this fragment's own ViewModelStore, so later onViewCreated
        // calls on the same fragment get the same instance.
        this.viewModel = (ProjectManagerViewModel) new ViewModelProvider(viewModelStore, factory, creationExtras).get(ProjectManagerViewModel.class);
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        ProjectListAdapter projectListAdapter = new ProjectListAdapter(requireActivity);
        // Item clicks in the adapter are reported to this fragment's onItemClick.
        projectListAdapter.onProjectClickListener = this;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.project_recycler_view);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "view.project_recycler_view");
        recyclerView.setAdapter(projectListAdapter);
        Context requireContext = requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext));
        recyclerView.g(new DividerItemDecoration(getContext(), new LinearLayoutManager(getContext()).p));
        ((ImageButton) findCachedView(R.id.project_manager_confirm_btn)).setOnClickListener(new MultiClickListener(this, 2));
        ((EditText) findCachedView(R.id.project_manager_project_insert)).setOnEditorActionListener(new ProjectEditorActionListener(this));
        // The watcher gets the same adapter the RecyclerView uses, so text-driven observers update
        // the visible list.
        EditText editText2 = (EditText) findCachedView(R.id.project_manager_project_insert);
        editText2.addTextChangedListener(textWatcher(projectListAdapter));
        ((ImageButton) findCachedView(R.id.project_manager_delete)).setOnClickListener(new KeyAndProjectClickListener(this, 1));
        ProjectManagerViewModel projectManagerViewModel = this.viewModel;
        if (projectManagerViewModel != null) {
            // This observer, built from the adapter and 7, is the list's main feed. It is bound to
            // the view lifecycle and stops when the view is destroyed.
            projectManagerViewModel.projects.observe(getViewLifecycleOwner(), new ProjectListObserver(projectListAdapter, 7));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("projectManagerViewModel");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    /**
     * Returns the cached view for id, or else searches the current root view and caches a match.
     * It returns null when the fragment has no view or nothing has that id, and nothing is cached
     * in either case.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = (View) map.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onItemClick(Project project, View view, int position) {
        // Throws if the recycler view can't be found, before any click is handled.
        Intrinsics.checkNotNullExpressionValue((RecyclerView) findCachedView(R.id.project_recycler_view), "project_recycler_view");
        int clickedId = view.getId();
        // The clicked child's id picks the action: project_name navigates, project_name_delete
        // deletes, and any other id does nothing.
        if (clickedId != R.id.project_name) {
            if (clickedId == R.id.project_name_delete) {
                ProjectManagerViewModel projectManagerViewModel = this.viewModel;
                if (projectManagerViewModel != null) {
                    // The delete runs through a0.e_2.v, passing a DeleteProjectAction with this
                    // view model and the clicked project. The method returns right after, without
                    // waiting for the delete.
                    a0.e_2.v(ke.b_2.H(projectManagerViewModel), zd.d0_2.b, null, new DeleteProjectAction(projectManagerViewModel, project, null), 2, null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("projectManagerViewModel");
                    throw null;
                }
            } else {
                return;
            }
        } else {
            // The details destination gets the clicked project's name, with null as the second
            // argument.
            ProjectDetailsAction directions = new ProjectDetailsAction(project.name, null);
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            p_2 currentDestination = b0_2.a(requireActivity, R.id.fragment_container).f();
            // Navigate only while the project manager is the current destination.
            int onProjectManager;
            // If the current destination is null or its x differs from project_manager_fragment,
            // onProjectManager stays 0 and the click is ignored.
            if (currentDestination == null || currentDestination.x != R.id.project_manager_fragment) {
                onProjectManager = 0;
            } else {
                onProjectManager = 1;
            }
            if (onProjectManager != 0) {
                FragmentActivity requireActivity2 = requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
                b0_2.a(requireActivity2, R.id.fragment_container).l(directions);
            }
        }
    }
}
