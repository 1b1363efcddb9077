package data

/**
 * The repository of photos that the camera screen's view model is given; it reads nothing from it
 * yet, so it holds nothing.
 */
class PhotoRepository
