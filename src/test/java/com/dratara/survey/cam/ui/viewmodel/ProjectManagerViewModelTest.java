/*
 * Robolectric tests of ProjectManagerViewModel and CameraViewModel against the project database.
 * Each test sets the static AppState position, creates projects through a view model, and waits
 * until the view model's live data lists them. It then checks how the list items fall into
 * SortType groups and what location text each project stores. Both view models come from the
 * ProjectsHostActivity factory in a store owned by the test, which is cleared before the database
 * is closed.
 */
package com.dratara.survey.cam.ui.viewmodel;

import static com.dratara.survey.cam.ui.fragment.ProjectsTesting.closeProjectDatabase;
import static com.dratara.survey.cam.ui.fragment.ProjectsTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.project.Project;

import com.dratara.survey.cam.ui.fragment.ProjectsHostActivity;

import core.AppState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import models.ProjectListItem;
import modeltypes.SortType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectManagerViewModelTest {
    /**
     * The test owns this store, so clearing it in stop() ends every view model it made.
     */
    private final ViewModelStore store = new ViewModelStore();
    private ProjectManagerViewModel viewModel;

    @Before
    public void start() throws Exception {
        // Another test's launch may have left the process-wide database open on its own files.
        closeProjectDatabase();
        viewModel = new ViewModelProvider(store, ProjectsHostActivity.viewModelFactory(RuntimeEnvironment.getApplication()))
                .get(ProjectManagerViewModel.class);
    }

    @After
    public void stop() throws Exception {
        // The view models are cleared first so that none of them is still working when the
        // database closes.
        store.clear();
        closeProjectDatabase();
    }

    @SuppressWarnings("unchecked")
    private List<Project> stored() {
        // sortOrder holds the stored projects. The cast is unchecked, so a wrong element type
        // would only fail where a project is used.
        return (List<Project>) viewModel.sortOrder.getValue();
    }

    private Project stored(String name) {
        // Returns the first project with this name. get() throws NoSuchElementException when there
        // is none, which fails the test.
        return stored().stream().filter(project -> project.name.equals(name)).findFirst().get();
    }

    @SuppressWarnings("unchecked")
    private List<ProjectListItem> items() {
        return (List<ProjectListItem>) viewModel.projectsState.getValue();
    }

    /**
     * Collects, in list order, the names of the items tagged with the given group.
     */
    private List<String> group(SortType type) {
        List<String> names = new ArrayList<>();
        for (ProjectListItem item : items()) {
            if (item.sortType == type) {
                names.add(item.project.name);
            }
        }
        return names;
    }

    /**
     * A latitude of 0.0 is treated as no fix whatever the longitude: (0.0, 0.0) gives accuracy
     * -100, and (45.05, 7.0) gives 5.0.
     */
    private static void positionAt(double latitude, double longitude) {
        AppState.latitude = latitude;
        AppState.longitude = longitude;
        // -100 is the unknown accuracy
        AppState.accuracy = latitude == 0.0 ? -100.0 : 5.0;
    }

    /** Adds a project where the position is now, and waits until it is listed. */
    private void addAt(String name, double latitude, double longitude) throws InterruptedException {
        positionAt(latitude, longitude);
        // The wait counts on the alphabetical group growing, so it suits only a new name, because
        // re-saving an existing name adds no item.
        int before = group(SortType.ALPHABET).size();
        viewModel.createProject(name);
        waitUntil(name + " listed", () -> group(SortType.ALPHABET).size() > before);
        // the dates are kept to the millisecond
        Thread.sleep(2);
    }

    @Test
    public void listsTheProjectsLiveInTheirGroups() throws Exception {
        // Alpha is added last, so the date group, newest first, reads Alpha, Echo, Delta. The
        // location group, nearest first, reads Alpha, Echo, Bravo, leaving out Charlie at 56 km
        // and Delta with no fix.
        addAt("Bravo", 45.05, 7.0); // 5.6 km from Alpha
        addAt("Charlie", 45.5, 7.0); // 56 km
        addAt("Delta", 0.0, 0.0); // no fix
        addAt("Echo", 45.01, 7.0); // 1.1 km
        addAt("Alpha", 45.0, 7.0); // here, where the list is built

        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta", "Echo"), group(SortType.ALPHABET));
        assertEquals(Arrays.asList("Alpha", "Echo", "Bravo"), group(SortType.LOCATION));
        assertEquals(Arrays.asList("Alpha", "Echo", "Delta"), group(SortType.DATE));
        // A project saved without a fix stores empty text, and one saved with a fix stores
        // "latitude, longitude".
        assertEquals("", stored("Delta").location);
        assertEquals("45.5, 7.0", stored("Charlie").location);

        // Without a usable fix there is no nearby group.
        positionAt(0.0, 0.0);
        // A LinkedHashSet keeps the groups in the order they first appear, so the assertion checks
        // both which groups are present and their order.
        LinkedHashSet<SortType> groups = new LinkedHashSet<>();
        for (Object item : ProjectManagerViewModel.buildProjectItems(viewModel, stored(), "")) {
            groups.add(((ProjectListItem) item).sortType);
        }
        assertEquals(Arrays.asList(SortType.ALPHABET, SortType.DATE), new ArrayList<>(groups));
    }

    @Test
    public void theCameraStartPanelSavesItsProject() throws Exception {
        // The camera view model comes from the same store and factory, so stop() clears it too.
        CameraViewModel camera = new ViewModelProvider(store, ProjectsHostActivity.viewModelFactory(RuntimeEnvironment.getApplication()))
                .get(CameraViewModel.class);
        positionAt(45.0, 7.0);
        camera.saveProject("Quay");
        waitUntil("Quay listed", () -> group(SortType.ALPHABET).contains("Quay"));
        assertEquals("45.0, 7.0", stored("Quay").location);
        // Saving from the camera panel also makes the project the current one in the preferences.
        assertEquals("Quay", camera.preferences.getString("project", null));
    }

    @Test
    public void savingAnExistingNameUpdatesItsDateAndPosition() throws Exception {
        addAt("Alpha", 0.0, 0.0);
        Project first = stored("Alpha");
        assertEquals("", first.location);
        assertEquals("Alpha", viewModel.preferences.getString("project", null));

        positionAt(45.0, 7.0);
        // Re-saving an existing name keeps a single project with the same id and gives it a later
        // date and the new position.
        viewModel.createProject("Alpha");
        waitUntil("Alpha updated", () -> stored("Alpha").location.equals("45.0, 7.0"));
        Project second = stored("Alpha");
        assertEquals(1, stored().size());
        assertEquals(first.id, second.id);
        assertTrue(second.date.compareTo(first.date) > 0);

        // Saved again without a fix, it keeps the position it has.
        Thread.sleep(2);
        positionAt(0.0, 0.0);
        // Without a fix the date still advances, while the stored position stays as it was.
        viewModel.createProject("Alpha");
        waitUntil("Alpha dated again", () -> stored("Alpha").date.compareTo(second.date) > 0);
        assertEquals("45.0, 7.0", stored("Alpha").location);
    }
}
