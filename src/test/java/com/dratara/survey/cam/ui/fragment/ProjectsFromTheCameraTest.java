/*
 * Drives the path from the camera screen's start panel to the project manager and back. A project
 * typed and added there is tapped in the list, which returns to the camera with that project in
 * the preferences and on the project button; a capture then stores a photo whose name begins with
 * the project. The launcher's screens and the project database are closed after each test.
 */
package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.gallery.PhotoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start panel's project button opens the project manager; a project opened there names the next photo. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsFromTheCameraTest {
    @org.junit.After
    public void closeScreens() {
        com.dratara.survey.cam.Launcher.closeAll();
    }

    @After
    public void stop() throws Exception {
        ProjectsTesting.closeProjectDatabase();
    }

    @Test
    public void theProjectButtonOpensTheManagerAndTheOpenedProjectNamesTheNextPhoto() {
        CameraScreen.seenBefore();
        // The installed store keeps captured photos, so their names can be read back.
        PhotoStore store = PhotoStore.install();
        CameraScreen screen = CameraScreen.launchCamera();
        // The start panel's project button.
        screen.camera().container.findViewById(R.id.interface_project_manager_btn).performClick();
        screen.waitFor(() -> screen.shown() instanceof ProjectManagerFragment);

        ProjectManagerFragment manager = (ProjectManagerFragment) screen.shown();
        ((EditText) manager.requireView().findViewById(R.id.project_manager_project_insert)).setText("Quay Wall");
        manager.getBinding().projectManagerConfirmBtn.performClick();
        // The row shows once Room has stored the project and the list has laid it out.
        screen.waitFor(() -> listed(manager, "Quay Wall") != null);
        listed(manager, "Quay Wall").performClick();
        // A brightness slider means the camera screen's view is built again.
        screen.waitFor(() -> screen.camera() != null && screen.camera().getBrightnessSlider() != null);

        assertEquals("Quay Wall", CameraScreen.prefs().getString("project", null));
        assertEquals("Quay Wall", ((TextView) screen.camera().controls.findViewById(R.id.camera_project_btn)).getText().toString());
        View capture = screen.camera().controls.findViewById(R.id.camera_capture_button);
        screen.waitFor(capture::isShown);
        // The capture controls, not an empty start panel whose Start would store a blank project.
        assertFalse(screen.camera().container.findViewById(R.id.interface_project).isShown());
        capture.performClick();
        screen.waitFor(() -> store.names().size() == 1);
        // The name itself is the failure message, so a wrong name shows in the report; "Quay
        // Wall_" is the project followed by an underscore.
        assertTrue(store.names().get(0), store.names().get(0).startsWith("Quay Wall_"));
    }

    /** The name of a listed project, which opens it when tapped. */
    private static View listed(ProjectManagerFragment manager, String name) {
        // Returns null until the row is laid out, so waitFor can poll it.
        RecyclerView list = manager.getBinding().projectRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.project_name);
            if (row.getText().toString().equals(name)) return row;
        }
        return null;
    }
}
