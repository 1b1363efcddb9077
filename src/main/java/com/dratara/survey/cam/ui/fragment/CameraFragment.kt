package com.dratara.survey.cam.ui.fragment

import a0.ImageCaptureHolder
import a0.ImageSaverHolder
import ab.BaseFragment
import ab.PermissionHelper
import android.animation.AnimatorSet
import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Animation
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import be.CameraSettings
import com.google.android.material.slider.Slider
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.viewmodel.CameraViewModel
import com.dratara.survey.cam.ui.viewmodel.MainViewModel
import f.g_2
import java.util.Date
import java.util.Timer
import java.util.concurrent.ExecutorService
import o0.d_2
import wa.CameraCallback
import za.AppSettings
import za.DialogClickListener
import za.PhotoListener

class CameraFragment : BaseFragment(0) {
    val maxLabels: Int = 14
    var autoFlash: Boolean = true
    /**
     * -1 is never a real filter count, so the first updateTextLabels call always hides the filter
     * groups.
     */
    var selectedFilter: Int = -1

    /**
     * rotateControls switches the logo and layout visibility only while this is 1.
     */
    var currentStep: Int = 1
    var flashMode: Int = 2

    var timer: Timer = Timer()

    var gridEnabled: Boolean = true
    var minZoomRatio = 1f
    var brightnessLevel = 1f

    var resumed: Boolean = true
    val savedArguments = Bundle()

    /**
     * Scoped to this fragment, so a new instance is made when the fragment is destroyed for good.
     */
    val cameraViewModel: CameraViewModel by viewModels()
    /**
     * Shared with the host activity and with any other fragment that asks for it through
     * activityViewModels().
     */
    val mainViewModel: MainViewModel by activityViewModels()

    val broadcastReceiver: PhotoListener = PhotoListener(this, 7)

    /**
     * The registration runs in a property initializer because activity result launchers must be
     * registered before the fragment is started. The result value is ignored and takePhoto() runs
     * whenever the launched activity returns.
     */
    val activityLauncher = registerForActivityResult(g_2()) {
        takePhoto()
    }

    /**
     * Must be assigned before rotateControls is called. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controls: View

    lateinit var displayMetrics: DisplayMetrics
    lateinit var controlsAnimator: AnimatorSet
    var captureActive = false
    lateinit var autoCompleteView: AutoCompleteTextView
    lateinit var hideAnimator: AnimatorSet
    lateinit var labelAdapter: ArrayAdapter<*>
    lateinit var binding: CameraSettings
    lateinit var startDate: Date
    lateinit var endDate: Date
    var firstIndex: Int = 0
    var lastIndex: Int = 0

    lateinit var fadeInAnimation: Animation
    lateinit var fadeOutAnimation: Animation
    lateinit var diminishLittleAnim: Animation
    lateinit var expandLittleAnim: Animation
    lateinit var entryAnimation: Animation
    lateinit var exitAnimation: Animation
    lateinit var binding2: CameraCallback

    lateinit var container: ConstraintLayout

    /** View that displays the camera preview. */
    lateinit var viewFinder: PreviewView

    /** Local broadcast manager used for communication within the app. **/
    lateinit var broadcastManager: LocalBroadcastManager

    lateinit var orientationListener: PermissionHelper

    lateinit var prefs: SharedPreferences

    lateinit var imageSaver: ImageSaverHolder

    lateinit var imageAnalysis: ImageCaptureHolder

    lateinit var camera: LifecycleCamera

    lateinit var cameraControl: d_2

    lateinit var zoomSlider: Slider

    lateinit var cameraExecutor: ExecutorService

    var timerSeconds: Int = 0
    var zoomProgress: Int = 0
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var brightnessProgress: Int = 0
    var settingsVisible: Boolean = false
    var lastCaptureTime: Long = 0L


    companion object {

        const val DEFAULT_MODE: Int = 0


        /**
         * Rotates every camera control to the given angle and, on step 1 only, shows the single
         * logo and control layout that match AppSettings.orientation and the watermark position.
         * Requires controls to be assigned; an orientation other than 0, 1 or 2 throws
         * IllegalStateException.
         */
        @JvmStatic
        fun rotateControls(fragment: CameraFragment, orientation: Int) {
            val views = arrayOf(
                fragment.controls.findViewById<View>(R.id.camera_grid_gallery_button),
                fragment.controls.findViewById<View>(R.id.camera_capture_button),
                fragment.controls.findViewById<View>(R.id.camera_note_button),
                fragment.controls.findViewById<View>(R.id.camera_gallery_button),
                fragment.controls.findViewById<View>(R.id.camera_settings_button),
                fragment.controls.findViewById<View>(R.id.photo_settings_switch_button),
                fragment.controls.findViewById<View>(R.id.photo_settings_no_timer_button),
                fragment.controls.findViewById<View>(R.id.photo_settings_5sec_timer_button),
                fragment.controls.findViewById<View>(R.id.photo_settings_10sec_timer_button),
                fragment.controls.findViewById<View>(R.id.photo_settings_flash_off),
                fragment.controls.findViewById<View>(R.id.photo_settings_auto_flash),
                fragment.controls.findViewById<View>(R.id.photo_settings_flash_on),
                fragment.controls.findViewById<View>(R.id.timer_stop_button),
                fragment.controls.findViewById<View>(R.id.timer_text),
                fragment.controls.findViewById<View>(R.id.high_brightness),
                fragment.controls.findViewById<View>(R.id.low_brightness),
                fragment.controls.findViewById<View>(R.id.high_zoom),
                fragment.controls.findViewById<View>(R.id.low_zoom),
                fragment.controls.findViewById<View>(R.id.brightness_text),
                fragment.controls.findViewById<View>(R.id.camera_photo_settings_button),
                fragment.controls.findViewById<View>(R.id.camera_editor_button),
            )

            // rotation() sets an absolute angle, so repeated calls with the same orientation do
            // not add up, and each call starts from the angle the last animation reached.
            for (view in views) {
                view.animate().rotation(orientation.toFloat()).start()
            }

            // On any other step only the rotation above is applied, and the logo and layout
            // visibility is left as it was.
            if (fragment.currentStep == 1) {
                // 0 = portrait, 1 = landscape left, 2 = landscape right.
                // The logo goes above when the watermark is at the bottom, below otherwise.
                when (AppSettings.orientation) {
                    0 -> {
                        // Unset preferences count as "watermark_bottom_left". Every other value,
                        // including unknown ones, puts the logo below. In every branch exactly one
                        // of the six logos and one of the three layouts ends up visible.
                        when (AppSettings.getPreferences().getString(
                            "watermark_position",
                            "watermark_bottom_left"
                        )) {
                            "watermark_bottom_left", "watermark_bottom_right" -> {
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_above).visibility=View.VISIBLE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_below).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_below).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_below).visibility=View.GONE
                            }
                            else -> {
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_below).visibility=View.VISIBLE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_below).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_below).visibility=View.GONE
                            }
                        }
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_portrait).visibility =
                            View.VISIBLE
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_landscape_left).visibility =
                            View.GONE
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_landscape_right).visibility =
                            View.GONE
                    }
                    1 -> {
                        when (AppSettings.getPreferences().getString(
                            "watermark_position",
                            "watermark_bottom_left"
                        )) {
                            "watermark_bottom_left", "watermark_bottom_right" -> {
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_above).visibility=View.VISIBLE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_below).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_below).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_below).visibility=View.GONE
                            }
                            else -> {
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_below).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_below).visibility=View.VISIBLE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_below).visibility=View.GONE
                            }
                        }
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_portrait).visibility =
                            View.GONE
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_landscape_left).visibility =
                            View.VISIBLE
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_landscape_right).visibility =
                            View.GONE
                    }
                    2 -> {
                        when (AppSettings.getPreferences().getString(
                            "watermark_position",
                            "watermark_bottom_left"
                        )) {
                            "watermark_bottom_left", "watermark_bottom_right" -> {
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_above).visibility=View.VISIBLE
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_below).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_below).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_below).visibility=View.GONE
                            }
                            else -> {
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_above).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_portrait_below).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_left_below).visibility=View.GONE
                                fragment.controls.findViewById<ImageView>(R.id.logo_landscape_right_below).visibility=View.VISIBLE
                            }
                        }
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_portrait).visibility =
                            View.GONE
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_landscape_left).visibility =
                            View.GONE
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_landscape_right).visibility =
                            View.VISIBLE
                    }
                    else -> error("Wrong orientation")
                }
            }
        }

        /** Displays a dialog telling that the photo was not saved. */
        @JvmStatic
        fun showPhotoNotSavedDialog(fragment: CameraFragment) {
            // requireContext() throws when the fragment is not attached, so if the fragment is
            // detached the dialog is skipped with no other notice.
            if (fragment.isAdded) {
                AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.photo_not_saved)
                    .setPositiveButton(R.string.ok, DialogClickListener(5))
                    .setIcon(R.drawable.ic_warning)
                    .setCancelable(true)
                    .create()
                    .show()
            }
        }

        /**
         * Copies the non-empty AppSettings.labelTexts into the indexed label groups (centre, left
         * and right text views) and makes those groups visible.
         */
        @JvmStatic
        fun updateTextLabels(fragment: CameraFragment) {
            // reset all text labels visibility
            if (fragment.selectedFilter != AppSettings.filterCount) {
                fragment.selectedFilter = AppSettings.filterCount
                for (i in 0 until AppSettings.filterCount) {
                    // Group ids count down from firstFilterIndex. With firstFilterIndex 5 and
                    // filterCount 3, groups 5, 4 and 3 are hidden.
                    val groupId = AppSettings.firstFilterIndex - i
                    fragment.setIndexedGroupVisible(groupId, false)
                }
            }

            var groupIndex = 1 // start from first label
            val totalLabels = AppSettings.labelCount

            for (i in 0 until totalLabels) {
                // Labels are read from the last to the first. With labelTexts ["A", "", "C"],
                // group 1 shows "C" and group 2 shows "A".
                val labelIndex = totalLabels - 1 - i
                val labelText = AppSettings.labelTexts[labelIndex]
                // Null or empty labels take no group, so the visible groups are numbered from 1
                // with no gaps.
                if (!labelText.isNullOrEmpty()) {
                    fragment.getTextView(groupIndex).text = labelText
                    fragment.getLeftTextView(groupIndex).text = labelText
                    fragment.getRightTextView(groupIndex).text = labelText
                    fragment.setIndexedGroupVisible(groupIndex, true)
                    groupIndex++
                }
            }
        }

        /** Tells whether the camera's exposure compensation range is not empty. */
        @JvmStatic
        fun hasZoomRange(camera: LifecycleCamera): Boolean {
            // The range comes from the camera's current exposure state, so the camera must already
            // be bound when this is called.
            val range = camera.cameraInfo.exposureState.exposureCompensationRange
            val zoomLo = range.lower.toFloat()
            val zoomHi = range.upper.toFloat()
            // A device without exposure compensation reports a range such as [0, 0], which gives
            // false. A range such as [-12, 12] gives true.
            return zoomLo != zoomHi && zoomLo < zoomHi
        }

    }
}
