package modeltypes

import models.CoordinateSystem

/** A region a coordinate system is made for, by its English name (e.g. a country). */
data class Area(val name: String)

/**
 * The regions a coordinate system is made for. The tree lists none for the app's systems (their
 * zones and grids follow from the position), so every system counts as one without areas.
 */
val CoordinateSystem.areas: List<Area>
    get() = emptyList()
