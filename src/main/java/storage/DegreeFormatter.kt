package storage

import app.core.AppConstants

import java.util.Locale

/**
 * Degrees as text for the WGS84 coordinate forms: the hemisphere letter of a latitude or longitude
 * and the degrees, minutes and seconds of its size, e.g. 45°07'24.4".
 */
object DegreeFormatter {
    fun latitudeHemisphere(latitude: Double): String =
        if (latitude < 0) AppConstants.southLabel else AppConstants.northLabel

    fun longitudeHemisphere(longitude: Double): String =
        if (longitude < 0) AppConstants.westLabel else AppConstants.eastLabel

    fun formatDegrees(degrees: Double): String {
        // Counted in tenths of a second, so that 59.96" carries over into the next minute
        val tenths = Math.round(Math.abs(degrees) * 36000.0)
        val wholeDegrees = tenths / 36000
        val minutes = tenths % 36000 / 600
        val seconds = tenths % 600 / 10.0
        return String.format(Locale.US, "%d°%02d'%04.1f\"", wholeDegrees, minutes, seconds)
    }
}
