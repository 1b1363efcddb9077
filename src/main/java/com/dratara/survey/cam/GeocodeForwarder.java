package com.dratara.survey.cam;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;

/**
 * Passes geocoding results straight to the MainActivity receiver without filtering.
 */
public final class GeocodeForwarder
        implements Geocoder.GeocodeListener {
    public final MainActivity.LocationReceiver handler;

    public GeocodeForwarder(MainActivity.LocationReceiver handler) {
        this.handler = handler;
    }

    @Override
    public void onGeocode(List<Address> addressesList) {
        this.handler.applyAddresses(addressesList);
    }

    /**
     * Errors go to the interface's default handling and never reach handler.
     */
    @Override
    public void onError(String errorMessage) {
        Geocoder.GeocodeListener.super.onError(errorMessage);
    }
}
