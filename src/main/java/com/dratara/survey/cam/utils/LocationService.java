/*
 * Reports the device location as in-app broadcasts. onCreate builds the fused location client and
 * a callback. onStartCommand registers that callback for updates when either location permission
 * is granted. Each result is logged under "mylog" and broadcast as ACT_LOCATION with latitude,
 * longitude, altitude and accuracy extras. onDestroy unregisters the callback. The two fields are
 * shared by all three methods and are filled in onCreate, which Android runs before onStartCommand
 * or onDestroy.
 */
package com.dratara.survey.cam.utils;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import kotlin.jvm.internal.Intrinsics;

public final class LocationService extends Service {
    /**
     * Created in onCreate. onStartCommand and onDestroy throw if it is still null.
     */
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * The single callback both registered and later removed, so removeLocationUpdates matches the
     * earlier request.
     */
    public LocationCallback locationCallback;

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Returning null means clients can't bind, so the service can only be started.
        return (IBinder) null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Updates every 3500 ms, at most every 100 ms, with priority 100 (high accuracy).
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(3500L);
        locationRequest.setFastestInterval(100);
        locationRequest.setPriority(100);
        LocationRequest locationRequest2 = locationRequest;
        // A grant of either fine or coarse location is enough. With neither, no updates are
        // requested but the method still returns 3.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            FusedLocationProviderClient client = this.fusedLocationClient;
            if (client != null) {
                LocationCallback callback = this.locationCallback;
                if (callback != null) {
                    // Registers the callback on this thread's looper with the Play services API.
                    Looper looper = Looper.myLooper();
                    // Throws if the calling thread has no looper. onStartCommand runs on the app's
                    // main thread, which has one, so callbacks arrive there.
                    Intrinsics.checkNotNull(looper);
                    client.requestLocationUpdates(locationRequest2, callback, looper);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("locationCallback");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fusedLocationProviderClient");
                throw null;
            }
        }
        // 3 is START_REDELIVER_INTENT: if the process is killed, the service restarts with the
        // last intent, so the non-null check at the top still holds.
        return 3;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Intrinsics.checkNotNullParameter(locationResult, "locationResult");
                Float accuracy = null;
                StringBuilder latLngMessage = new StringBuilder();
                latLngMessage.append("Lat is: ");
                Location lastLocation = locationResult.getLastLocation();
                StringBuilder latLng = new StringBuilder();
                // Each field re-reads getLastLocation() and writes null when it is absent. For
                // latitude 12.5 and longitude 3.0 the log reads "Lat is: 12.5, Lng is: 3.0", and
                // with no location it reads "Lat is: null, Lng is: null".
                latLng.append(lastLocation != null ? Double.valueOf(lastLocation.getLatitude()) : null);
                latLng.append(", Lng is: ");
                Location lastLocation2 = locationResult.getLastLocation();
                latLng.append(lastLocation2 != null ? Double.valueOf(lastLocation2.getLongitude()) : null);
                latLngMessage.append(latLng.toString());
                String latLngText = latLngMessage.toString();
                String str = "mylog";
                Log.d(str, latLngText);
                Intent intent = new Intent("ACT_LOCATION");
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(LocationService.this.getPackageName());
                Location lastLocation3 = locationResult.getLastLocation();
                intent.putExtra("latitude", lastLocation3 != null ? Double.valueOf(lastLocation3.getLatitude()) : null);
                Location lastLocation4 = locationResult.getLastLocation();
                intent.putExtra("longitude", lastLocation4 != null ? Double.valueOf(lastLocation4.getLongitude()) : null);
                Location lastLocation5 = locationResult.getLastLocation();
                intent.putExtra("altitude", lastLocation5 != null ? Double.valueOf(lastLocation5.getAltitude()) : null);
                Location lastLocation6 = locationResult.getLastLocation();
                // Accuracy is a float widened to Double for the extra, while the log below prints
                // it as a Float.
                intent.putExtra("accuracy", lastLocation6 != null ? Double.valueOf(lastLocation6.getAccuracy()) : null);
                StringBuilder accuracyMessage = new StringBuilder();
                accuracyMessage.append("Has accuracy? ");
                Location lastLocation7 = locationResult.getLastLocation();
                accuracyMessage.append(lastLocation7 != null ? Boolean.valueOf(lastLocation7.hasAccuracy()) : null);
                accuracyMessage.append(' ');
                Location lastLocation8 = locationResult.getLastLocation();
                if (lastLocation8 != null) {
                    accuracy = Float.valueOf(lastLocation8.getAccuracy());
                }
                // For a location with accuracy 4.2 this logs "Has accuracy? true 4.2". With no
                // location it logs "Has accuracy? null null".
                accuracyMessage.append(accuracy);
                Log.d(str, accuracyMessage.toString());
                LocationService.this.sendBroadcast(intent);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FusedLocationProviderClient client = this.fusedLocationClient;
        if (client != null) {
            LocationCallback callback = this.locationCallback;
            if (callback != null) {
                // Unregisters the location callback from the Play services API.
                client.removeLocationUpdates(callback);
                // stopForeground(true) also removes the notification if the service was running in
                // the foreground.
                stopForeground(true);
                stopSelf();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("locationCallback");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fusedLocationProviderClient");
        throw null;
    }
}
