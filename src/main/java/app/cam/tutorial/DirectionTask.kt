/*
 * Periodic task that turns the heading in AppState.pageIndex into a compass label and a degree
 * string, then writes both into the camera fragment's direction views. Each run launches a
 * coroutine and proceeds only while fragment.isAnalysisEnabled is set. It refreshes the cached
 * label through CompassCache.lastAngle and copies it into the AppState logo values when sensors
 * are enabled. It then pushes those values into twelve TextViews that cover portrait and both
 * landscape layouts.
 */
package app.cam.tutorial

import android.widget.TextView
import app.compass.CompassCache
import app.core.Labels
import app.gallery.preview.AppState
import app.support.AppUtils
import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.CameraFragment
import java.util.TimerTask
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zd.d0_2

/**
 * Runs as a java.util.TimerTask, and each run hands its work to a coroutine launched from
 * AppUtils.createDefaultConfig().
 */
class DirectionTask(val fragment: CameraFragment) : TimerTask() {
    override fun run() {
        AppUtils.createDefaultConfig().launch {
            withContext(d0_2.a) {}
            // With analysis disabled nothing is recomputed and no view is touched, so the
            // direction views keep their last text.
            if (fragment.isAnalysisEnabled) {
                val scope = AppState.scope
                val angle = AppState.pageIndex
                val c: Int = AppState.pageIndex
                // Only recompute the compass label when the angle changed
                if (c != CompassCache.lastAngle) {
                    // Storing the heading first lets the next run with the same value skip the
                    // mapping below and reuse AppState.lastSavedTime.
                    CompassCache.lastAngle = c
                    // The sectors are 45 degrees wide and tested top to bottom, so the first match
                    // wins, and since angle is an Int no value lands on a half-degree bound: 45
                    // gives north plus east, 100 gives east, and both 350 and 10 give north.
                    AppState.lastSavedTime = when {
                        (22.5 <= angle) && (angle <= 67.5) -> Labels.north + Labels.east
                        (67.5 <= angle) && (angle <= 112.5) -> Labels.east
                        (112.5 <= angle) && (angle <= 157.5) -> Labels.south + Labels.east
                        (157.5 <= angle) && (angle <= 202.5) -> Labels.south
                        (202.5 <= angle) && (angle <= 247.5) -> Labels.south + Labels.west
                        (247.5 <= angle) && (angle <= 292.5) -> Labels.west
                        (292.5 <= angle) && (angle <= 337.5) -> Labels.north + Labels.west
                        (angle >= 337.5) || (angle <= 22.5) -> Labels.north
                        else -> ""
                    }
                }
                // With sensors disabled the logo values stay as they were, so the views below are
                // refreshed with whatever was stored earlier.
                if (AppState.sensorsEnabled) {
                    AppState.logoTextValue = AppState.lastSavedTime
                    // The degree text comes straight from pageIndex, so 45 becomes "45°".
                    AppState.logoNoteValue = "${AppState.pageIndex}°"
                }

                // The same label goes to every portrait and landscape variant, so whichever layout
                // is visible shows the current label.
                fragment.controls.findViewById<TextView>(R.id.direction_text_landscape_left_right).text =
                    AppState.logoTextValue
                fragment.controls.findViewById<TextView>(R.id.direction_text_landscape_left_left).text =
                    AppState.logoTextValue

                fragment.controls.findViewById<TextView>(R.id.direction_text_landscape_right_left).text =
                    AppState.logoTextValue
                fragment.controls.findViewById<TextView>(R.id.direction_text_landscape_right_right).text =
                    AppState.logoTextValue

                fragment.controls.findViewById<TextView>(R.id.direction_text_portrait_left).text =
                    AppState.logoTextValue
                fragment.controls.findViewById<TextView>(R.id.direction_text_portrait_right).text =
                    AppState.logoTextValue

                // The angle views mirror the label views, one for each layout position.
                fragment.controls.findViewById<TextView>(R.id.direction_angle_landscape_left_left).text =
                    AppState.logoNoteValue
                fragment.controls.findViewById<TextView>(R.id.direction_angle_landscape_left_right).text =
                    AppState.logoNoteValue

                fragment.controls.findViewById<TextView>(R.id.direction_angle_landscape_right_left).text =
                    AppState.logoNoteValue
                fragment.controls.findViewById<TextView>(R.id.direction_angle_landscape_right_right).text =
                    AppState.logoNoteValue

                fragment.controls.findViewById<TextView>(R.id.direction_angle_portrait_left).text =
                    AppState.logoNoteValue
                fragment.controls.findViewById<TextView>(R.id.direction_angle_portrait_right).text =
                    AppState.logoNoteValue
            }
        }
    }
}
