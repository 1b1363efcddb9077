package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.model.ProjectDatabase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the project tests share. */
public final class ProjectsTesting {
    private ProjectsTesting() {
    }

    /** Runs the main looper, and waits for Room's threads, until done holds. */
    public static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting: " + what);
    }

    /** Closes the process's project database, so that the next test opens its own. */
    public static void closeProjectDatabase() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field field = ProjectDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        ProjectDatabase database = (ProjectDatabase) field.get(null);
        if (database != null) {
            // Waits for an open that Room's threads may have begun: closing during it deadlocks.
            database.getOpenHelper().getWritableDatabase();
            database.close();
        }
        field.set(null, null);
    }

    /** Records where the navigation went, in place of the fragment navigator. */
    @Navigator.Name("fragment")
    public static final class RecordingNavigator extends Navigator<NavDestination> {
        @Override
        public NavDestination createDestination() {
            return new NavDestination(this);
        }

        @Override
        public NavDestination navigate(NavDestination destination, Bundle args, NavOptions navOptions, Extras navigatorExtras) {
            return destination;
        }

        @Override
        public boolean popBackStack() {
            return true;
        }
    }

    /** A camera screen's graph that includes the project manager's, standing on the project manager. */
    public static NavController cameraGraphOnProjectManager(Context context) {
        NavController navController = new NavController(context);
        RecordingNavigator navigator = new RecordingNavigator();
        navController.getNavigatorProvider().addNavigator(navigator);
        NavGraph root = new NavGraph(navController.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        NavDestination camera = navigator.createDestination();
        camera.setId(R.id.cameraFragment);
        root.addDestination(camera);
        root.addDestination(navController.getNavInflater().inflate(R.xml.nav_project_manager));
        root.setStartDestination(R.id.nav_project_manager);
        navController.setGraph(root);
        return navController;
    }
}
