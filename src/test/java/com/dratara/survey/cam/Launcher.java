package com.dratara.survey.cam;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Starts the app as Android's launcher does, and follows the activities it starts. */
public final class Launcher {
    private Launcher() {
    }

    /** The manifest's MAIN/LAUNCHER intent of this package, resolved to its activity. */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(query, 0);
        if (found.size() != 1) throw new AssertionError("launcher activities: " + found.size());
        return query.setClassName(context, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static final List<ActivityController<Activity>> started = new java.util.ArrayList<>();

    /**
     * Closes every activity started here since the last call, as leaving the app would: the screens'
     * timers stop with them instead of running on into the next test.
     */
    public static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<Activity> controller = started.get(i);
            try {
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // An activity that finished itself may refuse one of the steps.
            }
        }
        started.clear();
    }

    public static ActivityController<Activity> launch() {
        return start(launcherIntent());
    }

    /**
     * Builds the activity an intent names and, as Android does, takes it on to resumed and visible
     * unless it finished itself in onCreate.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> start(Intent intent) {
        try {
            startProviders();
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, intent).create();
            started.add(controller);
            if (controller.get().isFinishing()) return controller;
            return controller.start().postCreate(null).resume().visible();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Application providersStartedFor;

    /**
     * As Android does when it starts the app's process, before any activity: creates the content
     * providers of the manifest (Robolectric creates none by itself), once for each application.
     */
    private static void startProviders() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        if (providersStartedFor == application) return;
        providersStartedFor = application;
        ProviderInfo[] providers;
        try {
            providers = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        if (providers == null) return;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** The next activity that the app asked Android to start, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Grants the permissions the launcher checks before it shows its own screen. */
    public static void grantPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(helpers.PermissionUtils.requiredPermissions());
    }
}
