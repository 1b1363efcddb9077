package com.dratara.survey.cam

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.dratara.survey.cam.permissions.PermissionsActivity

import ui.MediaItem
import ui.PhotoAdapter

import i5.f_2
import i5.g_2

import app.gallery.preview.q_2
import app.gallery.preview.r_2
import app.gallery.preview.s_2
import app.gallery.preview.t_2
import app.gallery.preview.u_2

import p5.r2_2

import app.gallery.preview.AppState

import zd.v_2

/**
 * Full-screen pager over the media items from gpsSurveyCamScope, with back, share and delete
 * buttons and a banner area that is hidden or shown depending on the ad preferences and the
 * country code.
 */
class PreviewActivity : AppCompatActivity() {
    private lateinit var advancedSettingsPrefs : SharedPreferences
    private var isActive = false
    private var adView : g_2? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Keeps the file-name label in step with the pager. The isNotEmpty guard stops items[position]
     * from throwing when there are no items.
     */
    private class PreviewPageCallback(
        val items: List<MediaItem>,
        val activity: PreviewActivity
    ): ViewPager2.OnPageChangeCallback()  {
        /**
         * This runs on every scroll frame. The position here is the leftmost visible page, so the
         * label changes as soon as a page starts to come into view.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (items.isNotEmpty())
                activity.findViewById<TextView>(R.id.gallery_file_name).text = items[position].name
        }

        override fun onPageSelected(position: Int) {
            if (items.isNotEmpty())
                activity.findViewById<TextView>(R.id.gallery_file_name).text = items[position].name
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        advancedSettingsPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        AppState.prefs = getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        val gpsSurveyCamScope = AppState.gpsSurveyCamScope
        // Without all permissions, the user is sent to the welcome screen on first run
        // ("welcomeShown" is still false) and to the permissions screen after that.
        if (!gpsSurveyCamScope.hasAllPermissions(this)) {
            // if welcome activity has not been displayed then start that instead

            if (!AppState.prefs.getBoolean("welcomeShown", false)) {
                // if the welcome activity has not been shown, launch it
                val intent = Intent(this, WelcomeActivity::class.java)
                startActivity(intent)
                finish()
            } else
            {
                val intent = Intent(this, PermissionsActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

        setContentView(R.layout.activity_preview)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        AppState.settingsStore.applyTo(this)
        firebaseAnalytics = Firebase.analytics
        val preferences = advancedSettingsPrefs
        // Collection is set explicitly both ways, so turning the opt-in off also turns it off
        // here. The preference defaults to false, so analytics stays off until the user opts in.
        if (preferences.getBoolean("send_analytics_firebase", false)) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
            Log.d("mylog", "Analytics enabled")
        } else {
            firebaseAnalytics.setAnalyticsCollectionEnabled(false)
            Log.d("mylog", "Analytics disabled")
        }
        val cutoutSafeArea = findViewById<ConstraintLayout>(R.id.cutout_safe_area)
        val layoutParamsBottomButton = cutoutSafeArea.layoutParams as ViewGroup.MarginLayoutParams
        val adBannerContainer = findViewById<FrameLayout>(R.id.adview_container_preview_activity)
        val layoutParamsAdBanner = adBannerContainer.layoutParams as ViewGroup.MarginLayoutParams

        // Load an ad
        if (advancedSettingsPrefs.getBoolean("show_ads_temporary", true) == false || arrayOf("af", "cd", "cg", "hk").contains(gpsSurveyCamScope.getCountryCode(this))) {
            // no ad when ads are temporarily disabled or for the listed country codes
            layoutParamsBottomButton.setMargins(0,0,0,0)
            adView?.visibility = View.GONE
            adBannerContainer.visibility = View.GONE
            // This event is only logged when ads are turned off by the preference, not when they
            // are skipped because of the country code.
            if (advancedSettingsPrefs.getBoolean("show_ads_temporary", true) == false)
                firebaseAnalytics.logEvent("gallery_banner_not_loaded_temp_disabled", null)
        }
        else {
            findViewById<FrameLayout>(R.id.adview_container_preview_activity).visibility = View.VISIBLE
            adView?.visibility = View.VISIBLE
            // Margins are in pixels, so this is 10 px whatever the screen density.
            layoutParamsBottomButton.setMargins(0,10,0,0)

            // The container height is fixed before the banner view is added, so the space is
            // reserved up front.
            layoutParamsAdBanner.height = getAdSize().b(this)

            // This runs only when "show_personalised_ads" is explicitly false; the default is
            // true.
            if (advancedSettingsPrefs.getBoolean("show_personalised_ads", true) == false) {
                val requestConfigurationBuilder = r2_2.b().g.a()
                requestConfigurationBuilder.b(1)
                v_2.f(requestConfigurationBuilder.a())
                Log.d("mylog", "showing non-personalised ads (configuration)")
            } else
                Log.d("mylog", "showing personalised ads (configuration)")
            v_2.d(this, u_2.a)
            adView = g_2(this)
            findViewById<FrameLayout>(R.id.adview_container_preview_activity).addView(adView)
            findViewById<FrameLayout>(R.id.adview_container_preview_activity).viewTreeObserver.addOnGlobalLayoutListener(t_2(this))
        }

        // get the list of all photos
        val items = gpsSurveyCamScope.getMediaItems(this).toMutableList()

        // without any photo there is nothing to preview
        if(items.isEmpty() || items.size == 0)
            finish()

        // set the adapter
        val photoPreviewAdapter = PhotoAdapter(items)
        findViewById<ViewPager2>(R.id.photo_view_pager).adapter = photoPreviewAdapter

        findViewById<ViewPager2>(R.id.photo_view_pager).post(r.g_2(this, items, 4))
        // Watch for page changes
        findViewById<ViewPager2>(R.id.photo_view_pager)
            .registerOnPageChangeCallback(PreviewPageCallback(items, this))
        // set the click listeners
        findViewById<ImageButton>(R.id.back_button).setOnClickListener(q_2(this, 0))
        // The same items list is handed to the adapter, the page callback and both button
        // handlers.
        findViewById<ImageButton>(R.id.share_button).setOnClickListener(r_2(this, items))
        findViewById<ImageButton>(R.id.delete_button).setOnClickListener(s_2(items, this, photoPreviewAdapter))
    }

    /**
     * Get ad size
     */
    private fun getAdSize() : f_2 {

        // Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        // The container width is 0 until the first layout pass, so the full display width is used
        // instead.
        var adWidthPixels = findViewById<FrameLayout>(R.id.adview_container_preview_activity).width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = widthPixels
        }
        // This converts pixels to dp, for example 1080 px / 2.75 density = 392 dp.
        val adWidth = (adWidthPixels / density).toInt()

        // Get the ad size and return it for setting on the ad view.
        return f_2.a(this, adWidth)
    }

    override fun onDestroy() {
        adView?.a()
        super.onDestroy()
    }

    /** Called when leaving the activity  */
    override fun onPause() {
        // adView stays null when the banner branch never ran, so these calls are skipped.
        adView?.c()
        super.onPause()
    }

    /** Called when returning to the activity  */
    override fun onResume() {
        super.onResume()
        adView?.d()
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
