package converters

import adapters.CoordinateSystemItem
import coordinates.CoordinateSystemEntry
import models.CoordinateSystem

/** Turns the app's coordinate systems into entries of the settings' coordinate-system list. */
object CoordinateSystemItems {
    @JvmStatic
    fun toItem(system: CoordinateSystem): CoordinateSystemItem =
        CoordinateSystemItem(
            CoordinateSystemEntry(system.name, system.displayName, system.icon, emptyList(), system.licenseType)
        )
}
