package app.core

/**
 * The captions and notices that the watermark lines carry (app.camera.WatermarkTask), and the keys
 * of the date formats it picks from. The app's texts are English (res/values), as these are.
 */
object Labels {
    @JvmField
    var projectLabel = "Project"
    @JvmField
    var companyLabel = "Company"
    @JvmField
    var altitudeLabel = "Altitude"
    @JvmField
    var addressLabel = "Address"
    @JvmField
    var dateTimeLabel = "Date and time"
    @JvmField
    var gpsOffText = "GPS is off"
    @JvmField
    var noAddressText = "No address found"
    @JvmField
    var waitingText = "Waiting for the position…"
    @JvmField
    var invalidLocationText = "Invalid position"

    /** The coordinate systems' names, in the order of coordinate_system_array. */
    @JvmStatic
    fun coordinateSystemNames(): Array<String> = arrayOf(
        "WGS84 (decimal)", "WGS84 (N, E)", "WGS84 (degrees, minutes, seconds)", "UTM", "MGRS", "USNG",
        "ETRS89 / TM", "ED50 / UTM", "British National Grid", "MGA2020", "RD New (NAPTRANS2018)",
        "Irish Grid", "CH1903+ / LV95", "NZTM2000"
    )

    /** The date-format keys, in the order of date_time_pref_array. */
    @JvmStatic
    fun dateFormatKeys(): Array<String> = arrayOf("DMYPref", "MDYPref", "YMDPref", "DMY12Pref", "MDY12Pref", "YMD12Pref")
}
