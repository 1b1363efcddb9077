package app.core

import android.graphics.Color

/**
 * The app's constants: the compass and unit labels that the coordinate, altitude and accuracy texts
 * use, and the preference keys of the option groups. The keys are those of the R.array
 * *_pref_array resources, in the same order.
 */
object AppConstants {
    // Compass letters; the projected coordinates use east and north as easting and northing labels
    @JvmField
    var northLabel = "N"
    @JvmField
    var eastLabel = "E"
    @JvmField
    var southLabel = "S"
    @JvmField
    var westLabel = "W"
    @JvmField
    var zoneLabel = "Zone"
    @JvmField
    var meterSuffix = "m"
    @JvmField
    var feetSuffix = "ft"

    // The watermark text is white until the user picks a colour
    @JvmField
    val defaultTextColour = Color.WHITE

    // Altitude unit keys: metres, feet
    @JvmField
    val altitudePrefArrayRes = arrayOf("altitudeMetricPref", "altitudeImperialPref")

    // The 14 coordinate-system keys; the first is the default
    @JvmStatic
    fun coordinateSystemPrefs(): Array<String> = arrayOf(
        "wgs84Pref", "wgs84NEPref", "wgs84DegreePref", "UTMPref", "MGRSPref", "USNGPref", "ETRS89Pref",
        "ED50Pref", "britishPref", "mapGridOfAustralia2020Pref", "rdNapTrans2018Pref", "irishPref",
        "CH1903+Pref", "NZTM2000Pref"
    )

    // The default choice of each option group: coordinates, altitude, accuracy, date and time,
    // address, direction, reference
    @JvmStatic
    fun defaultPrefArray(): Array<String> = arrayOf(
        coordinateSystemPrefs()[0], altitudePrefArrayRes[0], "accuracyMetricPref", "DMYPref",
        "fullAddressPref", "directionPref", "referencePref"
    )
}
