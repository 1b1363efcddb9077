package camera

/** The kinds of capture the camera screen makes; it takes still photos only. */
enum class CameraMode {
    PHOTO,
}
