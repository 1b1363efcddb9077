package com.dratara.survey.cam.ui.fragment

import ab.BaseFragment
import android.content.SharedPreferences
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.core.graphics.drawable.DrawableCompat
import com.dratara.survey.cam.R
import g8.ImageScaler
import r5.LogoDefaults
import za.AppSettings

/**
 * Camera screen fragment. The direction overlay sits in six layouts: left and right in portrait,
 * plus two per landscape rotation. Only the three on one side are shown at a time.
 */
class CameraFragment : BaseFragment() {

    lateinit var viewFinder: PreviewView
    lateinit var controls: View
    /**
     * The direction switches are read from prefs, while watermark position, colour and size come
     * from AppSettings.preferences(). If photoDirectionPref is false, all six layouts stay hidden
     * and the arrows, colours and sizes keep their previous values.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Base size, in pixels, for the direction overlay. Label text is 1.5x, angle text 0.7x and the
     * arrow 2.2x this value, each times the watermark text-size scale. While it is 0, every size
     * works out to 0, so the texts and arrows have no visible size.
     */
    var lastState = 0

    // Updates the direction overlay controls: their visibility, colours, text sizes and
    // arrow sizes, based on the saved preferences.
    fun updateDirectionControls() {
        // disable all direction controls footer views...
        controls.findViewById<LinearLayout>(R.id.camera_direction_layout_landscape_left_left)
            .visibility = View.GONE
        // All six layouts are hidden before one side is shown. Without this, switching the
        // watermark side would leave the old side's overlay visible next to the new one.
        controls.findViewById<LinearLayout>(R.id.camera_direction_layout_landscape_left_right)
            .visibility = View.GONE
        controls.findViewById<LinearLayout>(R.id.camera_direction_layout_landscape_right_right)
            .visibility = View.GONE
        controls.findViewById<LinearLayout>(R.id.camera_direction_layout_landscape_right_left)
            .visibility = View.GONE
        controls.findViewById<LinearLayout>(R.id.camera_direction_layout_portrait_left)
            .visibility = View.GONE
        controls.findViewById<LinearLayout>(R.id.camera_direction_layout_portrait_right)
            .visibility = View.GONE
        // now enable ones that are relevant...
        if (prefs.getBoolean("photoDirectionPref", false)) {
            // The overlay goes on the side opposite the watermark. A left-side watermark puts it
            // on the right-hand layouts. Any other value, including an unknown one, falls to the
            // else branch and uses the left-hand layouts.
            when (AppSettings.preferences().getString("watermark_position", "watermark_bottom_left")) {
                "watermark_top_left", "watermark_bottom_left" -> {
                    controls.findViewById<LinearLayout>(R.id.camera_direction_layout_landscape_left_right)
                        .visibility = View.VISIBLE
                    controls.findViewById<LinearLayout>(R.id.camera_direction_layout_landscape_right_right)
                        .visibility = View.VISIBLE
                    controls.findViewById<LinearLayout>(R.id.camera_direction_layout_portrait_right)
                        .visibility = View.VISIBLE
                }
                else -> {
                    controls.findViewById<LinearLayout>(R.id.camera_direction_layout_landscape_left_left)
                        .visibility = View.VISIBLE
                    controls.findViewById<LinearLayout>(R.id.camera_direction_layout_landscape_right_left)
                        .visibility = View.VISIBLE
                    controls.findViewById<LinearLayout>(R.id.camera_direction_layout_portrait_left)
                        .visibility = View.VISIBLE
                }
            }
            // Both branches set the visibility of all six angle views. A view shown on an earlier
            // call is hidden again when the azimuth switch is turned off.
            if (prefs.getBoolean("directionAzimuthPref", false)) {
                controls.findViewById<TextView>(R.id.direction_angle_portrait_right).visibility =
                    View.VISIBLE
                controls.findViewById<TextView>(R.id.direction_angle_portrait_left).visibility =
                    View.VISIBLE
                controls.findViewById<TextView>(R.id.direction_angle_landscape_right_right).visibility =
                    View.VISIBLE
                controls.findViewById<TextView>(R.id.direction_angle_landscape_right_left).visibility =
                    View.VISIBLE
                controls.findViewById<TextView>(R.id.direction_angle_landscape_left_right).visibility =
                    View.VISIBLE
                controls.findViewById<TextView>(R.id.direction_angle_landscape_left_left).visibility =
                    View.VISIBLE
            } else {
                controls.findViewById<TextView>(R.id.direction_angle_portrait_right).visibility =
                    View.GONE
                controls.findViewById<TextView>(R.id.direction_angle_portrait_left).visibility =
                    View.GONE
                controls.findViewById<TextView>(R.id.direction_angle_landscape_right_right).visibility =
                    View.GONE
                controls.findViewById<TextView>(R.id.direction_angle_landscape_right_left).visibility =
                    View.GONE
                controls.findViewById<TextView>(R.id.direction_angle_landscape_left_right).visibility =
                    View.GONE
                controls.findViewById<TextView>(R.id.direction_angle_landscape_left_left).visibility =
                    View.GONE
            }

            // update arrow icon
            DrawableCompat.setTint(
                LogoDefaults.arrowDrawableRes,
                AppSettings.preferences().getInt("watermark_text_colour", LogoDefaults.defaultTextColour)
            )
            // The tint call comes before the arrow resource is fetched and set on the six views.
            // It uses the same colour preference as the labels and angles below.
            val directionIcon = ImageScaler.directionArrowResource()
            controls.findViewById<ImageView>(R.id.direction_arrow_portrait_right)
                .setImageResource(directionIcon)
            controls.findViewById<ImageView>(R.id.direction_arrow_portrait_left)
                .setImageResource(directionIcon)
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_left_left)
                .setImageResource(directionIcon)
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_left_right)
                .setImageResource(directionIcon)
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_right_right)
                .setImageResource(directionIcon)
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_right_left)
                .setImageResource(directionIcon)
            // update background resources
            controls.findViewById<ImageView>(R.id.direction_arrow_portrait_right)
                .setBackgroundResource(R.drawable.ic_direction_arrow_shadow)
            // Every arrow gets the same shadow background, whichever side is visible.
            controls.findViewById<ImageView>(R.id.direction_arrow_portrait_left)
                .setBackgroundResource(R.drawable.ic_direction_arrow_shadow)
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_left_left)
                .setBackgroundResource(R.drawable.ic_direction_arrow_shadow)
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_left_right)
                .setBackgroundResource(R.drawable.ic_direction_arrow_shadow)
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_right_right)
                .setBackgroundResource(R.drawable.ic_direction_arrow_shadow)
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_right_left)
                .setBackgroundResource(R.drawable.ic_direction_arrow_shadow)
            // update colour of label & angle
            controls.findViewById<TextView>(R.id.direction_text_portrait_left)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            // Colours and sizes are applied to all six label views, including hidden ones. A later
            // change of watermark side or orientation then shows views that already match.
            controls.findViewById<TextView>(R.id.direction_text_portrait_right)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_text_landscape_right_right)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_text_landscape_left_right)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_text_landscape_left_left)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_text_landscape_right_left)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )

            // Angle views get their colour even when the azimuth switch has hidden them. Turning
            // it on later then needs no extra colour update.
            controls.findViewById<TextView>(R.id.direction_angle_portrait_left)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_angle_portrait_right)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_angle_landscape_right_right)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_angle_landscape_left_right)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_angle_landscape_left_left)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_angle_landscape_right_left)
                .setTextColor(
                    AppSettings.preferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )

            // adjust text sizes
            val labelTextSize = lastState * 1.5f
            // Worked example: with lastState = 40 and a scale of 1.0, the label is 60 px, the
            // angle 28 px and the arrow 88 px. A scale of 0.5 halves all three, so they keep the
            // same proportions.
            val labelTextSizeFloat: Float = ImageScaler.textSizeScale(
                AppSettings.preferences().getInt("watermark_text_size", LogoDefaults.defaultTextSize)
            ) * labelTextSize
            val angleTextSize = lastState * 0.7f
            // Both the angle and the arrow read the same "watermark_text_size" preference as the
            // label. Changing that one setting scales the whole overlay together.
            val angleTextSizeFloat: Float = ImageScaler.textSizeScale(
                AppSettings.preferences().getInt("watermark_text_size", LogoDefaults.defaultTextSize)
            ) * angleTextSize
            val arrowSize = lastState * 2.2f
            val arrowSizeFloat: Float = ImageScaler.textSizeScale(
                AppSettings.preferences().getInt("watermark_text_size", LogoDefaults.defaultTextSize)
            ) * arrowSize

            // Sizes use COMPLEX_UNIT_PX, so the system font scale and screen density do not change
            // them. Any density handling has to be done by lastState or textSizeScale.
            controls.findViewById<TextView>(R.id.direction_text_portrait_right)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSizeFloat)
            controls.findViewById<TextView>(R.id.direction_text_portrait_left)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSizeFloat)
            controls.findViewById<TextView>(R.id.direction_text_landscape_left_left)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSizeFloat)
            controls.findViewById<TextView>(R.id.direction_text_landscape_left_right)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSizeFloat)
            controls.findViewById<TextView>(R.id.direction_text_landscape_right_left)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSizeFloat)
            controls.findViewById<TextView>(R.id.direction_text_landscape_right_right)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSizeFloat)

            controls.findViewById<TextView>(R.id.direction_angle_portrait_right)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, angleTextSizeFloat)
            controls.findViewById<TextView>(R.id.direction_angle_portrait_left)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, angleTextSizeFloat)
            controls.findViewById<TextView>(R.id.direction_angle_landscape_left_left)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, angleTextSizeFloat)
            controls.findViewById<TextView>(R.id.direction_angle_landscape_left_right)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, angleTextSizeFloat)
            controls.findViewById<TextView>(R.id.direction_angle_landscape_right_left)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, angleTextSizeFloat)
            controls.findViewById<TextView>(R.id.direction_angle_landscape_right_right)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, angleTextSizeFloat)

            // update arrow icon size
            controls.findViewById<ImageView>(R.id.direction_arrow_portrait_left)
                .layoutParams.height = arrowSizeFloat.toInt()
            // Each arrow gets the same height and width, so it stays square. toInt() truncates, so
            // 87.9 px becomes 87 px.
            controls.findViewById<ImageView>(R.id.direction_arrow_portrait_right)
                .layoutParams.height = arrowSizeFloat.toInt()
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_left_left)
                .layoutParams.height = arrowSizeFloat.toInt()
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_left_right)
                .layoutParams.height = arrowSizeFloat.toInt()
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_right_left)
                .layoutParams.height = arrowSizeFloat.toInt()
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_right_right)
                .layoutParams.height = arrowSizeFloat.toInt()
            controls.findViewById<ImageView>(R.id.direction_arrow_portrait_left)
                .layoutParams.width = arrowSizeFloat.toInt()
            controls.findViewById<ImageView>(R.id.direction_arrow_portrait_right)
                .layoutParams.width = arrowSizeFloat.toInt()
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_left_left)
                .layoutParams.width = arrowSizeFloat.toInt()
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_left_right)
                .layoutParams.width = arrowSizeFloat.toInt()
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_right_left)
                .layoutParams.width = arrowSizeFloat.toInt()
            controls.findViewById<ImageView>(R.id.direction_arrow_landscape_right_right)
                .layoutParams.width = arrowSizeFloat.toInt()
        }

    }

}
