package common

/** The header rows of a gallery grid: NONE shows the photos alone, TEXT a title above each group. */
enum class GalleryDefaults {
    NONE,
    TEXT
}
