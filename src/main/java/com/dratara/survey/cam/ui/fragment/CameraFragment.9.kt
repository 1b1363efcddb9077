package com.dratara.survey.cam.ui.fragment

import a0.f0_2
import a0.s_2
import ab.BaseFragment
import ab.CountdownTask
import android.app.Activity
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.view.View
import android.view.animation.Animation
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.slider.Slider
import com.dratara.survey.cam.R
import f1.h_2
import kotlin.jvm.internal.Ref
import java.util.Locale
import java.util.Timer
import o0.b_2
import o0.d_2
import oa.d0_2
import re.f_2
import t.y0_2
import za.AppSettings

// This file is the last part of the CameraFragment class. It deals with resetting the capture
// screen, the onboarding showcase sequence, the capture countdown timer, the state of the
// photo-settings switch and the visibility of indexed control groups.
// Members used here but declared in other parts of the class:
//   fun hidePhotoSettings()
//   fun getFadeOutAnim(): Animation
//   fun getLeftTextView(index: Int): TextView
//   fun getTextView(index: Int): TextView
//   fun getRightTextView(index: Int): TextView
//   fun initTimestamp()
//   fun showLogoBitmap(bitmap: Bitmap)
//   fun resetLogoLayout()
class CameraFragment : BaseFragment() {

    lateinit var controls: View
    lateinit var container: ConstraintLayout
    var captureActive = false
    var currentStep = 0
    lateinit var prefs:SharedPreferences
    lateinit var fadeOutAnimation: Animation
    lateinit var diminishLittleAnim: Animation
    lateinit var expandLittleAnim: Animation
    lateinit var entryAnimation: Animation
    lateinit var slideDownAnim: Animation
    var imageAnalysis : f0_2? = null
    var camera : b_2? = null
    var cameraControl: d_2? = null
    lateinit var slider: Slider
    var flagEnabled = false
    var lastIndex : Int = 0

    fun resetInterface() {
        initTimestamp()

        currentStep = 0

        captureActive = true

        // Turn the torch off; failures here must not stop the reset.
        try {
            // The tint and the torch call share one try. If the tint step throws, the torch is not
            // turned off either.
            controls.findViewById<ImageButton>(R.id.photo_settings_torch_button).imageTintList =
                ColorStateList.valueOf(h_2.getColor(requireContext(), R.color.white))
            // With no camera bound, the safe calls skip the torch call without error.
            camera?.c?.A?.o(false)
        } catch (e: Exception){}


        container.findViewById<Button>(R.id.interface_start_btn).isEnabled = true
        container.findViewById<ConstraintLayout>(R.id.interface_advert).isEnabled = true
        container.findViewById<View>(R.id.interface_start_btn).isClickable = true
        controls.findViewById<Button>(R.id.camera_project_btn).isEnabled = false
        controls.findViewById<Button>(R.id.camera_project_btn).isClickable = false
        // A missing logoPath key and an empty one both take the no-logo branch, because the
        // default here is "".
        if(prefs.getString("logoPath", "") == "")
        {
            container.findViewById<TextView>(R.id.interface_logo_touch_add_logo).visibility = View.VISIBLE
            container.findViewById<ImageButton>(R.id.interface_edit_logo_btn).visibility = View.GONE
            resetLogoLayout()
        }else{
            showLogoBitmap(AppSettings.logoForPhoto)
            container.findViewById<View>(R.id.interface_logo_touch_add_logo).visibility = View.GONE
            container.findViewById<ImageButton>(R.id.interface_edit_logo_btn).visibility = View.VISIBLE
        }
        // A stored company name gets the read-only text and an edit button. Without one, the
        // editable field and its reset button are shown instead.
        if(prefs.getString("companyName", "") != ""){
            controls.findViewById<TextView>(R.id.interface_company_text).visibility = View.VISIBLE
            controls.findViewById<ImageButton>(R.id.interface_edit_company_btn).visibility = View.VISIBLE
            controls.findViewById<ImageButton>(R.id.interface_companyInsert_reset_btn).visibility = View.GONE
            controls.findViewById<EditText>(R.id.interface_company_insert).visibility = View.GONE
        }else{
            controls.findViewById<EditText>(R.id.interface_company_insert).isEnabled = true
            controls.findViewById<EditText>(R.id.interface_company_insert).visibility = View.VISIBLE
            container.findViewById<ImageButton>(R.id.interface_companyInsert_reset_btn).visibility = View.VISIBLE
            controls.findViewById<TextView>(R.id.interface_company_text).visibility = View.GONE
            controls.findViewById<ImageButton>(R.id.interface_edit_company_btn).visibility = View.GONE
        }
        // Both the field and the text are filled whatever the branch above, so either one shows
        // the stored name when it becomes visible later.
        controls.findViewById<EditText>(R.id.interface_company_insert).setText(
            prefs.getString("companyName", "")
        )
        controls.findViewById<TextView>(R.id.interface_company_text).setText(
            prefs.getString("companyName", ""))

        controls.findViewById<AutoCompleteTextView>(R.id.interface_project_insert).setText(
            prefs.getString("project", "")
        )


        // hidePhotoSettings is called only while the photo settings layout is visible.
        if(controls.findViewById<LinearLayout>(R.id.photo_settings_layout).visibility == View.VISIBLE){
            hidePhotoSettings()
        }
        controls.findViewById<ConstraintLayout>(R.id.camera_advanced_controls_layout).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_capture_button).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_note_button).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_settings_button).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_editor_button).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_gallery_button).visibility = View.GONE
        // Alpha is left at 0, so making the gallery button visible again will not show it until
        // its alpha is raised.
        controls.findViewById<ImageButton>(R.id.camera_gallery_button).alpha = 0f
        controls.findViewById<ImageButton>(R.id.camera_grid_gallery_button).visibility = View.GONE


        controls.findViewById<View>(R.id.camera_portrait).visibility = View.GONE
        controls.findViewById<View>(R.id.camera_landscape_right).visibility = View.GONE
        controls.findViewById<View>(R.id.camera_landscape_left).visibility = View.GONE



        if(controls.findViewById<ConstraintLayout>(R.id.camera_advanced_controls_layout).visibility == View.VISIBLE)
            controls.findViewById<ConstraintLayout>(R.id.camera_advanced_controls_layout).startAnimation(getFadeOutAnim())
        controls.findViewById<ImageButton>(R.id.camera_capture_button).startAnimation(getFadeOutAnim())
        controls.findViewById<ImageButton>(R.id.camera_note_button).startAnimation(getFadeOutAnim())
        controls.findViewById<ImageButton>(R.id.camera_settings_button).startAnimation(getFadeOutAnim())
        controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).startAnimation(getFadeOutAnim())
        controls.findViewById<ImageButton>(R.id.camera_gallery_button).startAnimation(getFadeOutAnim())
        controls.findViewById<ImageButton>(R.id.camera_grid_gallery_button).startAnimation(getFadeOutAnim())
        controls.findViewById<Button>(R.id.camera_project_btn).startAnimation(getFadeOutAnim())
        // The fade-out is started and the view is set GONE straight after.
        controls.findViewById<Button>(R.id.camera_project_btn).visibility = View.GONE



        container.findViewById<View>(R.id.interface_project).visibility = View.VISIBLE
        // The project panel is made visible before the slide-down starts, so the animation can be
        // seen.
        container.findViewById<View>(R.id.interface_project).startAnimation(slideDownAnim)



        // These inputs are re-enabled so the project screen can be edited again after a capture
        // session.
        container.findViewById<View>(R.id.interface_logo_layout).isEnabled = true
        container.findViewById<AutoCompleteTextView>(R.id.interface_project_insert).isEnabled = true

        container.findViewById<View>(R.id.interface_project_reset_btn).isEnabled = true

        container.findViewById<View>(R.id.interface_start_btn).isEnabled = true
    }

    fun showShowcases(){
        // A false showShowCaseIntro turns off every showcase below. The default of true means a
        // fresh install sees them.
        if(!prefs.getBoolean("showShowCaseIntro", true)) return
        if(prefs.getBoolean("showShowCaseProjectInterface", true)){
            // This flag is cleared before the isAdded check. If the fragment is not attached, this
            // showcase is skipped for good rather than retried on a later call.
            prefs.edit().putBoolean("showShowCaseProjectInterface", false).apply()
            if(isAdded) {
                // The advert is hidden and the start screen is reset first, so showcase_area is
                // highlighted over the freshly reset layout.
                container.findViewById<ConstraintLayout>(R.id.interface_advert).visibility = View.GONE
                resetInterface()
                // requireActivity and requireContext throw IllegalStateException when the fragment
                // is detached, which is why every showcase sits behind isAdded.
                y0_2(requireActivity()).apply {
                    d(container.findViewById(R.id.showcase_area))
                    f_2.c(b as f_2)
                    d = 1
                    c = false
                    f_2.d(
                        b as f_2,
                        h_2.getColor(requireContext(), R.color.background_showcase)
                    )
                    f_2.g(b as f_2, h_2.getColor(requireContext(), R.color.white))
                    f_2.e(b as f_2, h_2.getColor(requireContext(), R.color.white))
                    f_2.f(b as f_2, h_2.getColor(requireContext(), R.color.white))
                    f_2.i(b as f_2)
                    f_2.j(b as f_2, (e as Activity).getString(R.string.ok))
                    f_2.l(b as f_2, (e as Activity).getString(R.string.short_intro))
                    f_2.k(b as f_2, getString(R.string.intro_project_interface, getString(R.string.start).uppercase(Locale.getDefault())))
                    f_2.h(b as f_2, 1500)
                    e()
                }
            }
        } else if(prefs.getBoolean("showShowCasePhotoCapture", true)){
            // The stage is picked by capturedPhotos. A count of 0 targets the capture button, 1
            // the note button and 2 the gallery button. Any other count shows nothing and leaves
            // showShowCasePhotoCapture set.
            when (prefs.getInt("capturedPhotos", 0)) {
                0 -> {
                    if(isAdded){
                        y0_2(requireActivity()).apply {
                            d(container.findViewById(R.id.camera_capture_button))
                            f_2.a(b as f_2)
                            f_2.b(b as f_2)
                            f_2.i(b as f_2)
                            f_2.d(
                                b as f_2,
                                h_2.getColor(requireContext(), R.color.background_showcase_light)
                            )
                            f_2.e(b as f_2, h_2.getColor(requireContext(), R.color.yellow_logo))
                            f_2.l(b as f_2, d0_2.j(getString(R.string.capture_photo_no_notes), 0))
                            f_2.h(b as f_2, 500)
                            e()
                        }
                    }
                }
                1 -> {
                    if(isAdded){
                        y0_2(requireActivity()).apply {
                            d(container.findViewById(R.id.camera_note_button))
                            f_2.a(b as f_2)
                            f_2.b(b as f_2)
                            f_2.i(b as f_2)
                            f_2.d(
                                b as f_2,
                                h_2.getColor(requireContext(), R.color.background_showcase_light)
                            )
                            f_2.e(b as f_2, h_2.getColor(requireContext(), R.color.yellow_logo))
                            f_2.l(b as f_2, d0_2.j(getString(R.string.capture_photo_notes), 0))
                            f_2.h(b as f_2, 400)
                            e()
                        }
                    }
                }
                2 -> {
                    // The flag is cleared only at count 2, so stages 0 and 1 appear again on each
                    // call until two photos are counted.
                    prefs.edit().putBoolean("showShowCasePhotoCapture", false).apply()
                    if(isAdded){
                        y0_2(requireActivity()).apply {
                            d(container.findViewById(R.id.camera_gallery_button))
                            f_2.a(b as f_2)
                            f_2.b(b as f_2)
                            f_2.i(b as f_2)
                            f_2.d(
                                b as f_2,
                                h_2.getColor(requireContext(), R.color.background_showcase)
                            )
                            f_2.e(b as f_2, h_2.getColor(requireContext(), R.color.yellow_logo))
                            f_2.l(b as f_2, (e as Activity).getString(R.string.capture_photo_gallery_title))
                            f_2.f(b as f_2, h_2.getColor(requireContext(), R.color.yellow_logo))
                            f_2.k(b as f_2, (e as Activity).getString(R.string.capture_photo_gallery_text))
                            f_2.h(b as f_2, 600)
                            e()
                        }
                    }
                }

            }
        } else {
            // This branch is reached on every call once both earlier flags are false. It does not
            // check showShowCaseSettings before showing.
            prefs.edit().putBoolean("showShowCaseSettings", false).apply()
            if(isAdded) {
                y0_2(requireActivity()).apply {
                    d(container.findViewById(R.id.camera_settings_button))
                    f_2.a(b as f_2)
                    f_2.b(b as f_2)
                    f_2.i(b as f_2)
                    f_2.d(
                        b as f_2,
                        h_2.getColor(requireContext(), R.color.background_showcase)
                    )
                    f_2.e(b as f_2, h_2.getColor(requireContext(), R.color.yellow_logo))
                    f_2.l(b as f_2, (e as Activity).getString(R.string.customise_settings))
                    f_2.h(b as f_2, 10)
                    e()
                }
            }
        }
    }

    var timer: Timer? = null

    fun startCountdown(){
        controls.findViewById<LinearLayout>(R.id.timer_layout).visibility = View.VISIBLE
        timer = Timer()
        val i = Ref.IntRef()
        // The IntRef holds a copy of lastIndex. Changes made through it do not write back to
        // lastIndex.
        i.element = lastIndex
        // A delay of 0 runs the first tick at once, then one every 1000 ms. The task runs on the
        // Timer's own background thread, not the main thread.
        timer?.schedule(CountdownTask(i, this, 1), 0, 1000)
    }
    // The switch button is only enabled when both camera selectors find a camera.
    fun updateSwitchButton(){
        // The button is enabled only if both selector calls return without
        // IllegalArgumentException. A null cameraControl counts as false. Because &&
        // short-circuits, the second check is skipped when the first fails.
        controls.findViewById<ImageButton>(R.id.photo_settings_switch_button).isEnabled =
            (cameraControl?.let {
                try {
                    s_2.c.d(it.e.a.k())
                    true
                }catch (e: IllegalArgumentException){
                    false
                }
            } ?: false) && (cameraControl?.let {
                try {
                    s_2.b.d(it.e.a.k())
                    true
                }catch (e: IllegalArgumentException){
                    false
                }
            } ?: false)
    }

    /**
     * All three views for one index always change together, so a group is never left partly shown.
     */
    fun setIndexedGroupVisible(index: Int, visible: Boolean) {
        if (visible) {
            getTextView(index).visibility = View.VISIBLE
            getLeftTextView(index).visibility = View.VISIBLE
            getRightTextView(index).visibility = View.VISIBLE
        } else {
            getTextView(index).visibility = View.GONE
            getLeftTextView(index).visibility = View.GONE
            getRightTextView(index).visibility = View.GONE
        }
    }
}
