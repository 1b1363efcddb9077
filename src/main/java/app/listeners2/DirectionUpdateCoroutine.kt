/*
 * Refreshes a CameraFragment's compass direction and angle labels from the shared AppState
 * direction. A new sector label is computed only when the direction differs from DirectionCache.
 * It is copied to the display strings only while direction sensors are registered, and then
 * written to twelve TextViews. DirectionTimerTask launches it from MainScope, so the view writes
 * happen on the main thread.
 */
package app.listeners2

import android.widget.TextView
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import core.AppState
import app.core.AppConstants

class DirectionUpdateCoroutine(private val fragment: CameraFragment) {
    suspend fun run() {
        // Suspends once on the main dispatcher before the labels are refreshed
        withContext(Dispatchers.Main) {

        }
        // When the fragment is not active, nothing is computed or written, and the cache keeps its
        // old value.
        if (fragment.isActive) {
            val azimuth = AppState.direction
            // The label is recomputed only when the direction has changed since the last run, so
            // an unchanged direction keeps the previous directionLabel.
            if (AppState.direction != DirectionCache.lastAzimuth) {
                DirectionCache.lastAzimuth = AppState.direction
                AppState.directionLabel = azimuth.toDouble().let {
                    // Sectors are 45 degrees wide and closed at both ends, so a boundary such as
                    // 67.5 takes the first match, north-east. A value of 100 gives east, while
                    // 350, 10 or a negative value falls to else and gives north.
                    when {
                        it in 22.5..67.5 -> "${AppConstants.northLabel}${AppConstants.eastLabel}"
                        it in 67.5..112.5 -> AppConstants.eastLabel
                        it in 112.5..157.5 -> "${AppConstants.southLabel}${AppConstants.eastLabel}"
                        it in 157.5..202.5 -> AppConstants.southLabel
                        it in 202.5..247.5 -> "${AppConstants.southLabel}${AppConstants.westLabel}"
                        it in 247.5..292.5 -> AppConstants.westLabel
                        it in 292.5..337.5 -> "${AppConstants.northLabel}${AppConstants.westLabel}"
                        it < 337.5 && it > 22.5 -> ""
                        else -> AppConstants.northLabel
                    }
                }
            }
            // Without registered sensors the display strings keep whatever AppState already holds,
            // and that older text is still written to the views below.
            if (AppState.directionSensorsRegistered) {
                AppState.directionText = AppState.directionLabel
                AppState.angleText = "${AppState.direction}°"
            }
            fragment.controls.findViewById<TextView>(R.id.direction_text_landscape_left_right).text = AppState.directionText
            fragment.controls.findViewById<TextView>(R.id.direction_text_landscape_left_left).text = AppState.directionText
            fragment.controls.findViewById<TextView>(R.id.direction_text_landscape_right_left).text = AppState.directionText
            fragment.controls.findViewById<TextView>(R.id.direction_text_landscape_right_right).text = AppState.directionText
            fragment.controls.findViewById<TextView>(R.id.direction_text_portrait_left).text = AppState.directionText
            fragment.controls.findViewById<TextView>(R.id.direction_text_portrait_right).text = AppState.directionText

            fragment.controls.findViewById<TextView>(R.id.direction_angle_landscape_left_left).text = AppState.angleText
            fragment.controls.findViewById<TextView>(R.id.direction_angle_landscape_left_right).text = AppState.angleText
            fragment.controls.findViewById<TextView>(R.id.direction_angle_landscape_right_left).text = AppState.angleText
            fragment.controls.findViewById<TextView>(R.id.direction_angle_landscape_right_right).text = AppState.angleText
            fragment.controls.findViewById<TextView>(R.id.direction_angle_portrait_left).text = AppState.angleText
            fragment.controls.findViewById<TextView>(R.id.direction_angle_portrait_right).text = AppState.angleText
        }
    }
}
