package com.dratara.survey.cam.ui.fragment

import base.BaseFragment
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.dratara.survey.cam.R
import imaging.ImageScaler
import logo.LogoDefaults
import settings.AppSettings

class CameraFragment : BaseFragment() {
    var currentStep = 0
    lateinit var prefs: SharedPreferences
    var lastState = 0

    lateinit var controls: View

    /**
     * Hides all six logo views, then shows at most one, chosen by watermark position and
     * orientation. An orientation outside 0..2 leaves every logo hidden.
     */
    fun refreshLogos() {
        // controls is lateinit, so calling this before it is assigned throws
        // UninitializedPropertyAccessException.
        val g = controls
        g.findViewById<ImageView>(R.id.logo_portrait_above).visibility = View.GONE
        g.findViewById<ImageView>(R.id.logo_landscape_left_above).visibility = View.GONE
        g.findViewById<ImageView>(R.id.logo_landscape_right_above).visibility = View.GONE
        g.findViewById<ImageView>(R.id.logo_portrait_below).visibility = View.GONE
        g.findViewById<ImageView>(R.id.logo_landscape_left_below).visibility = View.GONE
        g.findViewById<ImageView>(R.id.logo_landscape_right_below).visibility = View.GONE
        // Bottom watermark positions put the logo above the watermark, all others below it.
        // Orientation codes: 0 = portrait, 1 = landscape left, 2 = landscape right.
        if (AppSettings.preferences().getString(
                "watermark_position",
                "watermark_bottom_left"
            ) == "watermark_bottom_left" || AppSettings.preferences().getString(
                "watermark_position", "watermark_bottom_left"
            ) == "watermark_bottom_right"
        ) {
            // An unset watermark position defaults to bottom left, so it lands in this branch.
            when (AppSettings.orientation) {
                0 -> g.findViewById<ImageView>(R.id.logo_portrait_above).visibility =
                    View.VISIBLE
                1 -> g.findViewById<ImageView>(R.id.logo_landscape_left_above).visibility =
                    View.VISIBLE
                2 -> g.findViewById<ImageView>(R.id.logo_landscape_right_above).visibility =
                    View.VISIBLE
            }
        } else {
            when (AppSettings.orientation) {
                0 -> g.findViewById<ImageView>(R.id.logo_portrait_below).visibility =
                    View.VISIBLE
                1 -> g.findViewById<ImageView>(R.id.logo_landscape_left_below).visibility =
                    View.VISIBLE
                2 -> g.findViewById<ImageView>(R.id.logo_landscape_right_below).visibility =
                    View.VISIBLE
            }
        }
        // All six views get a bitmap, hidden ones too, so a later orientation change needs no
        // reload. A disabled pref or an empty path takes the placeholder branch.
        if (prefs.getBoolean(
                "photoLogoPref",
                false
            ) && prefs.getString("logoPath", "") != ""
        ) {
            // The product is divided as Int before toFloat, so the fraction is dropped: 7 * 15 /
            // 10 gives 10, not 10.5.
            val width: Float = (lastState * LogoDefaults.baseLogoSize / 10).toFloat()
            val scale = AppSettings.imageScaler.sizeMultiplier(
                AppSettings.preferences().getInt(
                    "watermark_logo_size",
                    LogoDefaults.defaultLogoSize
                )
            ) * width * 2.0
            // The same scale is passed for both dimensions, and this one bitmap is shared by all
            // six views.
            val resized = ImageScaler.scaleBitmap(AppSettings.logoForPhoto, scale, scale)
            g.findViewById<ImageView>(R.id.logo_portrait_above).setImageBitmap(resized)
            g.findViewById<ImageView>(R.id.logo_landscape_left_above).setImageBitmap(resized)
            g.findViewById<ImageView>(R.id.logo_landscape_right_above).setImageBitmap(resized)
            g.findViewById<ImageView>(R.id.logo_portrait_below).setImageBitmap(resized)
            g.findViewById<ImageView>(R.id.logo_landscape_left_below).setImageBitmap(resized)
            g.findViewById<ImageView>(R.id.logo_landscape_right_below).setImageBitmap(resized)
        } else {
            // Transparent placeholder so no logo is shown
            val emptyBitmap: Bitmap = Bitmap.createBitmap(
                10,
                10,
                Bitmap.Config.ARGB_8888
            )
            emptyBitmap.eraseColor(Color.TRANSPARENT)
            g.findViewById<ImageView>(R.id.logo_portrait_above).setImageBitmap(emptyBitmap)
            g.findViewById<ImageView>(R.id.logo_landscape_left_above).setImageBitmap(emptyBitmap)
            g.findViewById<ImageView>(R.id.logo_landscape_right_above).setImageBitmap(emptyBitmap)
            g.findViewById<ImageView>(R.id.logo_portrait_below).setImageBitmap(emptyBitmap)
            g.findViewById<ImageView>(R.id.logo_landscape_left_below).setImageBitmap(emptyBitmap)
            g.findViewById<ImageView>(R.id.logo_landscape_right_below).setImageBitmap(emptyBitmap)
        }
    }



}
