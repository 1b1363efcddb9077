package com.dratara.survey.cam.utils;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.WorkSource;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import d7.c_2;

import i6.h_2;
import i6.j0_2;
import i6.k0_2;
import i6.l0_2;
import i6.l_2;
import i6.m0;
import i6.n0_2;
import i6.t0_2;

import j6.n_2;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import m7.j_2;

import app.core.nk;

import u5.e_2;

import y6.f_2;
import y6.g_2;

import z.k_2;

/**
 * A started, unbindable service: onBind returns null. Each location fix is broadcast as
 * ACT_LOCATION.
 */
public final class LocationService extends Service {
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallback locationCallback;

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        return (IBinder) null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        LocationRequest locationRequest = new LocationRequest(102, 3600000, 600000, 0, Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE, 0.0f, true, 3600000, 0, 0, null, false, new WorkSource(), null);
        long fastestInterval = locationRequest.s;
        long interval = locationRequest.r;
        // These two checks compare against the constructor values. r and s are overwritten below
        // in every case, so only a change to y can last.
        if (fastestInterval == interval / ((long) 6)) {
            locationRequest.s = (long) 583;
        }
        if (locationRequest.y == interval) {
            locationRequest.y = 3500L;
        }
        // Updates every 3500 ms, at most every 100 ms, with priority 100.
        locationRequest.r = 3500L;
        locationRequest.s = 100;
        locationRequest.q = 100;
        LocationRequest locationRequest2 = locationRequest;
        // Updates are requested only when fine or coarse location returns 0. Otherwise nothing is
        // registered, but the service still reports itself as started.
        if (a1.a_2.a(this, "android.permission.ACCESS_FINE_LOCATION") == 0 || a1.a_2.a(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            FusedLocationProviderClient client = this.fusedLocationClient;
            if (client != null) {
                LocationCallback callback = this.locationCallback;
                if (callback != null) {
                    // Registers the callback on this thread's looper with the Play services API.
                    Looper looper = Looper.myLooper();
                    Intrinsics.checkNotNull(looper);
                    g_2 api = (g_2) client;
                    // The listener is keyed by this callback and the LocationCallback simple name.
                    // onDestroy builds the same key to remove it.
                    String simpleName = LocationCallback.class.getSimpleName();
                    h_2 holder = new h_2<>(looper, callback, simpleName);
                    f_2 listener = new f_2(api, holder, k_2.u);
                    e_2 registerCall = new e_2(listener, locationRequest2, 9);
                    l_2 registration = new l_2<>();
                    registration.a = registerCall;
                    registration.b = listener;
                    registration.c = holder;
                    registration.d = 2436;
                    h_2.a_2 key = holder.c;
                    n_2.i(key, "Key must not be null");
                    h_2 registeredHolder;
                    int methodKey;
                    m0 register = new m0(registration, registeredHolder = registration.c, null, true, methodKey = registration.d);
                    n0_2 unregister = new n0_2(registration, key);
                    l0_2 emptyAction = l0_2.q;
                    n_2.i(registeredHolder.c, "Listener has already been released.");
                    i6.d_2 manager = api.h;
                    Objects.requireNonNull(manager);
                    j_2 completion = new j_2<>();
                    manager.f(completion, methodKey, api);
                    t0_2 call = new t0_2(new k0_2(register, unregister, emptyAction), completion);
                    Handler handler = manager.D;
                    // Registration is posted as a handler message. It completes after this method
                    // returns, not during it.
                    handler.sendMessage(handler.obtainMessage(8, new j0_2(call, manager.y.get(), api)));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("locationCallback");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fusedLocationProviderClient");
                throw null;
            }
        }
        // 3 is START_REDELIVER_INTENT. A killed service is restarted with the last intent
        // redelivered, which keeps intent non-null for the check at the top.
        return 3;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Unused read; only makes sure d7.c_2 is initialized.
        int servicesInit = c_2.a;
        this.fusedLocationClient = new g_2(this);
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Intrinsics.checkNotNullParameter(locationResult, "locationResult");
                Float accuracy = null;
                StringBuilder latLngMessage = new StringBuilder();
                latLngMessage.append("Lat is: ");
                Location lastLocation = locationResult.getLastLocation();
                StringBuilder latLng = new StringBuilder();
                latLng.append(lastLocation != null ? Double.valueOf(lastLocation.getLatitude()) : null);
                latLng.append(", Lng is: ");
                Location lastLocation2 = locationResult.getLastLocation();
                latLng.append(lastLocation2 != null ? Double.valueOf(lastLocation2.getLongitude()) : null);
                latLngMessage.append(latLng.toString());
                String latLngText = latLngMessage.toString();
                String str = "mylog";
                Log.d(str, latLngText);
                Intent intent = new Intent("ACT_LOCATION");
                // Setting the package limits delivery to receivers in this app.
                intent.setPackage(LocationService.this.getPackageName());
                Location lastLocation3 = locationResult.getLastLocation();
                intent.putExtra("latitude", lastLocation3 != null ? Double.valueOf(lastLocation3.getLatitude()) : null);
                Location lastLocation4 = locationResult.getLastLocation();
                intent.putExtra("longitude", lastLocation4 != null ? Double.valueOf(lastLocation4.getLongitude()) : null);
                Location lastLocation5 = locationResult.getLastLocation();
                intent.putExtra("altitude", lastLocation5 != null ? Double.valueOf(lastLocation5.getAltitude()) : null);
                Location lastLocation6 = locationResult.getLastLocation();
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
                accuracyMessage.append(accuracy);
                Log.d(str, accuracyMessage.toString());
                LocationService.this.sendBroadcast(intent);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are assigned in onCreate, so they are set whenever onCreate has run first.
        FusedLocationProviderClient client = this.fusedLocationClient;
        if (client != null) {
            LocationCallback callback = this.locationCallback;
            if (callback != null) {
                // Unregisters the location callback from the Play services API.
                h6.c_2 api = (g_2) client;
                Objects.requireNonNull(api);
                String simpleName = LocationCallback.class.getSimpleName();
                n_2.f(simpleName, "Listener type must not be empty");
                // Removal must use the same callback instance and simple name as registration, or
                // the key will not match the registered listener.
                api.c(new h_2.a_2<>(callback, simpleName), 2418).h(Runnable::run, nk.D1);
                // Removes any foreground notification, then stops the service.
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
