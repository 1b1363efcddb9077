package app.listeners2

/**
 * The azimuth that DirectionUpdateCoroutine last turned into a compass point; -1 is no azimuth, so
 * the first update always works out the label.
 */
object DirectionCache {
    @JvmField
    var lastAzimuth = -1
}
