package modeltypes

/** The group of the project manager's list an item stands in. */
enum class SortType {
    /** The latest projects. */
    DATE,

    /** The projects within 10 km of the current position. */
    LOCATION,

    /** Every project, by name. */
    ALPHABET,

    /** A project whose name holds the typed text. */
    NONE,
}
