/*
 * Checks the project manager on its own, hosted by ProjectsHostActivity. Each test types into the
 * binding's field and clicks, then polls with waitUntil, which runs the main looper and gives
 * Room's threads time, until the view model's sortOrder list or the RecyclerView's laid-out rows
 * show the change. The database is closed before and after each test, so every test starts with no
 * projects, and a fixed location fix in AppState gives every added project the same position.
 */
package com.dratara.survey.cam.ui.fragment;

import static com.dratara.survey.cam.ui.fragment.ProjectsTesting.cameraGraphOnProjectManager;
import static com.dratara.survey.cam.ui.fragment.ProjectsTesting.closeProjectDatabase;
import static com.dratara.survey.cam.ui.fragment.ProjectsTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.project.Project;

import com.dratara.survey.cam.R;

import core.AppState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // tall enough to show every row
public class ProjectManagerFragmentTest {
    private ActivityController<ProjectsHostActivity> controller;
    private ProjectManagerFragment fragment;

    @Before
    public void start() throws Exception {
        // Closes a database left open by an earlier test class too, not only by this one's tests.
        closeProjectDatabase();
        // With location granted and AppState holding 45.0, 7.0, an added project stores "45.0,
        // 7.0".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppState.latitude = 45.0;
        AppState.longitude = 7.0;
        AppState.accuracy = 5.0;
        controller = Robolectric.buildActivity(ProjectsHostActivity.class).setup();
        // The fragment is the only one, added with commitNow in the activity's onCreate, so it
        // exists once setup returns.
        fragment = (ProjectManagerFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void stop() throws Exception {
        // The activity is torn down before the database is closed.
        controller.pause().stop().destroy();
        closeProjectDatabase();
    }

    private TextView field() {
        return fragment.getBinding().projectManagerProjectInsert;
    }

    private RecyclerView list() {
        return fragment.getBinding().projectRecyclerView;
    }

    /** The rows the list shows, as their names. */
    private List<String> rows() {
        // Reads only the children the RecyclerView has laid out; the tall screen qualifier is what
        // puts every row among them.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.project_name)).getText().toString());
        }
        return names;
    }

    /** The group headings the list shows. */
    private List<String> headings() {
        List<String> headings = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            // Each row carries a heading view, shown only where a group begins.
            TextView heading = list().getChildAt(i).findViewById(R.id.project_group);
            if (heading.getVisibility() == View.VISIBLE) {
                headings.add(heading.getText().toString());
            }
        }
        return headings;
    }

    /**
     * Finds the row by its project name and returns its view with the given id; a missing row
     * fails with the names actually shown.
     */
    private View row(String name, int viewId) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (((TextView) row.findViewById(R.id.project_name)).getText().toString().equals(name)) {
                return row.findViewById(viewId);
            }
        }
        throw new AssertionError("no row " + name + " in " + rows());
    }

    @SuppressWarnings("unchecked")
    private List<Project> stored() {
        // The unchecked cast is what the view model's LiveData holds; it reflects the stored
        // projects in their sort order.
        return (List<Project>) fragment.getViewModel().sortOrder.getValue();
    }

    private void add(String... names) throws InterruptedException {
        for (String name : names) {
            field().setText(name);
            fragment.getBinding().projectManagerConfirmBtn.performClick();
            // Waits for each name to be stored before typing the next, so clicks don't overlap
            // Room's writes.
            waitUntil(name + " stored", () -> stored().stream().anyMatch(project -> project.name.equals(name)));
        }
        // The typed text filters the list, so the field is emptied to show all groups again.
        field().setText("");
    }

    @Test
    public void addsTheTypedProjectWithDateAndPosition() throws Exception {
        // Characters a file name can't hold are refused, the others kept; the length is capped.
        field().setText("Bridge/North");
        // The slash is dropped and a toast names the refused characters, checked here by the "|"
        // it contains.
        assertEquals("BridgeNorth", field().getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("|"));
        field().setText("x".repeat(60));
        // Sixty characters are cut to the max_length_project integer resource.
        assertEquals(fragment.getResources().getInteger(R.integer.max_length_project), field().length());

        field().setText("Bridge North");
        fragment.getBinding().projectManagerConfirmBtn.performClick();
        waitUntil("Bridge North listed", () -> rows().equals(Arrays.asList("Bridge North")));
        Project project = stored().get(0);
        assertEquals("45.0, 7.0", project.location);
        assertTrue(project.date.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        // Adding also makes the project the current one in the preferences.
        assertEquals("Bridge North", fragment.getViewModel().preferences.getString("project", null));

        // The keyboard's done key adds too.
        field().setText("Quay");
        field().onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Only Quay is listed because the field's text "Quay" still filters the list.
        waitUntil("Quay listed", () -> rows().equals(Arrays.asList("Quay")));
    }

    @Test
    public void listsTheProjectsInGroupsAndFiltersThemByTheTypedText() throws Exception {
        add("Bridge North", "Quay", "Bridge South");
        waitUntil("grouped list", () -> headings().size() == 3);
        // Three projects made at one location all fall within 10 km of the fix, so the nearby
        // group holds them too.
        assertEquals(Arrays.asList("All projects", "Nearby (within 10 km)", "Latest"), headings());
        // Under "All projects" the names come in alphabetical order, not the order they were
        // added.
        assertEquals(Arrays.asList("Bridge North", "Bridge South", "Quay"), rows().subList(0, 3));

        field().setText("bri");
        // "bri" matches both "Bridge" names regardless of case; a filtered list shows no headings.
        waitUntil("filtered list", () -> rows().equals(Arrays.asList("Bridge North", "Bridge South")));
        assertTrue(headings().isEmpty());

        // The clear button empties the field, and the list is whole again.
        fragment.getBinding().projectManagerDelete.performClick();
        assertEquals("", field().getText().toString());
        // Nine rows: the three projects in each of the three groups.
        waitUntil("grouped list again", () -> rows().size() == 9);
    }

    @Test
    public void opensAProjectAsTheCameraScreensProject() throws Exception {
        add("Bridge North", "Quay");
        // Navigation goes to a RecordingNavigator, so reaching the camera destination only records
        // it.
        NavController navController = cameraGraphOnProjectManager(controller.get());
        // Attached to the fragment's view, so the fragment's navigation lookup finds this
        // controller.
        Navigation.setViewNavController(fragment.requireView(), navController);
        field().setText("Quay");
        waitUntil("Quay alone", () -> rows().equals(Arrays.asList("Quay")));

        row("Quay", R.id.project_name).performClick();

        assertEquals("Quay", fragment.getViewModel().preferences.getString("project", null));
        assertEquals(R.id.cameraFragment, navController.getCurrentDestination().getId());
    }

    @Test
    public void deletesTheChosenProjectOrAll() throws Exception {
        add("Bridge North", "Quay", "Bridge South");
        field().setText("Quay");
        waitUntil("Quay alone", () -> rows().equals(Arrays.asList("Quay")));

        row("Quay", R.id.project_name_delete).performClick();
        // The rows stay empty because the field still filters on "Quay", while two projects remain
        // stored.
        waitUntil("Quay deleted", () -> stored().size() == 2 && rows().isEmpty());

        fragment.getBinding().projectManagerToolbar.getMenu().performIdentifierAction(R.id.delete_all_projects, 0);
        waitUntil("all deleted", () -> stored().isEmpty());
        // The filter is cleared so the list shows the empty state rather than an empty filter
        // result.
        field().setText("");
        waitUntil("empty list", () -> rows().isEmpty());
        assertEquals(View.VISIBLE, fragment.getBinding().projectEmptyList.getVisibility());
    }
}
