package fragments

/** How a photo fills its tile: SQUARE crops it to the square, FIT shows it whole. */
enum class TileOptions {
    SQUARE,
    FIT
}
