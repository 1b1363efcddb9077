/*
 * Shows the app's photos in a full-screen swipe pager with a caption naming the current photo,
 * plus back, share and delete buttons. Before it builds any view, onCreate checks permissions and,
 * when any is missing, hands off to the welcome or permissions screen and finishes. Unless turned
 * off in the advanced settings or for certain country codes, an adaptive banner ad is placed above
 * the buttons, and its pause, resume and destroy follow the activity's own. The same list of
 * photos is handed to the adapter, the page callback, the newest-page task and the share and
 * delete listeners.
 */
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

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import app.gallery.preview.ActivityClickListener
import app.gallery.preview.ShareClickListener
import app.gallery.preview.DeleteClickListener
import app.gallery.preview.AdLayoutListener2
import app.gallery.preview.EmptyCallback

import core.AppState
import helpers.PermissionUtils

class PreviewActivity : AppCompatActivity() {
    /**
     * Default shared preferences, read here for the analytics, ad and personalised-ad switches.
     */
    lateinit var advancedSettingsPrefs : SharedPreferences
    @JvmField var isActive = false
    /**
     * Stays null unless the ad branch of onCreate creates it, which is why every use goes through
     * a safe call.
     */
    @JvmField var adView : AdView? = null
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Keeps the file-name caption in step with the pager; the empty check keeps items[position]
     * from throwing when there are no photos.
     */
    private class PreviewPageCallback(
        val items: List<MediaItem>,
        val activity: PreviewActivity
    ): ViewPager2.OnPageChangeCallback()  {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (items.isNotEmpty())
                // Updating during the scroll as well as on selection makes the caption change
                // while the finger is still dragging, not only once the page settles.
                activity.findViewById<TextView>(R.id.gallery_file_name)!!.text = items[position].name
        }

        override fun onPageSelected(position: Int) {
            if (items.isNotEmpty())
                activity.findViewById<TextView>(R.id.gallery_file_name)!!.text = items[position].name
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Posted to the pager once its adapter is set: the photos come oldest first, so the preview
     * opens on the last page, the newest photo.
     */
    private class NewestPageTask(
        val items: List<MediaItem>,
        val activity: PreviewActivity
    ): Runnable {
        /**
         * false jumps without animation; with 5 photos this opens index 4.
         */
        override fun run() {
            activity.findViewById<ViewPager2>(R.id.photo_view_pager)!!.setCurrentItem(items.size - 1, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        advancedSettingsPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        AppState.preferences = getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        val gpsSurveyCamScope = AppState.scope
        // Runs before setContentView, so without permissions no layout, ad or photo query is
        // touched.
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.requiredPermissions())) {
            // if welcome activity has not been displayed then start that instead

            if (!AppState.preferences.getBoolean("welcomeShown", false)) {
                // if the welcome activity has not been shown, launch it
                val intent = Intent(this, WelcomeActivity::class.java)
                // Finishing after the start keeps Back from returning to a preview that was never
                // built.
                startActivity(intent)
                finish()
            } else
            {
                val intent = Intent(this, PermissionsActivity::class.java)
                startActivity(intent)
                finish()
            }
            // Stops onCreate here, since the rest needs the permissions and the layout.
            return
        }

        setContentView(R.layout.activity_preview)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        AppState.settingsStore.applyTo(this)
        firebaseAnalytics = Firebase.analytics
        val preferences = advancedSettingsPrefs
        // Analytics collection stays off unless the switch has been turned on; its default is
        // false.
        if (preferences.getBoolean("send_analytics_firebase", false)) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
            Log.d("mylog", "Analytics enabled")
        } else {
            firebaseAnalytics.setAnalyticsCollectionEnabled(false)
            Log.d("mylog", "Analytics disabled")
        }
        // Both sets of margin params are changed in place below, depending on whether the banner
        // is shown.
        val cutoutSafeArea = findViewById<ConstraintLayout>(R.id.cutout_safe_area)!!
        val layoutParamsBottomButton = cutoutSafeArea.layoutParams as ViewGroup.MarginLayoutParams
        val adBannerContainer = findViewById<FrameLayout>(R.id.adview_container_preview_activity)!!
        val layoutParamsAdBanner = adBannerContainer.layoutParams as ViewGroup.MarginLayoutParams

        // Load an ad
        if (advancedSettingsPrefs.getBoolean("show_ads_temporary", true) == false || arrayOf("af", "cd", "cg", "hk").contains(gpsSurveyCamScope.getCountryCode(this))) {
            // no ad when ads are temporarily disabled or for the listed country codes
            layoutParamsBottomButton.setMargins(0,0,0,0)
            // In a fresh activity adView is still null here, so only the container hide has an
            // effect.
            adView?.visibility = View.GONE
            adBannerContainer.visibility = View.GONE
            if (advancedSettingsPrefs.getBoolean("show_ads_temporary", true) == false)
                // The event is logged only when ads are switched off, not when the country code
                // alone hides the banner.
                firebaseAnalytics.logEvent("gallery_banner_not_loaded_temp_disabled", null)
        }
        else {
            findViewById<FrameLayout>(R.id.adview_container_preview_activity)!!.visibility = View.VISIBLE
            adView?.visibility = View.VISIBLE
            // Leaves a 10-pixel gap between the banner and the button area.
            layoutParamsBottomButton.setMargins(0,10,0,0)

            // The container is given the banner's height up front, so the layout does not jump
            // when the ad arrives.
            layoutParamsAdBanner.height = getAdSize().getHeightInPixels(this)

            // For non-personalised ads the global request configuration is tagged as under age of
            // consent (value 1) before the SDK is initialised.
            if (advancedSettingsPrefs.getBoolean("show_personalised_ads", true) == false) {
                val requestConfigurationBuilder = MobileAds.getRequestConfiguration().toBuilder()
                requestConfigurationBuilder.setTagForUnderAgeOfConsent(1)
                MobileAds.setRequestConfiguration(requestConfigurationBuilder.build())
                Log.d("mylog", "showing non-personalised ads (configuration)")
            } else
                Log.d("mylog", "showing personalised ads (configuration)")
            MobileAds.initialize(this, EmptyCallback.INSTANCE)
            adView = AdView(this)
            findViewById<FrameLayout>(R.id.adview_container_preview_activity)!!.addView(adView)
            // The banner is left to the layout listener, which gets the activity once the
            // container has been laid out.
            findViewById<FrameLayout>(R.id.adview_container_preview_activity)!!.viewTreeObserver.addOnGlobalLayoutListener(AdLayoutListener2(this))
        }

        // get the list of all photos
        val items = gpsSurveyCamScope.queryAppImages(this).toMutableList()

        // without any photo there is nothing to preview
        if(items.isEmpty() || items.size == 0)
            finish()

        // set the adapter
        val photoPreviewAdapter = PhotoAdapter(items)
        // The adapter gets the mutable list, the same instance the delete listener receives.
        findViewById<ViewPager2>(R.id.photo_view_pager)!!.adapter = photoPreviewAdapter

        // Posting runs the jump after the pager has processed its new adapter; calling
        // setCurrentItem directly could run before the pages exist.
        findViewById<ViewPager2>(R.id.photo_view_pager)!!.post(NewestPageTask(items, this))
        // Watch for page changes
        findViewById<ViewPager2>(R.id.photo_view_pager)!!
            .registerOnPageChangeCallback(PreviewPageCallback(items, this))
        // set the click listeners
        findViewById<ImageButton>(R.id.back_button)!!.setOnClickListener(ActivityClickListener(this, 0))
        // The share listener gets the activity and the list, and can use findCachedView to reach
        // the current views.
        findViewById<ImageButton>(R.id.share_button)!!.setOnClickListener(ShareClickListener(this, items))
        findViewById<ImageButton>(R.id.delete_button)!!.setOnClickListener(DeleteClickListener(items, this, photoPreviewAdapter))
    }

    /** The view with this id in the preview's layout (the share and delete listeners use it). */
    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Get ad size
     */
    fun getAdSize() : AdSize {

        // Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        // Before layout the container's width is 0, so the full screen width is used instead.
        var adWidthPixels = findViewById<FrameLayout>(R.id.adview_container_preview_activity)!!.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = widthPixels
        }
        // Ad sizes are given in dp: 1080 px at density 2.75 gives 392.7, truncated to 392.
        val adWidth = (adWidthPixels / density).toInt()

        // Get the ad size and return it for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    override fun onDestroy() {
        // The ad view is destroyed before the activity's own teardown.
        adView?.destroy()
        super.onDestroy()
    }

    /** Called when leaving the activity  */
    override fun onPause() {
        // The ad is paused before the activity pauses and resumed only after it has resumed.
        adView?.pause()
        super.onPause()
    }

    /** Called when returning to the activity  */
    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
