package settings

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The screen setup that every full-screen activity of the app shares: the system bars stay hidden
 * and come back for a moment with a swipe. `init` runs in onCreate, `applyTo` again on each resume
 * because the system shows the bars after a dialog or another app.
 */
object ScreenSettings {
    fun init(activity: Activity) = applyTo(activity)

    fun applyTo(activity: Activity) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }
}
