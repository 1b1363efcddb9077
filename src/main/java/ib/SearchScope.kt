package ib

/** The field of a photo that a gallery search or a group of photos looks at. */
enum class SearchScope {
    PROJECT,
    COMPANY,
    NOTE,
    REFERENCE
}
