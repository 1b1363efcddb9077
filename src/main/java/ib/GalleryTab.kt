package ib

/** The gallery's tabs, in the order of their pages: photos grouped by company, project or note. */
enum class GalleryTab {
    COMPANY,
    PROJECT,
    NOTE
}
