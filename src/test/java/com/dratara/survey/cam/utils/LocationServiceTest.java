/*
 * A single Robolectric test that sends one location fix through LocationService into AppState. It
 * grants the location permissions, gives AppState preferences and a Geocoder whose shadow returns
 * one prepared Address, and registers a LocationReceiver for "ACT_LOCATION" on a plain activity.
 * It then starts the service, hands a fix straight to the service's location callback, and idles
 * the main looper. Finally it checks the coordinates, the formatted coordinate text and three
 * address forms, polling for the address because the address lookup finishes later.
 */
package com.dratara.survey.cam.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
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
import java.util.Locale;

import core.AppState;
import core.LocationReceiver;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    @Test
    public void aFixReachesTheAppStateTheCoordinateTextAndTheAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the service is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppState.preferences = app.getSharedPreferences("surveycam", Context.MODE_PRIVATE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.geocoder = new Geocoder(app, Locale.GERMANY);
        Address found = new Address(Locale.GERMANY);
        found.setAddressLine(0, "Unter den Linden 1, 10115 Berlin, Deutschland");
        found.setThoroughfare("Unter den Linden");
        found.setSubThoroughfare("1");
        found.setPostalCode("10115");
        found.setLocality("Berlin");
        found.setCountryName("Deutschland");
        // The shadow geocoder answers every lookup with this single address.
        shadowOf(AppState.geocoder).setFromLocation(Collections.singletonList(found));
        // The receiver listens only for the app's own "ACT_LOCATION" broadcasts, because it is
        // registered as not exported.
        ContextCompat.registerReceiver(activity, new LocationReceiver(activity), new IntentFilter("ACT_LOCATION"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        ServiceController<LocationService> controller =
                Robolectric.buildService(LocationService.class, new Intent(app, LocationService.class)).create().startCommand(0, 1);

        Location fix = new Location("fused");
        fix.setLatitude(51.500729);
        fix.setLongitude(-0.124625);
        fix.setAltitude(12.5);
        fix.setAccuracy(4.0f);
        // The fix is delivered the way a fused-provider result would be, without any real location
        // request.
        controller.get().locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        // Idling the main looper delivers the work posted from the callback, including the
        // broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(51.500729, AppState.latitude, 0.0);
        assertEquals(-0.124625, AppState.longitude, 0.0);
        assertEquals(12.5, AppState.altitude, 0.0);
        assertEquals(4.0, AppState.accuracy, 0.0);
        // Each coordinate is rounded to five decimals: 51.500729 gives 51.50073 and -0.124625
        // gives -0.12462.
        assertEquals("51.50073, -0.12462", AppState.eventBus.formatLocation(false, false));
        // The address is looked up on a thread of its own.
        for (int i = 0; i < 100 && AppState.address.isEmpty(); i++) {
            // The loop polls at most 100 times, 20 ms apart, which is about two seconds. It idles
            // the looper on each pass so main-thread posts run, and it stops as soon as an address
            // arrives.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The full form is the address line without the country.
        assertEquals("Unter den Linden 1, 10115 Berlin", AppState.address);
        // Removing house number 1 leaves the postcode 10115 whole.
        assertEquals("Unter den Linden, 10115 Berlin", AppState.addressNoNumber);
        // The short form is the street name followed by the locality.
        assertEquals("Unter den Linden Berlin", AppState.shortAddress);
        // The service is destroyed so that it does not outlive the test.
        controller.destroy();
    }
}
