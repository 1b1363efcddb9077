@file:JvmName("Mgrs")

package storage

import org.locationtech.proj4j.BasicCoordinateTransform
import org.locationtech.proj4j.CRSFactory
import org.locationtech.proj4j.ProjCoordinate

import java.util.Locale

import kotlin.math.floor

private val crsFactory = CRSFactory()

/**
 * MGRS (and USNG) grid reference of a WGS84 position to the metre, e.g. "32TLR 52000 98000": UTM
 * zone, latitude band, 100 km square, then easting and northing within the square. Beyond the UTM
 * bands (80°S, 84°N) the nearest band is used.
 */
fun mgrsFromLatLon(latitude: Double, longitude: Double): String {
    var zone = minOf(floor((longitude + 180.0) / 6.0).toInt() + 1, 60)
    // Southwest Norway and Svalbard have zones of their own width
    if (latitude >= 56.0 && latitude < 64.0 && longitude >= 3.0 && longitude < 12.0) zone = 32
    if (latitude >= 72.0 && latitude < 84.0 && longitude >= 0.0 && longitude < 42.0) {
        zone = when {
            longitude < 9.0 -> 31
            longitude < 21.0 -> 33
            longitude < 33.0 -> 35
            else -> 37
        }
    }
    // Bands of 8° from 80°S; X spans 12° up to 84°N
    val band = "CDEFGHJKLMNPQRSTUVWXX"[floor((latitude + 80.0) / 8.0).toInt().coerceIn(0, 20)]

    val wgs84 = crsFactory.createFromName("EPSG:4326")
    val utm = crsFactory.createFromParameters(
        "UTM$zone",
        "+proj=utm +zone=$zone${if (latitude < 0) " +south" else ""} +datum=WGS84 +units=m +no_defs"
    )
    val point = ProjCoordinate()
    BasicCoordinateTransform(wgs84, utm).transform(ProjCoordinate(longitude, latitude), point)
    val easting = floor(point.x).toLong()
    val northing = floor(point.y).toLong()

    // The 100 km column letters repeat every three zones, the row letters every two
    val set = (zone - 1) % 3
    val column = arrayOf("ABCDEFGH", "JKLMNPQR", "STUVWXYZ")[set][((easting / 100000).toInt() - 1).coerceIn(0, 7)]
    val rows = "ABCDEFGHJKLMNPQRSTUV"
    val row = rows[((northing / 100000).toInt() + if (zone % 2 == 0) 5 else 0) % 20]

    return String.format(Locale.US, "%d%c%c%c %05d %05d", zone, band, column, row, easting % 100000, northing % 100000)
}
