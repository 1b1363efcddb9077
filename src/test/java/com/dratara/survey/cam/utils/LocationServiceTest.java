package com.dratara.survey.cam.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

import core.AppState;
import core.LocationReceiver;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    @Test
    public void aFixReachesTheAppStateAndTheCoordinateText() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppState.preferences = app.getSharedPreferences("surveycam", Context.MODE_PRIVATE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextCompat.registerReceiver(activity, new LocationReceiver(activity), new IntentFilter("ACT_LOCATION"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        ServiceController<LocationService> controller =
                Robolectric.buildService(LocationService.class, new Intent(app, LocationService.class)).create().startCommand(0, 1);

        Location fix = new Location("fused");
        fix.setLatitude(51.500729);
        fix.setLongitude(-0.124625);
        fix.setAltitude(12.5);
        fix.setAccuracy(4.0f);
        controller.get().locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(51.500729, AppState.latitude, 0.0);
        assertEquals(-0.124625, AppState.longitude, 0.0);
        assertEquals(12.5, AppState.altitude, 0.0);
        assertEquals(4.0, AppState.accuracy, 0.0);
        assertEquals("51.50073, -0.12462", AppState.eventBus.formatLocation(false, false));
        controller.destroy();
    }
}
