package coordinates

import types.LicenseType

/**
 * A coordinate system as the settings offer it: its stored id (the coordinateSystemPref value),
 * the name and flag shown, its zones (subCoordinateSystemPref; none when the position gives the
 * zone) and whether it comes with the free app or with Pro.
 */
data class CoordinateSystemEntry(
    val id: String,
    val name: String,
    val icon: Int,
    val items: List<Zone>?,
    val type: LicenseType,
) {
    /** A zone of a coordinate system: its stored id and the name the zone dialog shows. */
    data class Zone(val id: String, val name: String)
}
