package com.dratara.survey.cam;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;

import core.LocationReceiver;

/**
 * Passes geocoding results straight to the location receiver without filtering, then runs
 * onApplied (TaskRunner's address processing) on the applied result.
 */
public final class GeocodeForwarder
        implements Geocoder.GeocodeListener {
    public final LocationReceiver handler;
    public final Runnable onApplied;

    public GeocodeForwarder(LocationReceiver handler, Runnable onApplied) {
        this.handler = handler;
        this.onApplied = onApplied;
    }

    @Override
    public void onGeocode(List<Address> addressesList) {
        this.handler.applyAddresses(addressesList);
        this.onApplied.run();
    }

    /**
     * Errors go to the interface's default handling and never reach handler.
     */
    @Override
    public void onError(String errorMessage) {
        Geocoder.GeocodeListener.super.onError(errorMessage);
    }
}
