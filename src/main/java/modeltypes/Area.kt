package modeltypes

/** A region a coordinate system is made for, by its English name (e.g. a country). */
data class Area(val name: String)
