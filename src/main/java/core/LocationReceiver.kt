/*
 * Receives the location service's broadcasts and keeps the latest fix in AppState: latitude,
 * longitude, altitude and accuracy from each "ACT_LOCATION" intent. When both coordinates are
 * non-zero it starts a TaskRunner on a new thread, given this receiver and 5. applyAddresses
 * copies the parts of the first address of a list into the receiver's string fields and the
 * address line into AppState, logging each value.
 */
package core

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Address
import android.util.Log

import java.text.DecimalFormat

import tasks.TaskRunner

class LocationReceiver(val activity: Activity) : BroadcastReceiver() {

    companion object {
        /**
         * NONE is the default for missing latitude and longitude extras, and a coordinate equal to
         * it, 0.0, counts as no position.
         */
        const val NONE: Int = 0
    }

    // define strings for various items
    var postalCode = ""
    var countryCode = ""
    var subLocality = ""
    var locality = ""
    var featureName = ""
    var premises = ""
    var subThoroughfare = ""
    var thoroughfare = ""
    /**
     * applyAddresses fills streetNumber from subThoroughfare and streetName from thoroughfare, the
     * same parts it stores in subThoroughfare and thoroughfare.
     */
    var streetNumber = ""
    var streetName = ""
    var subAdminArea = ""
    var adminArea = ""
    var countryName = ""

    // store the parts of the first address and log them
    fun applyAddresses(addresses: List<Address>) {
        // Only the first address is used. A field that the new address lacks keeps its earlier
        // value rather than being cleared.
        if (addresses.isNotEmpty()) {
            Log.d("mylog", "Address is available")
            if (addresses[0].subThoroughfare != null) {
                streetNumber = addresses[0].subThoroughfare
            }
            if (addresses[0].premises != null) {
                premises = addresses[0].premises
            }
            if (addresses[0].countryName != null) {
                countryName = addresses[0].countryName
            }
            if (addresses[0].adminArea != null) {
                adminArea = addresses[0].adminArea
            }
            if (addresses[0].featureName != null) {
                featureName = addresses[0].featureName
            }
            if (addresses[0].thoroughfare != null) {
                streetName = addresses[0].thoroughfare
            }
            if (addresses[0].countryCode != null) {
                countryCode = addresses[0].countryCode
            }
            if (addresses[0].locality != null) {
                locality = addresses[0].locality
            }
            if (addresses[0].subLocality != null) {
                subLocality = addresses[0].subLocality
            }
            if (addresses[0].thoroughfare != null) {
                thoroughfare = addresses[0].thoroughfare
            }
            if (addresses[0].subThoroughfare != null) {
                subThoroughfare = addresses[0].subThoroughfare
            }
            if (addresses[0].subAdminArea != null) {
                subAdminArea = addresses[0].subAdminArea
            }
            if (addresses[0].postalCode != null) {
                postalCode = addresses[0].postalCode
            }
            // The address line goes to the shared AppState rather than to a field of this
            // receiver, so every reader of AppState sees the last one applied.
            if (addresses[0].getAddressLine(0) != null) {
                AppState.addressLine = addresses[0].getAddressLine(0)
            }
            Log.d("mylog", "Address number: $streetNumber")
            Log.d("mylog", "Address premises: $premises")
            Log.d("mylog", "Address country: $countryName")
            Log.d("mylog", "Address adminArea: $adminArea")
            Log.d("mylog", "Address feature: $featureName")
            Log.d("mylog", "Address street: $streetName")
            Log.d("mylog", "Address country code from google: $countryCode")
            Log.d("mylog", "Address locality: $locality")
            Log.d("mylog", "Address subLocality: $subLocality")
            Log.d("mylog", "Address thoroughfare: $thoroughfare")
            Log.d("mylog", "Address subThoroughfare: $subThoroughfare")
            Log.d("mylog", "Address subAdminArea: $subAdminArea")
            Log.d("mylog", "Address postalCode: $postalCode")
        }
    }

    /**
     * Broadcasts with any other action are ignored and leave AppState untouched.
     */
    override fun onReceive(context: Context, intent: Intent) {

        // check if intent if from the ACT_LOCATION Location Service
        val action = intent.action
        if (action == "ACT_LOCATION") {

            // get location coordinates from Location Service
            AppState.latitude = intent.getDoubleExtra("latitude", NONE.toDouble())
            AppState.longitude = intent.getDoubleExtra("longitude", NONE.toDouble())
            // Missing altitude or accuracy extras read as -100.0, while missing coordinates read
            // as 0.0.
            AppState.altitude = intent.getDoubleExtra("altitude", -100.0)
            AppState.accuracy = intent.getDoubleExtra("accuracy", -100.0)

            // setup decimal formatters
            val df = DecimalFormat("#.#")

            Log.d("mylog", "What is the altitude: ${AppState.altitude}")

            // check for coordinates to translate to address on a background thread
            if (AppState.latitude != NONE.toDouble() && AppState.longitude != NONE.toDouble()) {
                // The lookup gets its own thread because onReceive runs on the main thread.
                Thread(
                    TaskRunner(
                        this,
                        5
                    )
                ).start()
            }
        }
    }
}
