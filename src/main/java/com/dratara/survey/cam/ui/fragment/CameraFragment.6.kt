package com.dratara.survey.cam.ui.fragment

import ab.BaseFragment
import ab.PermissionHelper
import ab.TouchZoomListener
import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.Gravity
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.dratara.survey.cam.R
import g8.ImageScaler
import p0.ScaleListener
import r5.LogoDefaults
import za.AppSettings

// Camera screen: sizes, colours and aligns the watermark text and grey background
// on the camera controls, and attaches pinch-to-zoom touch handling to the viewfinder.
class CameraFragment : BaseFragment(R.layout.camera_fragment) {

    /**
     * Starts at 0. adjustPreview uses it as a multiplier on the watermark text size, so at 0 the
     * text is sized to nothing.
     */
    var lastState = 0
    var orientationListener: PermissionHelper? = null

    /**
     * Both lateinit fields must be assigned before adjustPreview or enableTouchZoom runs.
     * Otherwise the first access throws UninitializedPropertyAccessException.
     */
    lateinit var  viewFinder : PreviewView
    lateinit var controls: View

    @SuppressLint("SetTextI18n")
    fun adjustPreview() {
        // The text size is multiplied by lastState, so it stays 0 px until lastState is set above
        // 0. For example, with lastState 2 and a scaled size of 14, each watermark line is drawn
        // at 28 px.
        val factor = lastState.toFloat()
        // A missing size preference falls back to WATERMARK_TEXT_SIZE. The raw value passes
        // through ImageScaler before the lastState multiplier is applied.
        val lastWatermarkTextSize = AppSettings.preferences().getInt("watermark_text_size", LogoDefaults.WATERMARK_TEXT_SIZE)
        val watermarkTextSize = factor * ImageScaler.scaleTextSize(lastWatermarkTextSize)
        // With no stored position the default is bottom-left. Every other stored string, including
        // unexpected ones, falls through to the else branch, which aligns the watermark top-end.
        when (AppSettings.preferences().getString("watermark_position", "watermark_bottom_left")) {
            "watermark_bottom_right" -> {
                // Each branch must set all nine layouts, because a view keeps the gravity from the
                // previous call until it is overwritten. START and END follow the layout
                // direction, so in right-to-left locales START is the right edge.
                controls.findViewById<LinearLayout>(R.id.camera_text_view_portrait).gravity =
                    Gravity.END or Gravity.BOTTOM
                controls.findViewById<LinearLayout>(R.id.camera_text_view_landscape_right).gravity =
                    Gravity.END or Gravity.BOTTOM
                controls.findViewById<LinearLayout>(R.id.camera_text_view_landscape_left).gravity =
                    Gravity.END or Gravity.BOTTOM
                controls.findViewById<LinearLayout>(R.id.camera_portrait).gravity =
                    Gravity.END or Gravity.BOTTOM
                controls.findViewById<LinearLayout>(R.id.camera_landscape_right).gravity =
                    Gravity.END or Gravity.BOTTOM
                controls.findViewById<LinearLayout>(R.id.camera_landscape_left).gravity =
                    Gravity.END or Gravity.BOTTOM
                // The grey background layouts only get horizontal gravity. Their vertical
                // placement is left to the layout, unlike the text containers, which also get TOP
                // or BOTTOM.
                controls.findViewById<LinearLayout>(R.id.grey_background_left).gravity =
                    Gravity.END
                controls.findViewById<LinearLayout>(R.id.grey_background_right).gravity =
                    Gravity.END
                controls.findViewById<LinearLayout>(R.id.grey_background_portrait).gravity =
                    Gravity.END
            }
            "watermark_bottom_left" -> {
                // The bottom-left branch matches the default used when no position has been saved.
                controls.findViewById<LinearLayout>(R.id.camera_text_view_portrait).gravity =
                    Gravity.START or Gravity.BOTTOM
                controls.findViewById<LinearLayout>(R.id.camera_text_view_landscape_right).gravity =
                    Gravity.START or Gravity.BOTTOM
                controls.findViewById<LinearLayout>(R.id.camera_text_view_landscape_left).gravity =
                    Gravity.START or Gravity.BOTTOM
                controls.findViewById<LinearLayout>(R.id.camera_portrait).gravity =
                    Gravity.START or Gravity.BOTTOM
                controls.findViewById<LinearLayout>(R.id.camera_landscape_right).gravity =
                    Gravity.START or Gravity.BOTTOM
                controls.findViewById<LinearLayout>(R.id.camera_landscape_left).gravity =
                    Gravity.START or Gravity.BOTTOM
                controls.findViewById<LinearLayout>(R.id.grey_background_left).gravity =
                    Gravity.START
                controls.findViewById<LinearLayout>(R.id.grey_background_right).gravity =
                    Gravity.START
                controls.findViewById<LinearLayout>(R.id.grey_background_portrait).gravity =
                    Gravity.START
            }
            "watermark_top_left" -> {
                controls.findViewById<LinearLayout>(R.id.camera_text_view_portrait).gravity =
                    Gravity.START or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.camera_text_view_landscape_right).gravity =
                    Gravity.START or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.camera_text_view_landscape_left).gravity =
                    Gravity.START or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.camera_portrait).gravity =
                    Gravity.START or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.camera_landscape_right).gravity =
                    Gravity.START or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.camera_landscape_left).gravity =
                    Gravity.START or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.grey_background_left).gravity =
                    Gravity.START
                controls.findViewById<LinearLayout>(R.id.grey_background_right).gravity =
                    Gravity.START
                controls.findViewById<LinearLayout>(R.id.grey_background_portrait).gravity =
                    Gravity.START
            }
            else -> {
                // Anything not matched above lands here. That includes any future position value
                // that is added without its own branch.
                controls.findViewById<LinearLayout>(R.id.camera_text_view_portrait).gravity =
                    Gravity.END or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.camera_text_view_landscape_right).gravity =
                    Gravity.END or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.camera_text_view_landscape_left).gravity =
                    Gravity.END or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.camera_portrait).gravity =
                    Gravity.END or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.camera_landscape_right).gravity =
                    Gravity.END or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.camera_landscape_left).gravity =
                    Gravity.END or Gravity.TOP
                controls.findViewById<LinearLayout>(R.id.grey_background_left).gravity =
                    Gravity.END
                controls.findViewById<LinearLayout>(R.id.grey_background_right).gravity =
                    Gravity.END
                controls.findViewById<LinearLayout>(R.id.grey_background_portrait).gravity =
                    Gravity.END
            }
        }
        // COMPLEX_UNIT_PX takes the value as raw pixels. The system font-scale setting is
        // therefore not applied on top of the scaled size.
        controls.findViewById<TextView>(R.id.text_1).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_2).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_3).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_4).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_5).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_6).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_1_left).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_2_left).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_3_left).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_4_left).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_5_left).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_6_left).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_1_right).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_2_right).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_3_right).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_4_right).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_5_right).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        controls.findViewById<TextView>(R.id.text_6_right).setTextSize(TypedValue.COMPLEX_UNIT_PX, watermarkTextSize)
        // The colour is read from preferences once per view. All eighteen text views get the same
        // value, and a missing key falls back to WATERMARK_TEXT_COLOUR.
        controls.findViewById<TextView>(R.id.text_1).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_2).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_3).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_4).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_5).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_6).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_1_left).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_2_left).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_3_left).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_4_left).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_5_left).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_6_left).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_1_right).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_2_right).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_3_right).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_4_right).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_5_right).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_6_right).setTextColor(
            AppSettings.preferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        // When no preference is stored, the grey background is off.
        if (AppSettings.preferences().getBoolean(
                "watermark_grey_background",
                false
            )
        ) {
            // Only levels 1 to 4 pick a specific colour. Any other stored number, such as 0 or 5,
            // uses BACKGROUND_COLOUR_DEFAULT.
            val greyBackground = when (AppSettings.preferences().getInt(
                "watermark_background_transparency",
                LogoDefaults.BACKGROUND_TRANSPARENCY
            )) {
                1 -> LogoDefaults.BACKGROUND_COLOUR_1
                2 -> LogoDefaults.BACKGROUND_COLOUR_2
                3 -> LogoDefaults.BACKGROUND_COLOUR_3
                4 -> LogoDefaults.BACKGROUND_COLOUR_4
                else -> LogoDefaults.BACKGROUND_COLOUR_DEFAULT
            }
            controls.findViewById<LinearLayout>(R.id.grey_background_left).setBackgroundColor(
                greyBackground
            )
            controls.findViewById<LinearLayout>(R.id.grey_background_right).setBackgroundColor(
                greyBackground
            )
            controls.findViewById<LinearLayout>(R.id.grey_background_portrait).setBackgroundColor(
                greyBackground
            )
        } else {
            // This explicit reset is required because the views keep the colour set by an earlier
            // call. Without it, switching the option off would leave the old background visible.
            controls.findViewById<LinearLayout>(R.id.grey_background_left).setBackgroundColor(
                LogoDefaults.BACKGROUND_COLOUR_NONE
            )
            controls.findViewById<LinearLayout>(R.id.grey_background_right).setBackgroundColor(
                LogoDefaults.BACKGROUND_COLOUR_NONE
            )
            controls.findViewById<LinearLayout>(R.id.grey_background_portrait).setBackgroundColor(
                LogoDefaults.BACKGROUND_COLOUR_NONE
            )
        }
    }

    /**
     * The touch listener handles gestures itself and never calls performClick, which is the case
     * this lint warning covers.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun enableTouchZoom() {
        val listener = ScaleListener(this, 1)
        // The scale detector is built with the viewfinder's own context, so viewFinder must
        // already be attached to a context when this runs.
        val gestureDetector = ScaleGestureDetector(viewFinder.context, listener)
        // Calling this replaces any touch listener already set on viewFinder. Calling it again
        // installs a fresh detector and listener rather than adding a second one.
        viewFinder.setOnTouchListener(TouchZoomListener(0, gestureDetector, this))
    }

}
