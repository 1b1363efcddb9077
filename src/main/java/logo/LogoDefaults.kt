package logo

import android.graphics.Color
import app.core.AppConstants
import com.dratara.survey.cam.R

/**
 * The defaults of the watermark that the camera screen previews, the same as those the advanced
 * settings start from (res/values: the integers default_text_size, default_logo_size and
 * default_watermark_transparency, the colours grey_watermark_background1 to 5).
 */
object LogoDefaults {
    /** The direction arrow, white until the watermark colour picks another. */
    @JvmField
    val arrowDrawableRes = R.drawable.ic_direction_arrow_white

    @JvmField
    val defaultTextColour = AppConstants.defaultTextColour
    @JvmField
    val WATERMARK_TEXT_COLOUR = AppConstants.defaultTextColour

    /** Size steps run from 1 to 9; 5 is the unscaled size. */
    const val defaultTextSize = 5
    const val WATERMARK_TEXT_SIZE = 5
    const val defaultLogoSize = 5

    /** The logo's base width in tenths of the overlay text size. */
    const val baseLogoSize = 15

    /** Transparency steps of the grey background run from 1 (lightest) to 5. */
    const val BACKGROUND_TRANSPARENCY = 3
    @JvmField
    val BACKGROUND_COLOUR_1 = Color.parseColor("#33000000")
    @JvmField
    val BACKGROUND_COLOUR_2 = Color.parseColor("#4D000000")
    @JvmField
    val BACKGROUND_COLOUR_3 = Color.parseColor("#66000000")
    @JvmField
    val BACKGROUND_COLOUR_4 = Color.parseColor("#80000000")
    @JvmField
    val BACKGROUND_COLOUR_DEFAULT = Color.parseColor("#99000000")
    @JvmField
    val BACKGROUND_COLOUR_NONE = Color.TRANSPARENT
}
