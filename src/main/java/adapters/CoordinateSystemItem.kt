package adapters

import coordinates.CoordinateSystemEntry

/** A coordinate system entry of the settings' coordinate-system list. */
data class CoordinateSystemItem(val system: CoordinateSystemEntry)
