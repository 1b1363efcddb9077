package models

import types.LicenseType

/** One of the coordinate systems the photo's position can be written in. */
data class CoordinateSystem(
    val name: String,
    val displayName: String,
    val icon: Int,
    val licenseType: LicenseType,
)
