package config

/** The variant of the Pro screens to show: ProActivity sets it from its START_FRAGMENT extra (a layout id). */
object BuildFlags {
    @JvmField
    var layoutVariant: Int = 0
}
