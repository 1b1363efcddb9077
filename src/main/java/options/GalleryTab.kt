package options

/** How a gallery grid orders its photos: DATE, newest first. */
enum class GalleryTab {
    DATE
}
