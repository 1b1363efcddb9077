package com.dratara.survey.cam.ui.fragment

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.legacy.widget.Space
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.google.android.material.slider.Slider
import com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback.DismissEvent
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.remoteconfig.ktx.get
import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import com.dratara.survey.cam.databinding.FragmentCameraBinding
import com.dratara.survey.cam.ui.activity.MainActivity
import com.dratara.survey.cam.ui.viewmodel.CameraViewModel
import com.dratara.survey.cam.ui.viewmodel.MainViewModel
import com.dratara.survey.cam.utils.dataclass.EditorBundle
import com.dratara.survey.cam.utils.dataclass.GridGalleryBundle
import app.listeners2.GalleryThumbnailLoader
import app.listeners2.NoOpDialogListener
import app.listeners2.OrientationListener
import app.listeners2.PreviewTouchListener
import camera.CameraMode
import za.PhotoListener
import core.AppState
import android.content.DialogInterface
import androidx.core.text.HtmlCompat
import androidx.core.util.Preconditions
import ads.DelayedAdOpen
import app.camera.runnables.FragmentRunnable
import app.camera.tasks.CameraRunnable
import app.listeners2.PhotoLogoDialogListener
import app.listeners2.ResumeCoroutine
import app.listeners2.ResumeTimerTask
import app.listeners2.ReviewDialogListener
import base.PermissionDialogListener
import base.PhotoCaptureCallback
import app.listeners2.DirectionTimerTask
import app.listeners2.BrightnessSliderListener
import app.listeners2.CameraResumeCoroutine2
import camera.AdCloseCallback
import camera.RecommendClickListener
import cb.IntroDialog
import cb.OldPaywallDialog
import cb.PhotoPaywallDialog
import com.dratara.survey.cam.fragments.ClearFlagTimerTask
import com.dratara.survey.cam.fragments.HideProjectPanelCoroutine
import com.dratara.survey.cam.fragments.NoOpBackCallback
import com.dratara.survey.cam.fragments.ReadyTimerTask
import com.dratara.survey.cam.fragments.TimerTickTask
import com.dratara.survey.cam.fragments.previewControls
import com.dratara.survey.cam.fragments.resetNoteFields
import com.dratara.survey.cam.fragments.showControlsCoroutine
import dialog.RequestJobDetailsDialog
import helpers.PermissionUtils
import tasks.TaskRunner
import kotlin.jvm.internal.Ref
import logo.LogoDefaults
import models.UserInfo
import p0.ScaleListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.Objects
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.concurrent.schedule
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraFragment : Hilt_CameraFragment(R.layout.fragment_camera) {
    val maxLabels: Int = 14
    var autoFlash: Boolean = true
    /**
     * Starts at -1, so the first updateTextLabels call sees a change from AppState.filterCount
     * (unless that count is also -1) and runs its hide pass; after that it holds the last count
     * seen, and the hide pass runs again only when the count changes.
     */
    var selectedFilter: Int = -1

    /**
     * 0 shows the project start panel, 1 the capture controls and 2 the note entry.
     * rotateControls switches the logo and layout visibility only while this is 1.
     */
    @JvmField
    var currentStep: Int = 1
    /**
     * Read from the prefs key flash_mode in bindUseCases, with 2 when the key is missing, and
     * handed unchanged to ImageCapture.Builder.setFlashMode; a new value takes effect only at the
     * next bind.
     */
    var flashMode: Int = 2

    /**
     * Replaced by onResume and by startCountdown, and onPause cancels whichever Timer is current.
     * A cancelled java.util.Timer rejects new tasks with IllegalStateException, so anything that
     * schedules on this field must run after onResume has created a fresh one.
     */
    @JvmField
    var timer: Timer = Timer()
    /**
     * onResume points this at the same Timer it stores in timer; if startCountdown later replaces
     * timer with the countdown's own Timer, onPause still reaches the resume tasks through this
     * field and cancels both timers.
     */
    private var resumeTimer: Timer? = null

    var gridEnabled: Boolean = true
    /**
     * Both bounds are read from the bound camera's zoom state at the end of a successful
     * bindUseCases and fall back to 1 when the state has no value yet; until a bind succeeds they
     * stay at 1, so the range between them is empty.
     */
    @JvmField
    var minZoomRatio = 1f
    @JvmField
    var maxZoomRatio = 1f

    /**
     * True from onResume to onPause, so timer and listener code can tell whether the screen is in
     * the foreground.
     */
    var resumed: Boolean = true
    /**
     * Read by onViewCreated only when currentStep is 0, to restore the start panel's company, logo
     * and project fields. A missing key reads as false or null, so with an empty Bundle every
     * restored view is hidden and the restored texts are empty.
     */
    val savedArguments = Bundle()

    /**
     * cameraViewModel belongs to this fragment, while mainViewModel is shared with the host
     * activity, so flags kept there, such as hasLoaded, outlive a recreation of this fragment.
     */
    val cameraViewModel: CameraViewModel by viewModels()
    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Registered for the key_event_action local broadcast in onViewCreated and unregistered in
     * onDestroyView; the two calls must stay paired, or a recreated view would register a second
     * time.
     */
    val broadcastReceiver: PhotoListener = PhotoListener(this)

    /**
     * Registered as a property so the launcher exists before the fragment reaches STARTED, as the
     * Activity Result API requires. Every result, whatever its code, leads to a photo through
     * takePhoto.
     */
    val activityLauncher = registerForActivityResult(StartActivityForResult()) {
        takePhoto()
    }

    /**
     * Every capture control, overlay text and logo view is looked up under this view. Reading it
     * before it is assigned throws UninitializedPropertyAccessException, which is why onPause
     * checks isInitialized first.
     */
    lateinit var controls: View

    /**
     * Filled in bindUseCases from the display's real size, which includes the system bars, and
     * used there to choose the aspect ratio.
     */
    lateinit var displayMetrics: DisplayMetrics
    /**
     * This animator and hideAnimator are both cancelled in onDestroyView, so they never run
     * against a destroyed view.
     */
    var controlsAnimator: AnimatorSet? = null
    /**
     * Cleared by startCapture when a shot is queued and set again by resetInterface when the start
     * panel comes back.
     */
    var captureActive = false
    lateinit var autocomplete: AutoCompleteTextView
    var hideAnimator: AnimatorSet? = null
    lateinit var labelAdapter: ArrayAdapter<*>
    /**
     * Holds a coroutine Job; onDestroyView cancels it when it is set.
     */
    private var _binding: Job? = null
    /**
     * endDate doubles as the token of the running clock in initTimestamp: each call stores a new
     * Date object there, and an older clock stops when it sees a different object.
     */
    lateinit var startDate: Date
    lateinit var endDate: Date
    var firstIndex: Int = 0
    /** The self-timer delay in seconds (0, 5 or 10) that startCountdown counts down from. */
    @JvmField
    var lastIndex: Int = 0

    /**
     * All six animations are loaded once in onCreate; resetInterface uses fadeOutAnimation and
     * exitAnimation to hide the capture controls and slide the start panel in.
     */
    lateinit var fadeInAnimation: Animation
    lateinit var fadeOutAnimation: Animation
    lateinit var diminishLittleAnim: Animation
    lateinit var expandLittleAnim: Animation
    lateinit var entryAnimation: Animation
    lateinit var exitAnimation: Animation
    /**
     * Set in onCreateView only after every required view was found, and cleared in onDestroyView;
     * reading binding2 while it is null throws NullPointerException through the !! below.
     */
    private var _binding2: FragmentCameraBinding? = null
    private val binding2 get() = _binding2!!

    /**
     * The fragment's root ConstraintLayout, assigned first in onViewCreated; the start-panel
     * views, the preview and the showcase target are looked up under it.
     */
    lateinit var container: ConstraintLayout

    /** View that displays the camera preview. */
    lateinit var viewFinder: PreviewView

    /** Local broadcast manager used for communication within the app. **/
    lateinit var broadcastManager: LocalBroadcastManager

    /**
     * Enabled in onResume and disabled in onPause, each time inside a try that swallows any
     * exception, so a listener that was never assigned does not stop either callback.
     */
    lateinit var orientationListener: OrientationListener

    /**
     * The direction switches are read from prefs, while watermark position, colour and size come
     * from AppState.getDefaultPreferences(). If photoDirectionPref is false, all six layouts stay hidden
     * and the arrows, colours and sizes keep their previous values.
     */
    lateinit var prefs: SharedPreferences

    /**
     * The ImageCapture use case built by each bindUseCases; while it is null, because no bind has
     * run yet, updateImageRotation sets the rotation but takes no picture.
     */
    @JvmField
    var imageSaver: ImageCapture? = null

    /**
     * Holds the Preview use case built by bindUseCases; its surface provider is set to viewFinder
     * only after the bind succeeds.
     */
    @JvmField
    var imageAnalysis: Preview? = null

    /**
     * The camera returned by bindToLifecycle; it stays null until a bind succeeds, so every reader
     * goes through a safe call and the torch, zoom and exposure code does nothing before then.
     */
    @JvmField
    var camera: LifecycleCamera? = null

    /**
     * The ProcessCameraProvider stored by bindCameraUseCases; bindUseCases throws
     * IllegalStateException while it is null, and updateSwitchButton disables the lens switch.
     */
    @JvmField
    var cameraControl: ProcessCameraProvider? = null

    /**
     * Bound to exposure compensation only when it is set and hasZoomRange reports a non-empty
     * range for the newly bound camera.
     */
    var brightnessSlider: Slider? = null

    /**
     * The single thread on which ImageCapture delivers PhotoCaptureCallback, so captures are
     * handled one after another. Created in onViewCreated and shut down in onDestroyView; shutdown
     * lets a queued callback finish but accepts no new one.
     */
    lateinit var cameraExecutor: ExecutorService

    var timerSeconds: Int = 0
    var zoomProgress: Int = 0
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var brightnessProgress: Int = 0
    var settingsVisible: Boolean = false
    var lastCaptureTime: Long = 0L

    /**
     * Base size, in pixels, for the direction overlay. Label text is 1.5x, angle text 0.7x and the
     * arrow 2.2x this value, each times the watermark text-size scale. While it is 0, every size
     * works out to 0, so the texts and arrows have no visible size. updateCameraUi sets it from
     * the display size.
     */
    var lastState = 0

    /**
     * onActivityResult acts only on this request code combined with RESULT_OK; any other code or a
     * cancelled pick passes through untouched.
     */
    @JvmField
    val LOAD_IMAGE_REQUEST_CODE = 3003
    /**
     * Set in onCreate from whether the device reports a camera flash at all, independent of the
     * lens that is bound.
     */
    private var hasFlashUnit: Boolean = false
    /**
     * Counts the calls of showInterstitialAd that reach the ad check; the ad is shown once this
     * reaches the remote-config threshold, which is 1 when remote config is missing.
     */
    private var interstitialCounter: Long = 0L
    private var mode: Int = 0
    lateinit var slider: Slider
    var flagEnabled = false

    // State that the camera listeners (app.listeners2) keep on the screen.
    /** 1 for a capture without a note (also the state that allows tap to focus), 2 with a note. */
    @JvmField
    var captureMode = 1
    /** Set once the controls are shown after Start (ReadyTimerTask); tap to focus needs it. */
    @JvmField
    var isActive = false
    /** Cleared while a note is saved, set again once the capture controls are back. */
    @JvmField
    var autoFocusEnabled = false
    /** The controls' angle (0, 90 or -90) and the device orientation (0, 1, 2) it was set for. */
    @JvmField
    var orientation = 0
    @JvmField
    var rotation = 0
    /** When the preview was last tapped to focus; the focus circle hides a second later. */
    @JvmField
    var timeFocus1 = Date()
    /** Vertical offset of the focus circle from the tap. */
    @JvmField
    var focusCircleOffsetY = 0

    /**
     * Helpers that take the fragment as a parameter and are exposed as JVM static methods, so
     * listener and task classes can call them without an instance method.
     */
    companion object {

        const val DEFAULT_MODE: Int = 0


        /**
         * Rotates every camera control to the given angle and, on step 1 only, shows the single
         * logo and control layout that match AppState.deviceOrientation and the watermark position.
         * Requires controls to be assigned; an orientation other than 0, 1 or 2 throws
         * IllegalStateException.
         */
        @JvmStatic
        fun rotateControls(fragment: CameraFragment, orientation: Int) {
            // Every id must exist under controls: findViewById returns null for a missing one, and
            // the loop then throws NullPointerException on animate().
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

            // animate() runs from each view's current rotation, so calling again with the same
            // angle shows no movement, and a new angle replaces an animation still running on that
            // property.
            for (view in views) {
                view.animate().rotation(orientation.toFloat()).start()
            }

            // Example: a turn to landscape at step 2 (note entry) rotates the buttons, but
            // camera_portrait and the logos keep their visibility until a later call made while
            // currentStep is 1.
            if (fragment.currentStep == 1) {
                // 0 = portrait, 1 = landscape left, 2 = landscape right.
                // The logo goes above when the watermark is at the bottom, below otherwise.
                when (AppState.deviceOrientation) {
                    0 -> {
                        // A missing watermark_position key reads as watermark_bottom_left, so the
                        // logo goes above; both top positions, and any unknown value, take the
                        // else branch and put it below.
                        when (AppState.getDefaultPreferences().getString(
                            "watermark_position",
                            "watermark_bottom_left"
                        )) {
                            "watermark_bottom_left", "watermark_bottom_right" -> {
                                // All six logos are set explicitly in every branch, so exactly one
                                // ends VISIBLE and the logo from a previous orientation is always
                                // hidden.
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
                        // Only the control layout for the current orientation is visible; the
                        // other two branches follow the same pattern with their own layout.
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_portrait).visibility =
                            View.VISIBLE
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_landscape_left).visibility =
                            View.GONE
                        fragment.controls.findViewById<LinearLayout>(R.id.camera_landscape_right).visibility =
                            View.GONE
                    }
                    1 -> {
                        when (AppState.getDefaultPreferences().getString(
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
                        when (AppState.getDefaultPreferences().getString(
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
            // isAdded guards requireContext, which throws once the fragment is detached; in that
            // case the dialog is skipped and nothing else happens.
            if (fragment.isAdded) {
                AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.photo_not_saved)
                    .setPositiveButton(R.string.ok, NoOpDialogListener.INSTANCE)
                    .setIcon(R.drawable.ic_warning)
                    .setCancelable(true)
                    .create()
                    .show()
            }
        }

        /**
         * Copies the non-empty AppState.pageNames into the indexed label groups (centre, left
         * and right text views) and makes those groups visible.
         */
        @JvmStatic
        fun updateTextLabels(fragment: CameraFragment) {
            // reset all text labels visibility
            if (fragment.selectedFilter != AppState.filterCount) {
                // The hide pass runs only when AppState.filterCount differs from the count seen
                // last time; it hides groups from maxPages downward, filterCount of them.
                fragment.selectedFilter = AppState.filterCount
                for (i in 0 until AppState.filterCount) {
                    // Example: maxPages 6 and filterCount 2 give groupId 6 and then 5. Any id
                    // outside 1..5, including 0 or a negative one, falls to the else branch of the
                    // getters and acts on group 6.
                    val groupId = AppState.maxPages - i
                    fragment.setIndexedGroupVisible(groupId, false)
                }
            }

            // Groups are filled from 1 upward with no gaps while pageNames is read from its last
            // index down. Example: maxPages 6 with only pageNames[4] and pageNames[1] non-empty
            // puts pageNames[4] in group 1 and pageNames[1] in group 2.
            var groupIndex = 1 // start from first label
            val totalLabels = AppState.maxPages

            for (i in 0 until totalLabels) {
                val labelIndex = totalLabels - 1 - i
                val labelText = AppState.pageNames[labelIndex]
                // Null or empty names are skipped and use no group. A group filled by an earlier
                // call stays visible unless filterCount changed, and a seventh non-empty name
                // lands on group 6 again, since every index above 5 maps to text_6.
                if (!labelText.isNullOrEmpty()) {
                    fragment.getTextView(groupIndex).text = labelText
                    fragment.getLeftTextView(groupIndex).text = labelText
                    fragment.getRightTextView(groupIndex).text = labelText
                    fragment.setIndexedGroupVisible(groupIndex, true)
                    groupIndex++
                }
            }
        }

        /** Shows the newest photo on the gallery button (GalleryThumbnailLoader). */
        @JvmStatic
        fun refreshGalleryButton(fragment: CameraFragment) {
            // The button is found before the launch, on the calling thread; the load runs in
            // lifecycleScope, so it is cancelled if the fragment is destroyed first.
            val galleryButton = fragment.controls.findViewById<ImageButton>(R.id.camera_gallery_button)
            fragment.lifecycleScope.launch {
                GalleryThumbnailLoader(fragment.requireContext(), galleryButton).load()
            }
        }

        /**
         * Runs on a timer after a note is saved (PreviewTimerTask): the photo is stamped and saved
         * with the note just entered, and the capture controls come back, for a capture without a
         * note, once it is saved.
         */
        @JvmStatic
        fun applyCaptureSettings(fragment: CameraFragment) {
            // activity is null once the fragment is detached, and then nothing runs. runOnUiThread
            // lets a Timer thread call this while the view work still happens on the main thread.
            fragment.activity?.runOnUiThread {
                if (fragment.isAdded) {
                    // The mode goes back to the no-note value before savePhoto starts, so the
                    // fragment is already in that mode when the saved photo is handled.
                    fragment.captureMode = 1
                    PhotoCaptureCallback.savePhoto(fragment)
                }
            }
        }

        /** Tells whether the camera's exposure compensation range is not empty. */
        @JvmStatic
        fun hasZoomRange(camera: LifecycleCamera): Boolean {
            // The range checked is exposure compensation. A camera without it reports the range
            // [0, 0], which returns false and leaves the brightness slider unbound; a range of
            // [-12, 12] returns true.
            val range = camera.cameraInfo.exposureState.exposureCompensationRange
            val zoomLo = range.lower.toFloat()
            val zoomHi = range.upper.toFloat()
            return zoomLo != zoomHi && zoomLo < zoomHi
        }

    }

    /**
     * Rebuilds and binds the Preview and ImageCapture use cases. It needs viewFinder attached to a
     * display, because getRealMetrics is called on it, controls assigned, and cameraControl set by
     * bindCameraUseCases. It can be called again, since unbindAll clears the earlier binding
     * before the new one is made.
     */
    fun bindUseCases() {
        displayMetrics = DisplayMetrics().also { this.viewFinder.display.getRealMetrics(it) }
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        // 0 = 4:3, 1 = 16:9
        val aspectRatio = when (AppState.getDefaultPreferences().getString("aspect_ratio_photo", "")) {
            "4_3" -> 0
            "16_9" -> 1
            else -> {
                // Reached only when no ratio is saved; the screen ratio decides and is stored, so
                // later binds skip this. Example: 1080x2400 gives 2.22, which is 0.89 from 4:3 and
                // 0.44 from 16:9, so 16:9 is chosen; 1536x2048 gives exactly 4/3, and a tie also
                // picks 4:3.
                val previewRatio = max(screenWidth, screenHeight) / min(screenWidth, screenHeight).toDouble()
                if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
                    AppState.getDefaultPreferences().edit().putString("aspect_ratio_photo", "4_3").apply()
                    0
                } else {
                    AppState.getDefaultPreferences().edit().putString("aspect_ratio_photo", "16_9").apply()
                    1
                }
            }
        }
        Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // Posted rather than run inline, so FragmentRunnable kind 3 runs on the main thread after
        // the messages already queued there.
        controls.findViewById<View>(R.id.camera_space_text).post(FragmentRunnable(this, 3))
        flashMode = prefs.getInt("flash_mode", 2)
        // When the bound camera reports the torch as on, the torch is switched off and its button
        // tint reset to white before the rebind, so the button matches the torch afterwards.
        val isFlashOn = camera?.cameraInfo?.torchState?.value == 1
        if (isFlashOn) {
            val torchButton = controls.findViewById<ImageButton>(R.id.photo_settings_torch_button)
            torchButton.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            camera?.cameraControl?.enableTorch(false)
        }
        // The advanced controls panel is closed on every bind.
        controls.findViewById<ConstraintLayout>(R.id.camera_advanced_controls_layout).visibility = View.GONE
        val rotation = viewFinder.display.rotation
        // Throws when called before bindCameraUseCases has stored the provider.
        val cameraProvider = cameraControl ?: throw IllegalStateException("Camera initialization failed.")
        val lensFacing = AppState.lensFacing
        // checkArgument throws IllegalArgumentException for -1. Any other value, including a lens
        // the device lacks, passes here and fails in bindToLifecycle, where the catch below turns
        // it into the camera-unavailable screen.
        Preconditions.checkArgument(lensFacing != -1, "The specified lens facing is invalid.")
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        val previewBuilder = Preview.Builder()
        previewBuilder.setTargetAspectRatio(if (aspectRatio == -1) 0 else aspectRatio)
        previewBuilder.setTargetRotation(rotation)
        imageAnalysis = previewBuilder.build()
        // 0 = maximise quality, 1 = minimise latency
        val detectorMode = when (AppState.getDefaultPreferences().getString("photo_capture_mode", "maximise_quality")) {
            "minimise_latency" -> 1
            else -> 0
        }
        // Preview and ImageCapture get the same aspect ratio and target rotation, so the saved
        // photo has the framing that the preview showed.
        val imageSaverBuilder = ImageCapture.Builder()
        imageSaverBuilder.setCaptureMode(detectorMode)
        imageSaverBuilder.setTargetAspectRatio(if (aspectRatio == -1) 0 else aspectRatio)
        // flashMode was reread from prefs at the top of this method, so a changed flash setting
        // reaches the camera through a rebind.
        imageSaverBuilder.setFlashMode(flashMode)
        imageSaverBuilder.setTargetRotation(rotation)
        imageSaver = imageSaverBuilder.build()
        // Unbind every camera that is still bound before binding the new use cases, so the same
        // use cases are not bound to two lifecycles.
        cameraProvider.unbindAll()
        try {
            // Bound to this fragment rather than to viewLifecycleOwner, so the camera follows the
            // fragment's own lifecycle: it stops at onStop and is released when the fragment is
            // destroyed.
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis!!, imageSaver!!) as LifecycleCamera
            // When the range is empty, the slider is not bound and keeps whatever bounds and
            // listeners it had before.
            if (hasZoomRange(camera!!)) {
                brightnessSlider?.let {
                    bindSlider(it, camera!!)
                }
            }
            // Each bind resets zoom: the zoom slider goes to 0 and the camera's ratio to 1.
            controls.findViewById<Slider>(R.id.slider_zoom).value = 0.0f
            camera?.cameraControl?.setZoomRatio(1.0f)
            imageAnalysis?.setSurfaceProvider(viewFinder.surfaceProvider)
            // Read after the bind because zoom state exists only for a bound camera; a state with
            // no value yet leaves both bounds at 1.
            minZoomRatio = camera?.cameraInfo?.zoomState?.value?.minZoomRatio ?: 1.0f
            maxZoomRatio = camera?.cameraInfo?.zoomState?.value?.maxZoomRatio ?: 1.0f
            // The logos are placed again because the bind also follows orientation and watermark
            // changes.
            refreshLogos()
        } catch (exc: Exception) {
            // Any bind failure lands here. Navigation happens only while this screen is the
            // current destination, so a second failure, or a failure after the user has left, does
            // not try to navigate again.
            Log.e("CameraFragment", "Use case binding failed", exc)
            val currentDestinationId = findNavController().currentDestination?.id
            if (currentDestinationId == R.id.cameraFragment) {
                findNavController().navigate(
                    R.id.action_cameraFragment_to_cameraUnavailableFragment
                )
            }
        }
    }

    fun updateImageRotation() {
        // Orientation 1 maps to -90 degrees, 2 to 90 and any other value to 0. The rotation is
        // set before takePicture, so the capture callback sees it.
        val rotation = when (AppState.deviceOrientation) {
            1 -> -90F
            2 -> 90F
            else -> 0F
        }
        // The rotation is stored in AppState before the capture starts, so PhotoCaptureCallback
        // can read it when the image arrives.
        AppState.imageRotation = rotation
        // Does nothing while imageSaver is null. The callback runs on cameraExecutor, off the main
        // thread.
        imageSaver?.takePicture(cameraExecutor, PhotoCaptureCallback(this))
    }

    fun checkStorageSpace(): Boolean {
        // Measures free space on the data partition only.
        val stat = StatFs(Environment.getDataDirectory().absolutePath)
        val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
        // Integer division rounds down, and the limit is strictly above 100 MiB. Example:
        // 4096-byte blocks with 25,600 free make 104,857,600 bytes, exactly 100 MiB, so the result
        // is false.
        val megAvailable = bytesAvailable / (1024 * 1024)
        return if (megAvailable > 100) {
            return true
        } else {
            // Shows the warning and returns false at once; the caller has to stop the capture
            // itself.
            AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setMessage(R.string.low_disk_space)
                .setPositiveButton(R.string.ok, NoOpDialogListener.INSTANCE)
                .setCancelable(true)
                .create()
                .show()
            return false
        }
    }

    /**
     * The grid gallery button (camera_grid_gallery_button; nothing in the recovered code wired it):
     * the media-permission gate of onGalleryClick, aimed at the grid gallery (GalleryFragment). The
     * gallery button itself opens the swipe preview (NavigationClickListener kind 0).
     */
    fun onGridGalleryClick() {
        // galleryFragmentId stays set after this call, so later onGalleryClick calls also go to
        // the grid gallery until something else changes it.
        cameraViewModel.galleryFragmentId = R.id.galleryFragment
        onGalleryClick()
    }

    /**
     * Checks media permission first. With it granted, gallerySwipeFragment as galleryFragmentId
     * leads home and any other id opens the grid gallery; without it, a non-cancelable dialog
     * explains why, and its OK hands the request to PermissionDialogListener, with kind 0 when a
     * rationale is due and kind 1 otherwise.
     */
    fun onGalleryClick() {
        val permission = PermissionUtils.mediaPermissions()
        // SDK_INT above 33 means API 34 and up; API 33 itself still gets the gallery text.
        val permissionText = if(Build.VERSION.SDK_INT>33){
            R.string.media_permission_text
        }else{
            R.string.media_permission_gallery_text
        }
        if (PermissionUtils.hasPermissions(requireContext(), permission)) {
            if(cameraViewModel.galleryFragmentId==R.id.gallerySwipeFragment){
                // A host that is not MainActivity makes the swipe-gallery path do nothing at all.
                val mainActivity = requireActivity() as? MainActivity
                if (mainActivity != null) {
                    val screen = mainActivity.remoteConfig?.get("show_interstitial_before_swipe_gallery")?.asBoolean() ?: false
                    if (screen) {
                        mainViewModel.isOnline.value == true
                        // Always false: the interstitial before the swipe gallery is never shown here
                        if (1 == 0) {
                            if (!prefs.getBoolean("showShowCaseIntro", true)) {
                                showInterstitialAd(R.id.gallerySwipeFragment)
                                return
                            }
                        }
                    }
                    navigateToHome()
                }
            }else{
                navigateToGallery()
            }
        } else {
            // Both branches show the same text; only the kind handed to PermissionDialogListener
            // differs.
            if (PermissionUtils.shouldShowRationale(requireActivity(), permission)) {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.permission_required)
                    .setMessage(permissionText)
                    .setPositiveButton(R.string.ok, PermissionDialogListener(this, permission, 0))
                    .setCancelable(false)
                    .create()
                    .show()
            } else {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.permission_required)
                    .setMessage(permissionText)
                    .setPositiveButton(R.string.ok, PermissionDialogListener(this, permission, 1))
                    .setCancelable(false)
                    .create()
                    .show()
            }
        }
    }

    /** The answer to PermissionDialogListener's request: the gallery opens once it is granted. */
    @Deprecated("Fragment.onRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Rechecks the permissions instead of reading grantResults, so the gallery opens only when
        // all media permissions are now held; a denial ends the flow without another dialog.
        if (requestCode == PermissionDialogListener.MEDIA_PERMISSION_REQUEST_CODE &&
            PermissionUtils.hasPermissions(requireContext(), PermissionUtils.mediaPermissions())) {
            onGalleryClick()
        }
    }

    fun hideKeyboard() {
        try {
            // The hidden soft-input mode stays on the window after this call, so it also applies
            // to later focus changes.
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // Without a focused view there is no window token, and only the soft-input mode is
            // set.
            if (requireActivity().currentFocus != null && requireActivity().currentFocus!!.windowToken != null) {
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, 0)
            }
        } catch (ignored: Exception) {
            // requireActivity and requireContext throw when the fragment is detached; the catch
            // keeps that from crashing the caller.
            ignored.printStackTrace()
        }
    }

    /**
     * Handles the Enter key.
     *
     * When the key is released, clicks the button of the current step (the start
     * button at step 0, the note save button at step 2) and hides the keyboard.
     *
     * @param keyCode The key code associated with the event.
     * @param event The key event itself, containing additional information.
     * @return `true` if the event was handled, `false` otherwise.
     */

    fun handleEnterKey(keyCode: Int, event: KeyEvent): Boolean {
        // Returns true for every Enter release, even at step 1 where no button is clicked, so the
        // key goes no further than this handler then. Key presses and other keys return false.
        return if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            when (currentStep) {
                0 -> {
                    container.findViewById<Button>(R.id.interface_start_btn).performClick()
                }

                2 -> {
                    controls.findViewById<Button>(R.id.note_save_button).performClick()
                }

                else -> {}
            }
            hideKeyboard()
            return true
        } else {
            false
        }
    }

    fun hidePhotoSettings() {
        controls.findViewById<LinearLayout>(R.id.photo_settings_layout).visibility =
            View.GONE
        controls.findViewById<ImageButton>(R.id.camera_photo_settings_button)
            .setImageResource(R.drawable.ic_camera_configuration)
        // four_dp is converted to pixels and truncated; the icon and padding bring the settings
        // button back to its closed look.
        val paddingAll = resources.getDimension(R.dimen.four_dp).toInt()
        controls.findViewById<ImageButton>(R.id.camera_photo_settings_button)
            .setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
    }

    fun updateProjectButton() {
        // The name is read back from prefs, so the button reflects the last saved project; an
        // empty name shows the add-project label.
        AppState.projectName = prefs.getString("project", "").toString()
        if (AppState.projectName == "") {
            controls.findViewById<Button>(R.id.camera_project_btn).setText(R.string.add_project)
        } else {
            controls.findViewById<Button>(R.id.camera_project_btn).text = AppState.projectName
        }
    }

    /**
     * Positions 1 to 5 map to their own view; every other position, including 0, negatives and
     * numbers above 6, maps to group 6. The !! throws if the view is missing under controls.
     */
    fun getLeftTextView(position: Int): TextView {
        val viewId = when(position){
            1 -> R.id.text_1_left
            2 -> R.id.text_2_left
            3 -> R.id.text_3_left
            4 -> R.id.text_4_left
            5 -> R.id.text_5_left
            else -> R.id.text_6_left
        }
        return controls.findViewById<TextView>(viewId)!!
    }

    /**
     * Same mapping as getLeftTextView, for the centre texts.
     */
    fun getTextView(position: Int): TextView {
        val viewId = when(position){
            1 -> R.id.text_1
            2 -> R.id.text_2
            3 -> R.id.text_3
            4 -> R.id.text_4
            5 -> R.id.text_5
            else -> R.id.text_6
        }
        return controls.findViewById<TextView>(viewId)!!
    }

    /**
     * Same mapping as getLeftTextView, for the right-hand texts.
     */
    fun getRightTextView(position: Int): TextView {
        val viewId = when(position){
            1 -> R.id.text_1_right
            2 -> R.id.text_2_right
            3 -> R.id.text_3_right
            4 -> R.id.text_4_right
            5 -> R.id.text_5_right
            else -> R.id.text_6_right
        }
        return controls.findViewById<TextView>(viewId)!!
    }


    fun initTimestamp() {

        // The current time goes through text and back at millisecond precision, so every call
        // stores a new Date object in endDate, which the task below compares by identity.
        val newDate = SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", Locale.getDefault()).format(Date())

        val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS")

        endDate = simpleDateFormat.parse(newDate)
        val started = endDate

        // Each call starts its own Timer thread, so after a second call two clocks exist until the
        // older one's next tick stops it.
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // A later call (a new endDate) or a detached fragment ends this clock.
                if (endDate !== started || activity == null) { cancel(); timer.cancel(); return }

                // view is null between onDestroyView and detach; the text update is then skipped
                // for that tick.
                activity?.runOnUiThread {
                    // UI code goes here
                    view?.findViewById<TextView>(R.id.interface_datetime_current)?.text =
                        simpleDateFormat.format(Date())
                }

            }
        }
        // The time text is set 5 seconds after the call, then every second.
        timer.schedule(task, 5000, 1000)

    }


    fun showPersonalizeSnackbar() {

        MainScope().launch {
            delay(1000)
        }

        val act = activity as? MainActivity

        // snackbarShown lives in cameraViewModel, so it survives a recreated view and blocks a
        // second snackbar until the delayed reset below.
        if (act != null && !cameraViewModel.snackbarShown) {

            var jobDetailsPromptViaSnackbar = false

            if (act.remoteConfig?.get("request_user_job_details_via_snackbar")?.asBoolean() == true) {
                jobDetailsPromptViaSnackbar = true
            }

            // Three conditions must hold: the remote flag is on, no job-details prompt was shown
            // yet, and shouldShowFeedback agrees.
            if (jobDetailsPromptViaSnackbar && !cameraViewModel.jobDetailsPromptShown && cameraViewModel.shouldShowFeedback()) {

                val rootView = requireView()

                // LENGTH_INDEFINITE keeps the snackbar up until its action is tapped or it is
                // dismissed another way.
                val snackbar = Snackbar.make(
                    rootView,
                    rootView.resources.getText(R.string.help_personalize_app_10_sec),
                    Snackbar.LENGTH_INDEFINITE
                )

                // view is read when the action is tapped; if the view is gone by then, the tap
                // does nothing.
                val helpButtonOnClickListener = View.OnClickListener {
                    view?.let { view -> showNewUserInterface(view) }
                }
                snackbar.setAction(snackbar.context.getText(R.string.proceed), helpButtonOnClickListener)

                snackbar.setTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.grey_logo
                    )
                )

                snackbar.setActionTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.grey_logo
                    )
                )

                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.yellow_logo
                    )
                )
                snackbar.show()

                viewLifecycleOwner.lifecycleScope.launch {
                    snackbar.addCallback(object :
                        Snackbar.Callback() {
                        override fun onDismissed(
                            transientBottomBar: Snackbar?,
                            @DismissEvent event: Int
                        ) {
                        }

                        override fun onShown(snackbar: Snackbar?) {
                            super.onShown(snackbar)
                        }
                    })
                }

                cameraViewModel.snackbarShown = true


                // The reset runs 600,000 ms (ten minutes) later in the view's lifecycle scope; if
                // the view is destroyed first, the coroutine is cancelled and both flags stay set.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {

                    // reset the shown flags after a delay
                    delay(600000)

                    cameraViewModel.snackbarShown = false
                    cameraViewModel.setAllShownToFalse()

                }

            }

        }
    }


    /**
     * Returns the decoded logo, or a 10x10 transparent bitmap when no path is saved or the file is
     * missing. With a saved path it also shows the logo on the start panel; without one it resets
     * the panel to the add-logo state.
     */
    fun loadLogo(): Bitmap {

        val emptyLogoBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        emptyLogoBitmap.eraseColor(Color.TRANSPARENT)

        var bitmap: Bitmap =
            emptyLogoBitmap

        val logoPath = prefs.getString("logoPath", "")

        // logoPath names a directory, and the file inside it is always logo.png.
        if (logoPath != "") {

            val file = File(logoPath, "logo.png")

            try {
                // use closes the stream even when decoding throws.
                bitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                showLogoBitmap(bitmap)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

        } else {

            if (prefs.getString("logoPath", "") == "") {
                resetLogoLayout()

                container.findViewById<TextView>(R.id.interface_logo_touch_add_logo).visibility = View.VISIBLE
                container.findViewById<ImageButton>(R.id.interface_edit_logo_btn).visibility = View.GONE
            }

        }

        return bitmap
    }


    // save changes in the activity info
    fun saveProjectInfo() {

        // save project name
        AppState.projectName =
            controls.findViewById<AutoCompleteTextView>(R.id.interface_project_insert).text.toString()
                .trim()

        // save company name
        AppState.companyName =
            controls.findViewById<EditText>(R.id.interface_company_insert).text.toString()
                .trim()


        // The user-data update is sent only when the company name differs from the saved one and
        // is not blank; clearing the name saves it without sending anything.
        if(prefs.getString("companyName", "") != AppState.companyName) {

            if(!AppState.companyName.isNullOrBlank()) {

                val firstActivity = requireActivity() as? MainActivity
                firstActivity?.let {
                    // The flag falls back to true only when remoteConfig itself is null.
                    mainViewModel.applyFilter(
                        UserInfo(
                            companyName = AppState.companyName
                        ),
                        it.remoteConfig?.get("update_user_data_even_if_not_new")?.asBoolean() ?: true
                    )
                }

            }

        }

        // The names are written after the comparison above, since it reads the old company name
        // from prefs.
        prefs.edit().putString("project", AppState.projectName).apply()
        prefs.edit().putString("companyName", AppState.companyName).apply()

        // initialize text to the project text view
        updateProjectButton()


        // save project
        cameraViewModel.saveProject(AppState.projectName)

    }

    /**
     * The editor button edits the newest photo. The editor takes the camera's place in the host and
     * puts the camera back when it closes.
     */
    fun openEditor() {
        // photos.first() is taken as the photo to edit, in the order loadSavedImages returns them.
        val photos = AppState.scope.loadSavedImages(requireContext())
        if (photos.isEmpty()) {
            AppState.scope.showToast(requireContext(), getString(R.string.folder_is_empty), 0)
            return
        }
        // The editor goes in through a fragment transaction rather than the NavController, and no
        // back-stack entry is added.
        parentFragmentManager.beginTransaction()
            .replace(R.id.host_fragment, EditorFragment::class.java, EditorFragmentArgs(EditorBundle(photos.first().uri, null)).toBundle())
            .commit()
    }

    /** The start panel's project button opens the project manager. */
    fun navigateToProjectManager() {
        // The destination check stops a double tap, or a call made after leaving, from navigating
        // again; an action unknown at the new destination would throw IllegalArgumentException.
        if (findNavController().currentDestination?.id == R.id.cameraFragment)
            findNavController().navigate(CameraFragmentDirections.actionCameraFragmentToProjectManagerFragment())
    }

    fun navigateToGallery() {

        // Same destination guard as navigateToProjectManager, for the grid gallery action.
        if(findNavController().currentDestination?.id == R.id.cameraFragment)

            findNavController().navigate(
                CameraFragmentDirections.actionCameraFragmentToGalleryFragment(
                    GridGalleryBundle(true)
                )
            )
    }

    fun onDestinationSelected(menuItemId: Int){

        // Only settingsFragment starts an activity; every other id, the swipe gallery included,
        // goes home.
        when (menuItemId){
            R.id.gallerySwipeFragment->{
                navigateToHome()
            }

            R.id.settingsFragment->{
                val intentSettings = Intent(requireContext(), SettingsActivity::class.java)
                startActivity(intentSettings)
            }

            else->{
                navigateToHome()
            }
        }

    }

    fun navigateToHome(){


        if(findNavController().currentDestination?.id == R.id.cameraFragment)
            findNavController().navigate(CameraFragmentDirections.actionCameraFragmentToHomeFragment())

    }


    // start photo taking
    fun startCapture() {

        // One capture is queued, 250 ms after the press, on the main thread. The start button stays
        // unclickable from here on.
        captureActive = false

        // The start button stays unclickable from here until resetInterface makes it clickable
        // again.
        container.findViewById<View>(R.id.interface_start_btn).isClickable = false

        MainScope().launch {

            delay(250)
            capturePhoto(CameraMode.PHOTO)

        }

    }


    // update the file name prefixes and suffixes
    fun updateFileNamePrefs() {

        // increment the automatic index number
        if (prefs.getBoolean("photoIndexPref", false) || prefs.getBoolean(
                "fileIndexPref",
                false
            )
        ) {
            // indexNumber counts from 1 when unset, so the first increment stores 2; it advances
            // only while a photo or file index option is on.
            prefs.edit().putInt("indexNumber", prefs.getInt("indexNumber", 1) + 1).apply()
        }


        val context = requireContext()

        // relevant preferences
        val sharedPreferences = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)

        val isFileNotesEnabled = sharedPreferences.getBoolean("fileNotesPref", true)
        val isFileReferenceEnabled = sharedPreferences.getBoolean("fileReferencePref", false)
        // Each call starts from referenceDefault, so the reference used for the captions, header
        // and file name is always the default one.
        AppState.reference = AppState.referenceDefault
        // Kind order is reference number, then alphanumeric code, then chainage, and the first
        // enabled kind sets the label. Example: with photoReferencePref and reference_caption on,
        // referencePref off, alphanumericPref on and reference A7, the caption is the code label,
        // a space and A7.
        AppState.referenceCaption =
            if (sharedPreferences.getBoolean("photoReferencePref", false)) {
                // With reference_caption off or an empty reference, the caption is the bare
                // reference; with photoReferencePref off it is empty.
                if(AppState.getDefaultPreferences().getBoolean("reference_caption", true) && AppState.reference != "") {

                    if (sharedPreferences.getBoolean("referencePref", true)) {
                        "${context.resources.getString(R.string.ref_no)} ${AppState.reference}"
                    } else if (sharedPreferences.getBoolean("alphanumericPref", false))
                        "${context.resources.getString(R.string.code)} ${AppState.reference}"
                    else if (sharedPreferences.getBoolean("chainagePref", false)) {
                        "${context.resources.getString(R.string.ch)} ${AppState.reference}"
                    } else
                        AppState.reference
                } else
                    AppState.reference
            } else {
                ""
            }
        AppState.notes = AppState.note
        // Example: a note "crack" with notes_caption on gives the notes label, a colon, a space
        // and crack; with notes_caption off the caption is just crack, and with photoNotesPref off
        // it is empty.
        AppState.notesCaption =
            if (sharedPreferences.getBoolean("photoNotesPref", true)) {
                if(AppState.getDefaultPreferences().getBoolean("notes_caption", false) && AppState.notes != "") {

                    "${context.resources.getString(R.string.notes)}: ${AppState.notes}"
                } else
                    AppState.notes
            } else {
                ""
            }
        // With an empty reference, referenceHeader is empty too (it goes into the photo's EXIF).
        AppState.referenceHeader = ""
        // Same kind order as the caption, but independent of photoReferencePref and
        // reference_caption.
        if (AppState.reference != "") {

            if (sharedPreferences.getBoolean("referencePref", true))
                AppState.referenceHeader = "${context.resources.getString(R.string.ref_no)} ${AppState.reference}"
            else {

                if (sharedPreferences.getBoolean("alphanumericPref", false)) {

                    AppState.referenceHeader =
                        "${context.resources.getString(R.string.code)} ${AppState.reference}"
                } else {
                    if (sharedPreferences.getBoolean("chainagePref", false)) {

                        AppState.referenceHeader =
                            "${context.resources.getString(R.string.ch)} ${AppState.reference}"
                    } else {
                        AppState.referenceHeader = AppState.reference
                    }
                }
            }

        }


        // update file prefix text
        AppState.filePrefix =
            if (AppState.reference != "" && isFileReferenceEnabled) {
                // add reference marker to reference number
                if (sharedPreferences.getBoolean("referencePref", true))
                    "${context.resources.getString(R.string.ref_no)} ${AppState.reference}_"
                // alphanumeric codes get no marker
                else if (sharedPreferences.getBoolean("alphanumericPref", false)) {
                    "${AppState.reference}_"
                }
                // add chainage marker to chainage
                else if (sharedPreferences.getBoolean("chainagePref", false)) {
                    "${context.resources.getString(R.string.ch)} ${AppState.reference}_"
                }
                // add the reference number only
                else
                    AppState.reference
            } else
                ""
        // update file suffix text
        AppState.fileSuffix =
            if (AppState.notes != "" && isFileNotesEnabled)
                "${AppState.notes}_"
            else
                ""


        // For the prefix and suffix above: reference 12 with fileReferencePref and referencePref
        // on gives the ref label, a space and 12_; with all three kind prefs off it gives 12 with
        // no underscore. A note "crack" with fileNotesPref on gives the suffix crack_.
        // fileReference and fileNotes keep the raw values.
        AppState.fileReference = AppState.reference
        AppState.fileNotes = AppState.notes

        // The reference kind for the photo's EXIF, and the other parts of the file name in the
        // same form as the prefix and suffix: the value and "_" when its file option is on.
        AppState.referenceType =
            if (sharedPreferences.getBoolean("referencePref", true)) context.resources.getString(R.string.ref_no)
            else if (sharedPreferences.getBoolean("alphanumericPref", false)) context.resources.getString(R.string.code)
            else if (sharedPreferences.getBoolean("chainagePref", false)) context.resources.getString(R.string.ch)
            else ""
        // Each part below is empty when its value is empty or its file option is off; project and
        // date-time default to on, company, direction, altitude and coordinates to off.
        AppState.projectPart =
            if (AppState.projectName != "" && sharedPreferences.getBoolean("fileProjectPref", true)) "${AppState.projectName}_" else ""
        AppState.companyPart =
            if (AppState.companyName != "" && sharedPreferences.getBoolean("fileCompanyPref", false)) "${AppState.companyName}_" else ""
        // Example: directionText NE and angleText 45° with fileDirectionPref on give "NE 45°_".
        AppState.directionPart =
            if (AppState.directionText != "" && sharedPreferences.getBoolean("fileDirectionPref", false)) "${AppState.directionText} ${AppState.angleText}_" else ""
        val altitudeText = AppState.scope.getAltitudeText()
        AppState.altitudePart =
            if (altitudeText != "" && sharedPreferences.getBoolean("fileAltitudePref", false)) "${altitudeText}_" else ""
        val coordinatesText = AppState.eventBus.formatLocation(true, true)
        // The part follows the same pattern: the formatted coordinates and "_", or empty.
        AppState.coordinatesPart =
            if (coordinatesText != "" && sharedPreferences.getBoolean("fileCoordinatesPref", false)) "${coordinatesText}_" else ""
        // The date-time part is present unless fileDateTimePref is switched off.
        AppState.dateTimePart =
            if (sharedPreferences.getBoolean("fileDateTimePref", true)) "${AppState.scope.formatTimestamp(context)}_" else ""


        // update the file names in your UI
        if (view != null) {
            // With a view, the update waits until the view lifecycle is resumed; without one, it
            // runs on MainScope, where updateTextLabels still needs controls to be set.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                updateFileNames()
            }
        } else
            MainScope().launch {
                updateFileNames()
            }

    }

    fun showLogoBitmap(bitmap: Bitmap) {

        // post lets callers on other threads use this; the sizing and bitmap change run on the
        // main thread through interface_project's queue.
        container.findViewById<ConstraintLayout>(R.id.interface_project).post(Runnable {
            val logo = container.findViewById<ImageView>(R.id.interface_logo_logo)

            // scale the logo
            val width = bitmap.width
            // Example: a 400x200 logo with interface_logo_height of 100 px gets a width of 200 px;
            // a 200x400 logo with interface_logo_width_portrait of 100 px gets a height of 200 px.
            // A square logo takes the second branch.
            val height = bitmap.height
            // maintain original aspect ratio
            if (width > height) {
                // set the logo height and calculate the width
                val h =
                    resources.getDimension(R.dimen.interface_logo_height)
                        .toInt()
                logo.layoutParams.height = h
                logo.layoutParams.width = (h * (width.toDouble() / height)).toInt()
            } else {
                // set the logo width and calculate the height
                val w =
                    resources.getDimension(R.dimen.interface_logo_width_portrait)
                        .toInt()
                logo.layoutParams.width = w
                logo.layoutParams.height = (w * (height.toDouble() / width)).toInt()
            }
            // add the bitmap to the UI
            logo.setPadding(
                resources.getDimension(R.dimen.interface_logo_plus_start_margin)
                    .toInt(),
                resources.getDimension(R.dimen.interface_logo_plus_top_margin)
                    .toInt(),
                resources.getDimension(R.dimen.interface_logo_plus_end_margin)
                    .toInt(),
                resources.getDimension(R.dimen.interface_logo_plus_bottom_margin)
                    .toInt()
            )

            logo.setImageBitmap(bitmap)
            // The tag is set to 1 here; resetLogoLayout leaves it unchanged.
            logo.tag = 1
        })
    }

    fun resetLogoLayout() {
        val logo = container.findViewById<ImageView>(R.id.interface_logo_logo)
        logo.requestLayout()
        val topMargin = resources.getDimension(R.dimen.interface_logo_plus_top_margin)
        val topDensity = requireContext().resources.displayMetrics.density
        val bottomMargin = resources.getDimension(R.dimen.interface_logo_plus_bottom_margin)
        val bottomDensity = requireContext().resources.displayMetrics.density

        // Padding is cleared and the size set back to the fixed logo dimensions, undoing the
        // aspect-ratio sizing and padding of showLogoBitmap before the plus icon goes in.
        container.findViewById<ImageView>(R.id.interface_logo_logo).setPadding(0, 0, 0, 0)

        container.findViewById<ImageView>(R.id.interface_logo_logo).layoutParams.height =
            resources
                .getDimension(R.dimen.interface_logo_height)
                .toInt()

        container.findViewById<ImageView>(R.id.interface_logo_logo).layoutParams.width =
            resources
                .getDimension(R.dimen.interface_logo_width)
                .toInt()

        // set as default logo
        container.findViewById<ImageView>(R.id.interface_logo_logo)
            .setImageResource(R.drawable.ic_plus)

    }


    /**
     * Requests the camera provider and binds the camera once it is available.
     */
    fun initAppSettings(){

        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // The provider becomes available asynchronously. The listener runs on the main executor,
        // where CameraX binding has to happen, and get() rethrows inside the listener if the
        // provider failed to initialise.
        cameraProviderFuture.addListener(
            {
                bindCameraUseCases(cameraProviderFuture.get())
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    fun bindSlider(slider: Slider, mCamera: Camera){

        val exposureState = mCamera.cameraInfo.exposureState
        // The slider starts at the current compensation index and spans the camera's range.
        // Example: a range of [-12, 12] with index 0 gives a slider from -12 to 12 set at 0.
        slider.value = exposureState.exposureCompensationIndex.toFloat()
        slider.valueFrom = exposureState.exposureCompensationRange.lower.toFloat()
        slider.valueTo = exposureState.exposureCompensationRange.upper.toFloat()
        // Only user drags change exposure, and the value is truncated toward zero: 2.7 sends 2 and
        // -2.7 sends -2. Each call adds two more listeners, and earlier ones stay attached with
        // the camera they were given.
        slider.addOnChangeListener { _, value, fromUser ->
            if (fromUser && exposureState.isExposureCompensationSupported) {
                mCamera.cameraControl.setExposureCompensationIndex(value.toInt())
            }
        }
        // The label above the slider shows the chosen exposure value (BrightnessSliderListener).
        slider.addOnChangeListener(BrightnessSliderListener(mCamera, this, exposureState))
    }


    // Updates the direction overlay controls: their visibility, colours, text sizes and
    // arrow sizes, based on the saved preferences.
    fun updateDirectionControls() {
        // disable all direction controls footer views...
        controls.findViewById<LinearLayout>(R.id.camera_direction_layout_landscape_left_left)
            .visibility = View.GONE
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
            // The direction layouts go on the side opposite the watermark in all three
            // orientations; a missing position key counts as bottom left, so they go on the right.
            when (AppState.getDefaultPreferences().getString("watermark_position", "watermark_bottom_left")) {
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
            // The azimuth switch shows or hides the angle text in all six layouts, whichever side
            // is visible.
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
                ContextCompat.getDrawable(requireContext(), LogoDefaults.arrowDrawableRes)!!,
                AppState.getDefaultPreferences().getInt("watermark_text_colour", LogoDefaults.defaultTextColour)
            )
            // The arrow images in all six layouts come from this resource, and the same shadow
            // background goes behind each.
            val directionIcon = AppState.scope.getTextColorDrawable()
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
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_text_portrait_right)
                .setTextColor(
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_text_landscape_right_right)
                .setTextColor(
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_text_landscape_left_right)
                .setTextColor(
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_text_landscape_left_left)
                .setTextColor(
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_text_landscape_right_left)
                .setTextColor(
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )

            controls.findViewById<TextView>(R.id.direction_angle_portrait_left)
                .setTextColor(
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_angle_portrait_right)
                .setTextColor(
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_angle_landscape_right_right)
                .setTextColor(
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_angle_landscape_left_right)
                .setTextColor(
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_angle_landscape_left_left)
                .setTextColor(
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )
            controls.findViewById<TextView>(R.id.direction_angle_landscape_right_left)
                .setTextColor(
                    AppState.getDefaultPreferences().getInt(
                        "watermark_text_colour", LogoDefaults.defaultTextColour
                    )
                )

            // adjust text sizes
            val labelTextSize = lastState * 1.5f
            // Example: lastState 40 with a text-size scale of 1.0 gives labels of 60 px, angles of
            // 28 px and arrows of 88 px square.
            val labelTextSizeFloat: Float = AppState.scope.getScaleForSize(
                AppState.getDefaultPreferences().getInt("watermark_text_size", LogoDefaults.defaultTextSize)
            ) * labelTextSize
            val angleTextSize = lastState * 0.7f
            val angleTextSizeFloat: Float = AppState.scope.getScaleForSize(
                AppState.getDefaultPreferences().getInt("watermark_text_size", LogoDefaults.defaultTextSize)
            ) * angleTextSize
            val arrowSize = lastState * 2.2f
            val arrowSizeFloat: Float = AppState.scope.getScaleForSize(
                AppState.getDefaultPreferences().getInt("watermark_text_size", LogoDefaults.defaultTextSize)
            ) * arrowSize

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
            // The arrow size is truncated to whole pixels, so 88.9 px becomes 88 for both height
            // and width.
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


    fun refreshLogos() {
        // Same orientation and position rule as rotateControls, but without the step check,
        // without touching the control layouts, and without throwing on an unknown orientation.
        val g = controls
        g.findViewById<ImageView>(R.id.logo_portrait_above).visibility = View.GONE
        g.findViewById<ImageView>(R.id.logo_landscape_left_above).visibility = View.GONE
        g.findViewById<ImageView>(R.id.logo_landscape_right_above).visibility = View.GONE
        g.findViewById<ImageView>(R.id.logo_portrait_below).visibility = View.GONE
        g.findViewById<ImageView>(R.id.logo_landscape_left_below).visibility = View.GONE
        g.findViewById<ImageView>(R.id.logo_landscape_right_below).visibility = View.GONE
        // Bottom watermark positions put the logo above the watermark, all others below it.
        // Orientation codes: 0 = portrait, 1 = landscape left, 2 = landscape right.
        if (AppState.getDefaultPreferences().getString(
                "watermark_position",
                "watermark_bottom_left"
            ) == "watermark_bottom_left" || AppState.getDefaultPreferences().getString(
                "watermark_position", "watermark_bottom_left"
            ) == "watermark_bottom_right"
        ) {
            // An orientation outside 0 to 2 matches no branch, and all six logos stay hidden.
            when (AppState.deviceOrientation) {
                0 -> g.findViewById<ImageView>(R.id.logo_portrait_above).visibility =
                    View.VISIBLE
                1 -> g.findViewById<ImageView>(R.id.logo_landscape_left_above).visibility =
                    View.VISIBLE
                2 -> g.findViewById<ImageView>(R.id.logo_landscape_right_above).visibility =
                    View.VISIBLE
            }
        } else {
            when (AppState.deviceOrientation) {
                0 -> g.findViewById<ImageView>(R.id.logo_portrait_below).visibility =
                    View.VISIBLE
                1 -> g.findViewById<ImageView>(R.id.logo_landscape_left_below).visibility =
                    View.VISIBLE
                2 -> g.findViewById<ImageView>(R.id.logo_landscape_right_below).visibility =
                    View.VISIBLE
            }
        }
        // A logo is drawn only when photoLogoPref is on and a logo path is saved;
        // AppState.logoForPhoto must already hold it, which onViewCreated and onResume do through
        // loadLogo.
        if (prefs.getBoolean(
                "photoLogoPref",
                false
            ) && prefs.getString("logoPath", "") != ""
        ) {
            // Example: lastState 40 and baseLogoSize 10 give a width of 40; a size scale of 1.0
            // then gives an 80 by 80 box for scaleBitmapToFit.
            val width: Float = (lastState * LogoDefaults.baseLogoSize / 10).toFloat()
            val scale = AppState.scope.getScaleForSize(
                AppState.getDefaultPreferences().getInt(
                    "watermark_logo_size",
                    LogoDefaults.defaultLogoSize
                )
            ) * width * 2.0
            // One resized bitmap is shared by all six logo views, so whichever of them is visible
            // shows the same image.
            val resized = AppState.scope.scaleBitmapToFit(AppState.logoForPhoto, scale, scale)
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


    @SuppressLint("SetTextI18n")
    fun adjustPreview() {
        // lastState times the scale for watermark_text_size gives the overlay text size in pixels.
        // Example: lastState 40 and a scale of 0.8 give 32 px for all eighteen texts; while
        // lastState is 0, every text gets size 0.
        val factor = lastState.toFloat()
        val lastWatermarkTextSize = AppState.getDefaultPreferences().getInt("watermark_text_size", LogoDefaults.WATERMARK_TEXT_SIZE)
        val watermarkTextSize = factor * AppState.scope.getScaleForSize(lastWatermarkTextSize)
        // Vertical gravity follows top or bottom and horizontal gravity follows left or right; the
        // grey background rows get only the horizontal part. Any unknown position takes the else
        // branch, top right.
        when (AppState.getDefaultPreferences().getString("watermark_position", "watermark_bottom_left")) {
            "watermark_bottom_right" -> {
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
                controls.findViewById<LinearLayout>(R.id.grey_background_left).gravity =
                    Gravity.END
                controls.findViewById<LinearLayout>(R.id.grey_background_right).gravity =
                    Gravity.END
                controls.findViewById<LinearLayout>(R.id.grey_background_portrait).gravity =
                    Gravity.END
            }
            "watermark_bottom_left" -> {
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
        // Centre, left and right copies of groups 1 to 6 all get the same size and, below, the
        // same colour, whichever copy is visible.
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
        controls.findViewById<TextView>(R.id.text_1).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_2).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_3).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_4).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_5).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_6).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_1_left).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_2_left).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_3_left).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_4_left).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_5_left).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_6_left).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_1_right).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_2_right).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_3_right).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_4_right).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_5_right).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        controls.findViewById<TextView>(R.id.text_6_right).setTextColor(
            AppState.getDefaultPreferences().getInt(
                "watermark_text_colour",
                LogoDefaults.WATERMARK_TEXT_COLOUR
            )
        )
        // With the grey background off, all three rows get the no-background colour, and the
        // transparency setting is not read.
        if (AppState.getDefaultPreferences().getBoolean(
                "watermark_grey_background",
                false
            )
        ) {
            // Values 1 to 4 pick their own colour; any other value, a missing key's default
            // included if it lies outside 1 to 4, gets BACKGROUND_COLOUR_DEFAULT.
            val greyBackground = when (AppState.getDefaultPreferences().getInt(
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

    @SuppressLint("ClickableViewAccessibility")
    fun enableTouchZoom() {
        // PreviewTouchListener receives both the scale detector and the fragment; setting it
        // replaces any touch listener viewFinder had before.
        val listener = ScaleListener(this)
        val gestureDetector = ScaleGestureDetector(viewFinder.context, listener)
        viewFinder.setOnTouchListener(PreviewTouchListener(gestureDetector, this))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the logo picker's request code with RESULT_OK is handled; a cancelled pick leaves
        // the saved logo as it was.
        if (requestCode == LOAD_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Toast.makeText(requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG).show()
            } else {
                try {
                    val imageUri: InputStream? = activity?.applicationContext?.contentResolver?.openInputStream(Objects.requireNonNull(data.data))
                    // use closes the stream after decoding; a null stream, as when the activity is
                    // gone, gives a null bitmap and the not-loaded toast.
                    val selectedImage: Bitmap? = imageUri?.use { BitmapFactory.decodeStream(it) }
                    if (selectedImage != null) {
                        val scaledBitmap = AppState.scope.scaleBitmapToFit(selectedImage, 500.0, 500.0)
                        val file: String = AppState.scope.saveLogoToDir(requireContext(), scaledBitmap)
                        // The directory path goes into prefs before loadLogo runs, because
                        // loadLogo reads logoPath from prefs.
                        prefs.edit().putString("logoPath", file).apply()
                        AppState.logoForPhoto = this.loadLogo()
                        // swap the add-logo hint for the edit logo button
                        val addLogoTxt: TextView = container.findViewById(R.id.interface_logo_touch_add_logo)
                        addLogoTxt.visibility = View.GONE
                        val editLogoBtn: ImageButton = container.findViewById(R.id.interface_edit_logo_btn)
                        editLogoBtn.visibility = View.VISIBLE

                        // ask if logo should be added to future photos
                        AlertDialog.Builder(requireContext(), R.style.AlertDialog).setMessage(R.string.add_logo_to_future_photos).setPositiveButton(R.string.yes, PhotoLogoDialogListener(this)).setNegativeButton(R.string.no, null).setCancelable(false).create().show()
                    } else {
                        Toast.makeText(requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG).show()
                    }
                    // The close-logo flag is cleared whether or not decoding worked.
                    prefs.edit().putBoolean("showCloseLogoBtn", false).apply()
                } catch (e: FileNotFoundException) {
                    Toast.makeText(requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG).show()
                    e.printStackTrace()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // prefs is assigned first: almost every other member reads it, so none of them can run
        // before onCreate.
        prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)

        // Checked once per fragment instance; the result does not depend on which lens is bound.
        hasFlashUnit = requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

        val yellow = Integer.toHexString(ContextCompat.getColor(requireContext(), R.color.yellow_logo))
        val yellowDark = Integer.toHexString(ContextCompat.getColor(requireContext(), R.color.yellow_logo_dark))

       // preload animations
        fadeInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        fadeOutAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
        diminishLittleAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.diminish_little)
        expandLittleAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.expand_little)
        entryAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up)
        exitAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down)
    }

    /**
     * Inflates the layout and checks nineteen views in a fixed order. Example: with
     * interface_middle absent, missingId holds interface_middle when the chain stops, and the
     * exception names that resource.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false; the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_camera, container, false)
        // every required view must be present, else the first missing one is reported
        var missingId = R.id.branding_text
        if (ViewBindings.findChildViewById<TextView>(view, R.id.branding_text) != null) {
            missingId = R.id.interface_advert
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.interface_advert) != null) {
                missingId = R.id.interface_company_insert
                if (ViewBindings.findChildViewById<EditText>(view, R.id.interface_company_insert) != null) {
                    missingId = R.id.interface_companyInsert_reset_btn
                    if (ViewBindings.findChildViewById<ImageButton>(view, R.id.interface_companyInsert_reset_btn) != null) {
                        missingId = R.id.interface_company_text
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.interface_company_text) != null) {
                            missingId = R.id.interface_company_text_layout
                            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.interface_company_text_layout) != null) {
                                missingId = R.id.interface_edit_company_btn
                                if (ViewBindings.findChildViewById<ImageButton>(view, R.id.interface_edit_company_btn) != null) {
                                    missingId = R.id.interface_edit_logo_btn
                                    if (ViewBindings.findChildViewById<ImageButton>(view, R.id.interface_edit_logo_btn) != null) {
                                        missingId = R.id.interface_logo_layout
                                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.interface_logo_layout) != null) {
                                            missingId = R.id.interface_logo_logo
                                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.interface_logo_logo) != null) {
                                                missingId = R.id.interface_logo_touch_add_logo
                                                if (ViewBindings.findChildViewById<TextView>(view, R.id.interface_logo_touch_add_logo) != null) {
                                                    missingId = R.id.interface_middle
                                                    if (ViewBindings.findChildViewById<Space>(view, R.id.interface_middle) != null) {
                                                        missingId = R.id.interface_project
                                                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.interface_project) != null) {
                                                            missingId = R.id.interface_project_insert
                                                            if (ViewBindings.findChildViewById<AutoCompleteTextView>(view, R.id.interface_project_insert) != null) {
                                                                missingId = R.id.interface_project_manager_btn
                                                                if (ViewBindings.findChildViewById<ImageButton>(view, R.id.interface_project_manager_btn) != null) {
                                                                    missingId = R.id.interface_project_reset_btn
                                                                    if (ViewBindings.findChildViewById<ImageButton>(view, R.id.interface_project_reset_btn) != null) {
                                                                        missingId = R.id.interface_start_btn
                                                                        if (ViewBindings.findChildViewById<Button>(view, R.id.interface_start_btn) != null) {
                                                                            missingId = R.id.showcase_area
                                                                            val showcaseArea = ViewBindings.findChildViewById<View>(view, R.id.showcase_area)
                                                                            if (showcaseArea != null) {
                                                                                missingId = R.id.view_finder
                                                                                val previewView = ViewBindings.findChildViewById<PreviewView>(view, R.id.view_finder)
                                                                                if (previewView != null) {
                                                                                    // The root has to be a ConstraintLayout;
                                                                                    // onViewCreated casts it again when it assigns
                                                                                    // container.
                                                                                    val layout = view as ConstraintLayout
                                                                                    // Only the root, showcase_area and view_finder are
                                                                                    // kept in the binding; the other checked views are
                                                                                    // reached through findViewById.
                                                                                    _binding2 = FragmentCameraBinding(layout, showcaseArea, previewView)
                                                                                    return layout
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form used in the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onDestroyView() {
        // cameraExecutor and broadcastManager are lateinit and set in onViewCreated, so both must
        // have been assigned by the time the view is destroyed.
        super.onDestroyView()
       // shutdown camera executor
        cameraExecutor.shutdown()

       // unregister image capture receiver
        broadcastManager.unregisterReceiver(broadcastReceiver)
        controlsAnimator?.cancel()
        hideAnimator?.cancel()
        _binding?.cancel(null)
        // release the view binding
        _binding2 = null
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Cancels the resume, direction and countdown tasks on whichever Timer is current;
        // onResume makes a new one, since a cancelled Timer cannot be reused.
        timer.cancel()
        resumeTimer?.cancel()
        // The controls return to their idle look: settings tint white, timer row hidden, zoom
        // slider at 0, advanced panel hidden and torch button white.
        if (::controls.isInitialized) {
            val btn: ImageButton = controls.findViewById(R.id.camera_settings_button)
            btn.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            val timer: LinearLayout = controls.findViewById(R.id.timer_layout)
            timer.visibility = View.GONE
            val slider = controls.findViewById<Slider>(R.id.slider_zoom)
            slider.value = 0f
            val advanced: ConstraintLayout = controls.findViewById(R.id.camera_advanced_controls_layout)
            advanced.visibility = View.GONE

            val torchAdvancedBtn: ImageButton = controls.findViewById(R.id.photo_settings_torch_button)
            torchAdvancedBtn.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
        }
        // The torch is switched off on every pause, so it never stays lit while the screen is
        // away.
        val isTorchOn: Boolean = camera?.cameraInfo?.torchState?.value == 1
        if(isTorchOn) { camera?.cameraControl?.enableTorch(false) } // disable torch
        hideKeyboard()
        // unregister orientation change listener
        try { orientationListener.disable() } catch (e: Exception) {}
        // Cleared on every pause; onPause writes it here, and other code can read it.
        cameraViewModel.isCameraActive = false
    }

    override fun onResume() {
        super.onResume()
        // resumed flips back here, and the logo is reloaded so that a logo changed on another
        // screen shows when the camera returns.
        resumed = true
        // re-register orientation change listener
        try { orientationListener.enable() } catch (e: Exception) {}

        // reload logo
        AppState.logoForPhoto = this.loadLogo()

        // Posting to viewFinder defers the resume refresh (ResumeCoroutine) to the view's message
        // queue, after the work already pending there, instead of running it inside onResume.
        viewFinder.post {
            lifecycleScope.launch { ResumeCoroutine(this@CameraFragment) }
            // Capture controls left disabled (a countdown cut short by leaving) come back, else the
            // gallery button shows the newest photo (CameraFragment$onResume$2$4).
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(block = CameraResumeCoroutine2(this@CameraFragment, null) as suspend CoroutineScope.() -> Unit)
        }

        // While the screen shows, the live watermark overlay follows the time and the position
        // every second; onPause cancels the timer.
        timer = Timer()
        resumeTimer = timer
        timer.schedule(ResumeTimerTask(this), 1000, 1000)
        // With a direction field on, the compass point and azimuth texts follow the direction
        // sensors (MainActivity registers them on the same condition).
        if (prefs.getBoolean("photoDirectionPref", false) || prefs.getBoolean("fileDirectionPref", false)) {
            // Scheduled on the same Timer thread as ResumeTimerTask, so the two tasks never run at
            // once; the first run is 500 ms after resume.
            timer.schedule(DirectionTimerTask(this), 500, 500)
        }
    }

    override fun onStart() {
        super.onStart()
        // The activity is locked to portrait at every start; landscape layouts are chosen from
        // AppState.deviceOrientation instead.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

       // finish the showcase intro once all of its parts have been shown
        if (prefs.getBoolean("showShowCaseIntro", true)) {

            // The intro ends only after all three parts (project interface, photo capture,
            // settings) have cleared their flags, which showShowcases does one at a time.
            if (prefs.getBoolean("showShowCaseProjectInterface", true) ||
                prefs.getBoolean("showShowCasePhotoCapture", true) ||
                prefs.getBoolean("showShowCaseSettings", true)
            ) {
            } else {
                prefs.edit().putBoolean("showShowCaseIntro", false).apply()
                // The view-model flag lets other code know the intro finished without reading
                // prefs.
                cameraViewModel.isShowcaseIntroDone = true

                if(!isAdded) return
                // the intro dialogs below are never shown
                if (mainViewModel.isOnline.value == true || true) return

               // intro dialog chosen by remote config
                val activity = requireActivity()
                val mainActivity = if (activity is MainActivity) activity else null
                if (mainActivity == null) return
                val introType = mainActivity.remoteConfig?.get("show_paywall_in_intro")?.asString()

                val dialogFragment = when (introType) {
                    "show_paywall_old" -> OldPaywallDialog()
                    "show_paywall_with_photo" -> PhotoPaywallDialog()
                    "show_intro_no_paywall" -> IntroDialog()

                    else -> OldPaywallDialog()
                }

                dialogFragment.show(childFragmentManager, null)
            }
        }
    }


    override fun onViewCreated( view: View,  savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // The root is the ConstraintLayout checked in onCreateView.
        container = view as ConstraintLayout
        viewFinder = container.findViewById(R.id.view_finder)

        // Only a fragment at step 0 restores the start panel from savedArguments; at any other
        // step the panel is hidden.
        if (currentStep != 0)
        {
            container.findViewById<ConstraintLayout>(R.id.interface_project).visibility = View.GONE
        }
        else
        {
            container.findViewById<View>(R.id.interface_company_text).visibility =
                if (savedArguments.getBoolean("company_text_visibility")) View.VISIBLE else View.GONE
            container.findViewById<View>(R.id.interface_company_insert).visibility =
                if (savedArguments.getBoolean("company_insert_visibility")) View.VISIBLE else View.GONE
            container.findViewById<View>(R.id.interface_edit_company_btn).visibility =
                if (savedArguments.getBoolean("company_edit_visibility")) View.VISIBLE else View.GONE
            container.findViewById<View>(R.id.interface_companyInsert_reset_btn).visibility =
                if (savedArguments.getBoolean("company_delete_visibility")) View.VISIBLE else View.GONE

            container.findViewById<TextView>(R.id.interface_company_text).text =
                (savedArguments.getString("company_text_string"))
            container.findViewById<EditText>(R.id.interface_company_insert).setText(
                savedArguments.getString("company_insert_string")
            )

            container.findViewById<View>(R.id.interface_logo_touch_add_logo).visibility =
                if (savedArguments.getBoolean("logo_text_visibility")) View.VISIBLE else View.GONE
            container.findViewById<View>(R.id.interface_edit_logo_btn).visibility =
                if (savedArguments.getBoolean("logo_edit_visibility")) View.VISIBLE else View.GONE


            container.findViewById<AutoCompleteTextView>(R.id.interface_project_insert).setText(
                savedArguments.getString("project_insert_string")
            )
        }

        // loadLogo also updates the start panel's logo views, so it has to run after container is
        // assigned.
        AppState.logoForPhoto = loadLogo()

        // A new executor is made for each view; onDestroyView shuts the previous one down.
        cameraExecutor = Executors.newSingleThreadExecutor()

        broadcastManager = LocalBroadcastManager.getInstance(container.context)
        val filter = IntentFilter().apply { addAction("key_event_action") }
        // Paired with the unregisterReceiver call in onDestroyView.
        broadcastManager.registerReceiver(broadcastReceiver, filter)

        viewFinder.apply {
            // View.post on a view not yet attached waits until it is attached, so CameraRunnable
            // kind 3 runs with the preview in the window.
            post (CameraRunnable(this@CameraFragment,3))
        }

        // Stays true only when the update notice is shown; the first-run tips then wait for a
        // later pass.
        var mShowUpdateDialog = false

        // Registered with viewLifecycleOwner, so it is removed together with the view and receives
        // back presses only while the view is at least started.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, NoOpBackCallback())

        // Show the update notice once the first-start date lies before today
        val sdf2 = SimpleDateFormat("dd.MM.yyyy")
        val dateTime = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
        // Both dates are parsed with the day-only pattern, which ignores the time part, so a first
        // start on the same day compares equal and the notice waits until the following day.
        val timeUpdate = sdf2.parse(prefs.getString("firstTimeDate", "00.00.00 00:00"))
        val timeNow = sdf2.parse(dateTime)

        // This notice keeps its own key: update_app_version holds the marker of the older update
        // dialog (CameraRunnable, "1.1.9"), and sharing it made each dialog show on every launch.
        if (timeUpdate < timeNow && prefs.getString("update_notice_version", "") != "1.2.18") {
            mShowUpdateDialog = true
            val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            builder.setTitle(R.string.update_title).setMessage(R.string.update_text_non_pro)
                .setPositiveButton(R.string.ok, NoOpDialogListener.INSTANCE)
                .setCancelable(true)
            val alert = builder.create()
            alert.show()
        }
        // The marker is stored on every pass, whether or not the notice was shown.
        prefs.edit().putString("update_notice_version", "1.2.18").apply()

        // Check if we need to show the job details dialog
        var jobDetails: Boolean
        // hasLoaded is shared with the activity and cleared at once, so the job-details, review
        // and ad checks run once for each time it is set, not on each view creation.
        if (mainViewModel.hasLoaded) {
            mainViewModel.hasLoaded = false

            val mainActivity = activity as? MainActivity
            // jobDetails is true only when the dialog was shown; the review step is then skipped
            // for this pass.
            jobDetails = if (mainActivity != null && cameraViewModel.shouldShowFeedback()) {
                val remoteConfig = mainActivity.remoteConfig
                val jd = remoteConfig?.get("request_user_job_details")?.asBoolean() ?: false
                // Show Job Details Dialog right now
                if (jd) {
                    RequestJobDetailsDialog().show(childFragmentManager, null)
                }
                jd
            } else {
                false
            }


            if (!jobDetails) {
                // Check whether to ask for a review
                var reviewShown = false
                if (isAdded) {
                    // The first pass stores the current time as the start of the review clock, so
                    // diff counts from the first time this check ran.
                    if (prefs.getString(
                            "dateCheckForReview",
                            "01.01.2000 00:00"
                        ) == "01.01.2000 00:00"
                    ) {
                        prefs.edit()
                            .putString(
                                "dateCheckForReview", SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
                                .format(Date())
                            ).apply()
                    }

                    val dateString =
                        prefs.getString("dateCheckForReview", "01.01.2000 00:00")
                    val format = SimpleDateFormat("dd.MM.yyyy HH:mm")
                    val oldDate: Date? = dateString.let { format.parse(it) }
                    val currentDate = Date()
                    // abs gives the whole days between the two dates in either direction, rounded
                    // down: 4 days and 23 hours gives 4, which does not pass the "more than 4"
                    // test.
                    val diff = TimeUnit.DAYS.convert(
                        abs(oldDate!!.time - currentDate.time),
                        TimeUnit.MILLISECONDS
                    )

                    // After more than 8 photos and 4 days, shows review dialog for the first time
                    if (prefs.getInt("capturedPhotos", 0) > 8 && diff > 4) {
                        // All three prefs must agree: fewer than three requests so far, the
                        // first-review flag still on, and the app not already rated.
                        if (prefs.getInt("reviewRequestCounter", 0) < 3) {
                            if (prefs.getBoolean("showFirstReview", true)) {
                                if (!prefs.getBoolean("appWasRatedOnGooglePlay", false)) {
                                    // The clock restarts when the dialog shows, so the next
                                    // attempt waits another four days.
                                    prefs.edit()
                                        .putString(
                                            "dateCheckForReview",
                                            SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(
                                                Date()
                                            )
                                        )
                                        .apply()
                                    // A single listener with kind 0 receives all three buttons.
                                    val dialogClickListener = ReviewDialogListener(this, 0)
                                    val customLayout =
                                        LayoutInflater.from(requireContext()).inflate(R.layout.enjoy_dialog, null)
                                    AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                                        .setMessage(R.string.text_rating_first).setView(customLayout)
                                        .setPositiveButton(R.string.yes, dialogClickListener)
                                        .setNeutralButton(R.string.not_sure, dialogClickListener)
                                        .setNegativeButton(R.string.no, dialogClickListener).setCancelable(true)
                                        .create().show()
                                    reviewShown = true
                                }
                            }
                        }
                    }


                    // After three review requests, starts the in-app review flow every 5 days.
                    if (!reviewShown && prefs.getInt("reviewRequestCounter", 0) >= 3 && (diff > 5)) {
                        // The clock restarts before the request, so the next flow waits at least
                        // another five days whatever the result.
                        prefs.edit()
                            .putString(
                                "dateCheckForReview", SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(
                                    Date()
                                )
                            )
                            .apply()
                        val reviewManager = ReviewManagerFactory.create(requireContext())
                        val request = reviewManager.requestReviewFlow()
                        // The flow launches only if the request succeeded and the fragment is
                        // still attached when it completes.
                        request.addOnCompleteListener { task ->
                            if (task.isSuccessful && isAdded) {
                                reviewManager.launchReviewFlow(requireActivity(), task.result)
                            }
                        }
                        // Marked as shown even though the flow runs asynchronously and may not
                        // launch.
                        reviewShown = true
                    }
                }

                if (!reviewShown) {
                    // The condition is always true, so no interstitial is shown here
                    if (!(mainViewModel.adEnabled.value == true || true)) {
                        val mainActivity = requireActivity() as? MainActivity
                        if (mainActivity != null) {
                            val remoteConfig = mainActivity.remoteConfig
                            val ad = remoteConfig?.get("show_interstitial_when_returning_to_camera_ui")?.asBoolean() ?: false
                            if (ad) {
                                showInterstitialAd(null)
                            }
                        }

                    }
                }
            }
        }
        else
        {
            // With the update notice up, the tips wait for a later pass; while hasLoaded is set,
            // this path does not start them either.
            if (!mShowUpdateDialog) {
                // Queued behind CameraRunnable above, which builds the controls the tips point at.
                viewFinder.post { lifecycleScope.launch { showShowcases() } }
            }
        }
    }

    /**
     * One Timer runs the three tasks on its own background thread, about 300, 600 and 1000 ms
     * after this call, off the main thread, and ends after the last.
     */
    fun startDelayedTasks()
    {
        hideKeyboard()
        // currentStep becomes 1 before the panel hides, so rotateControls and handleEnterKey
        // already treat the screen as the capture step.
        currentStep = 1
        // The panel starts to hide at once, before any of the three delayed tasks.
        MainScope().launch { HideProjectPanelCoroutine(this@CameraFragment).run() }
        // Once the controls show, the next first-run tip points at one of them.
        val delayTimer = Timer()
        // The 300 ms task moves to the main thread to show the controls and then the next tip.
        delayTimer.schedule(300) { MainScope().launch { showControlsCoroutine(); showShowcases() } }
        // Runs on the Timer thread at 600 ms, after the controls were asked to show.
        delayTimer.schedule(ReadyTimerTask(this), 600)
        delayTimer.schedule(1000) { ClearFlagTimerTask(this@CameraFragment).run(); delayTimer.cancel() }
    }

    fun showConfirmDialog( message: Int, dialogClickListener: DialogInterface.OnClickListener) {
        // Not cancelable, so the user must choose; Cancel passes null and only closes the dialog.
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setMessage(message)
            .setPositiveButton(R.string.ok, dialogClickListener).setNegativeButton(R.string.cancel, null).setCancelable(false).create().show()
    }

    fun showInterstitialAd(destinationFragment: Int?) {
        // The condition is always true, so this method always returns here
        if(mainViewModel.adEnabled.value == true || true) {
            return
        }
        interstitialCounter += 1
        val mainActivity = requireActivity() as? MainActivity

        if (mainActivity != null) {
            val remoteConfig = mainActivity.remoteConfig
            val counterWhenShowingInterstitial: Long = // Get value from configured value in firebase configuration
                remoteConfig?.get("counter_when_showing_interstitial_in_camera_fragment")
                    ?.asLong() ?: 1L

            val financeUsInterstitialAd = mainActivity.interstitialAd

            // Check if the financeUsInterstitialAd is already loaded, and show it immediately
            if (financeUsInterstitialAd != null && interstitialCounter >= counterWhenShowingInterstitial) {

                financeUsInterstitialAd.fullScreenContentCallback = AdCloseCallback(mainActivity, destinationFragment, this)

                val adLoadingBuilder = AlertDialog.Builder(requireContext()).apply {
                    setCancelable(false) // Prevent dialog from being canceled until ad is ready
                    setView(
                        LayoutInflater.from(requireContext()).inflate(R.layout.dialog_wait_simple, null)
                    )
                    setTitle(R.string.loading_ad)
                    setMessage(R.string.ad_fund_development)
                }
                adLoadingBuilder.create()

                val adLoadingDialog = adLoadingBuilder.show()

                Handler(Looper.getMainLooper()).postDelayed(DelayedAdOpen(adLoadingDialog, mainActivity, this, 21), 1500)
            } else {
                // If ad is not ready, we navigate immediately
                if (mainActivity.adsInitialized.get()) {
                    mainActivity.loadInterstitialAd()
                }
                if (destinationFragment != null) {
                    onDestinationSelected(destinationFragment)
                }
            }
        }
    }

    fun showRecommendDialog( countPhotosToshare: Int) {
        // Without a view there is nothing to host the dialog, and the call returns quietly.
        if (view == null) return

        // show recommendation dialog

        val title: String = requireContext().resources.getString(
            R.string.taken_photos_recommend_title,
            countPhotosToshare
        )
        val message: String = requireContext().resources.getString(
            R.string.recommend_text
        )
        // Both buttons go to RecommendClickListener with the photo count, kind 0 for recommend and
        // 1 for cancel; the dialog stays cancelable, and back closes it without calling either.
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(
                R.string.recommend, RecommendClickListener(
                    this,
                    countPhotosToshare, 0
                )
            )
            .setNegativeButton(
                R.string.cancel, RecommendClickListener(
                    this, countPhotosToshare,
                    1
                )
            )
            .create().show()
    }


    fun resetInterface() {
        // Restarts the clock on the start panel; the previous clock stops at its next tick.
        initTimestamp()

        // Back to step 0, the start panel; handleEnterKey now clicks Start.
        currentStep = 0

        // Set again here after startCapture cleared it.
        captureActive = true

        // Turn the torch off; failures here must not stop the reset.
        try {
            controls.findViewById<ImageButton>(R.id.photo_settings_torch_button).imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            camera?.cameraControl?.enableTorch(false)
        } catch (e: Exception){}


        // The start panel's controls are enabled and the start button made clickable again,
        // undoing startCapture.
        container.findViewById<Button>(R.id.interface_start_btn).isEnabled = true
        container.findViewById<ConstraintLayout>(R.id.interface_advert).isEnabled = true
        container.findViewById<View>(R.id.interface_start_btn).isClickable = true
        // The project button is disabled and unclickable while the start panel shows.
        controls.findViewById<Button>(R.id.camera_project_btn).isEnabled = false
        controls.findViewById<Button>(R.id.camera_project_btn).isClickable = false
        // Without a saved logo, the panel shows the add-logo hint and plus icon; with one, it
        // shows the current logo and the edit button.
        if(prefs.getString("logoPath", "") == "")
        {
            container.findViewById<TextView>(R.id.interface_logo_touch_add_logo).visibility = View.VISIBLE
            container.findViewById<ImageButton>(R.id.interface_edit_logo_btn).visibility = View.GONE
            resetLogoLayout()
        }else{
            showLogoBitmap(AppState.logoForPhoto)
            container.findViewById<View>(R.id.interface_logo_touch_add_logo).visibility = View.GONE
            container.findViewById<ImageButton>(R.id.interface_edit_logo_btn).visibility = View.VISIBLE
        }
        // A saved company name shows as text with an edit button; otherwise the input field and
        // its reset button are shown.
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
        controls.findViewById<EditText>(R.id.interface_company_insert).setText(
            prefs.getString("companyName", "")
        )
        controls.findViewById<TextView>(R.id.interface_company_text).setText(
            prefs.getString("companyName", ""))

        controls.findViewById<AutoCompleteTextView>(R.id.interface_project_insert).setText(
            prefs.getString("project", "")
        )


        if(controls.findViewById<LinearLayout>(R.id.photo_settings_layout).visibility == View.VISIBLE){
            hidePhotoSettings()
        }
        controls.findViewById<ConstraintLayout>(R.id.camera_advanced_controls_layout).visibility = View.GONE
        // The capture controls are hidden, and the gallery button is also set fully transparent,
        // so it starts from alpha 0 when it next fades in.
        controls.findViewById<ImageButton>(R.id.camera_capture_button).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_note_button).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_settings_button).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_editor_button).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_gallery_button).visibility = View.GONE
        controls.findViewById<ImageButton>(R.id.camera_gallery_button).alpha = 0f
        controls.findViewById<ImageButton>(R.id.camera_grid_gallery_button).visibility = View.GONE


        controls.findViewById<View>(R.id.camera_portrait).visibility = View.GONE
        controls.findViewById<View>(R.id.camera_landscape_right).visibility = View.GONE
        controls.findViewById<View>(R.id.camera_landscape_left).visibility = View.GONE


        if(controls.findViewById<ConstraintLayout>(R.id.camera_advanced_controls_layout).visibility == View.VISIBLE)
            controls.findViewById<ConstraintLayout>(R.id.camera_advanced_controls_layout).startAnimation(fadeOutAnimation)
        controls.findViewById<ImageButton>(R.id.camera_capture_button).startAnimation(fadeOutAnimation)
        controls.findViewById<ImageButton>(R.id.camera_note_button).startAnimation(fadeOutAnimation)
        controls.findViewById<ImageButton>(R.id.camera_settings_button).startAnimation(fadeOutAnimation)
        controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).startAnimation(fadeOutAnimation)
        controls.findViewById<ImageButton>(R.id.camera_gallery_button).startAnimation(fadeOutAnimation)
        controls.findViewById<ImageButton>(R.id.camera_grid_gallery_button).startAnimation(fadeOutAnimation)
        controls.findViewById<Button>(R.id.camera_project_btn).startAnimation(fadeOutAnimation)
        controls.findViewById<Button>(R.id.camera_project_btn).visibility = View.GONE


        // The panel is made visible and animated with exitAnimation, loaded in onCreate from the
        // slide_down resource.
        container.findViewById<View>(R.id.interface_project).visibility = View.VISIBLE
        container.findViewById<View>(R.id.interface_project).startAnimation(exitAnimation)


        // The panel's logo area, project field and reset button are enabled for editing.
        container.findViewById<View>(R.id.interface_logo_layout).isEnabled = true
        container.findViewById<AutoCompleteTextView>(R.id.interface_project_insert).isEnabled = true

        container.findViewById<View>(R.id.interface_project_reset_btn).isEnabled = true

        container.findViewById<View>(R.id.interface_start_btn).isEnabled = true
    }

    fun showShowcases(){
        // Nothing happens once the intro flag is cleared. Each call shows at most one tip, in the
        // order project interface, photo capture, settings.
        if(!prefs.getBoolean("showShowCaseIntro", true)) return
        if(prefs.getBoolean("showShowCaseProjectInterface", true)){
            // The flag is cleared before the tip shows, so the tip is never offered again, even if
            // the fragment is not added.
            prefs.edit().putBoolean("showShowCaseProjectInterface", false).apply()
            if(isAdded) {
                container.findViewById<ConstraintLayout>(R.id.interface_advert).visibility = View.GONE
                // resetInterface brings up the start panel that this tip points at.
                resetInterface()
                MaterialShowcaseView.Builder(requireActivity()).apply {
                    setTarget(container.findViewById(R.id.showcase_area))
                    setDismissOnTouch(true)
                    withRectangleShape(false)
                    setMaskColour(ContextCompat.getColor(requireContext(), R.color.background_showcase))
                    setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    setContentTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    setDismissTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    renderOverNavigationBar()
                    setDismissText(getString(R.string.ok))
                    setTitleText(getString(R.string.short_intro))
                    setContentText(getString(R.string.intro_project_interface, getString(R.string.start).uppercase(Locale.getDefault())))
                    setDelay(1500)
                    show()
                }
            }
        } else if(prefs.getBoolean("showShowCasePhotoCapture", true)){
            // capturedPhotos picks the capture tip: 0 the capture button, 1 the note button, 2 the
            // gallery button, which also ends this part. A count above 2 matches no branch, so no
            // tip shows and the photo-capture flag stays set.
            when (prefs.getInt("capturedPhotos", 0)) {
                0 -> {
                    if(isAdded){
                        MaterialShowcaseView.Builder(requireActivity()).apply {
                            setTarget(container.findViewById(R.id.camera_capture_button))
                            setDismissOnTouch(true)
                            setTargetTouchable(true)
                            renderOverNavigationBar()
                            setMaskColour(ContextCompat.getColor(requireContext(), R.color.background_showcase_light)
                            )
                            setContentTextColor(ContextCompat.getColor(requireContext(), R.color.yellow_logo))
                            setTitleText(HtmlCompat.fromHtml(getString(R.string.capture_photo_no_notes), 0))
                            setDelay(500)
                            show()
                        }
                    }
                }
                1 -> {
                    if(isAdded){
                        MaterialShowcaseView.Builder(requireActivity()).apply {
                            setTarget(container.findViewById(R.id.camera_note_button))
                            setDismissOnTouch(true)
                            setTargetTouchable(true)
                            renderOverNavigationBar()
                            setMaskColour(ContextCompat.getColor(requireContext(), R.color.background_showcase_light)
                            )
                            setContentTextColor(ContextCompat.getColor(requireContext(), R.color.yellow_logo))
                            setTitleText(HtmlCompat.fromHtml(getString(R.string.capture_photo_notes), 0))
                            setDelay(400)
                            show()
                        }
                    }
                }
                2 -> {
                    // This part's flag is cleared only with the last of its three tips.
                    prefs.edit().putBoolean("showShowCasePhotoCapture", false).apply()
                    if(isAdded){
                        MaterialShowcaseView.Builder(requireActivity()).apply {
                            setTarget(container.findViewById(R.id.camera_gallery_button))
                            setDismissOnTouch(true)
                            setTargetTouchable(true)
                            renderOverNavigationBar()
                            setMaskColour(ContextCompat.getColor(requireContext(), R.color.background_showcase)
                            )
                            setContentTextColor(ContextCompat.getColor(requireContext(), R.color.yellow_logo))
                            setTitleText(getString(R.string.capture_photo_gallery_title))
                            setDismissTextColor(ContextCompat.getColor(requireContext(), R.color.yellow_logo))
                            setContentText(getString(R.string.capture_photo_gallery_text))
                            setDelay(600)
                            show()
                        }
                    }
                }

            }
        } else if (prefs.getBoolean("showShowCaseSettings", true)) {
            // The settings tip shows once, after the capture tips.
            prefs.edit().putBoolean("showShowCaseSettings", false).apply()
            if(isAdded) {
                MaterialShowcaseView.Builder(requireActivity()).apply {
                    setTarget(container.findViewById(R.id.camera_settings_button))
                    setDismissOnTouch(true)
                    setTargetTouchable(true)
                    renderOverNavigationBar()
                    setMaskColour(ContextCompat.getColor(requireContext(), R.color.background_showcase))
                    setContentTextColor(ContextCompat.getColor(requireContext(), R.color.yellow_logo))
                    setTitleText(getString(R.string.customise_settings))
                    setDelay(10)
                    show()
                }
            }
        }
    }


    fun startCountdown(){
        // The timer row becomes visible before the first tick, which TimerTickTask gets at once
        // and then every second.
        controls.findViewById<LinearLayout>(R.id.timer_layout).visibility = View.VISIBLE
        // The new Timer replaces timer, so onPause cancels the countdown while the resume tasks
        // stay reachable through resumeTimer.
        timer = Timer()
        // IntRef is a mutable box that TimerTickTask reads and changes across ticks, starting from
        // lastIndex.
        val i = Ref.IntRef()
        i.element = lastIndex
        timer?.schedule(TimerTickTask(i, this), 0, 1000)
    }
    // The switch button is only enabled when both camera selectors find a camera.
    fun updateSwitchButton(){
        controls.findViewById<ImageButton>(R.id.photo_settings_switch_button).isEnabled =
            (cameraControl?.let {
                try {
                    // An IllegalArgumentException counts as no camera; with no provider yet, the
                    // switch is disabled.
                    it.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
                }catch (e: IllegalArgumentException){
                    false
                }
            } ?: false) && (cameraControl?.let {
                try {
                    it.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
                }catch (e: IllegalArgumentException){
                    false
                }
            } ?: false)
    }

    fun setIndexedGroupVisible(index: Int, visible: Boolean) {
        // Uses the getters' mapping: 1 to 5 are their own group, and any other index is group 6.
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

    // The members below are called by the pieces above and by the camera listeners
    // (app.listeners2), but no piece defined them; each is written from what its callers need.

    /** Takes a photo now: the capture and note buttons, the end of the self-timer, volume keys. */
    fun takePhoto() {
        // Goes through startCapture, so the 250 ms delay and the unclickable start button apply to
        // every trigger.
        startCapture()
    }

    /** Captures one photo; PHOTO is the only mode the screen uses. */
    fun capturePhoto(mode: CameraMode) {
        // Any mode other than PHOTO does nothing.
        if (mode == CameraMode.PHOTO) {
            // The capture is started first and the flash is posted after it; the flash runs on the
            // main thread while the capture goes on in cameraExecutor.
            updateImageRotation()
            // The screen flashes white as the shutter fires (TaskRunner kind 6, cleared by UiTask).
            container.post(TaskRunner(this, 6))
        }
    }

    /** Keeps the camera provider, enables the lens switch if both lenses exist and binds. */
    fun bindCameraUseCases(cameraProvider: ProcessCameraProvider) {
        // The provider is stored before any check, because updateSwitchButton and bindUseCases
        // both read it from this field.
        cameraControl = cameraProvider
        // A saved lens the device lacks gives way to the other one (the old setUpCamera); with no
        // camera at all, bindUseCases leads to the camera-unavailable screen.
        val savedLens = if (AppState.lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        if (!cameraProvider.hasCamera(savedLens)) {
            // LENS_FACING_FRONT is 0 and LENS_FACING_BACK is 1, so 1 minus the value swaps them: a
            // saved 0 becomes 1.
            AppState.lensFacing = 1 - AppState.lensFacing
        }
        // The lens switch is updated before the bind, so its state is right even if the bind
        // fails.
        updateSwitchButton()
        bindUseCases()
    }

    /** Leaves the note entry: the note fields hide and the capture controls show again. */
    fun showCameraPreview() {
        // Both steps run in one coroutine on the main thread, so previewControls finishes before
        // resetNoteFields starts.
        lifecycleScope.launch {
            previewControls()
            resetNoteFields()
        }
    }

    /** Enables the capture controls again, undoing DisableButtonsCoroutine. */
    fun refreshControls() {
        // Restores enabled, clickable, background and full alpha on the capture controls; the
        // gallery buttons only get enabled again.
        controls.findViewById<ImageButton>(R.id.camera_capture_button).isEnabled = true
        controls.findViewById<ImageButton>(R.id.camera_note_button).isEnabled = true
        controls.findViewById<ImageButton>(R.id.camera_capture_button).isClickable = true
        controls.findViewById<ImageButton>(R.id.camera_note_button).isClickable = true
        controls.findViewById<ImageButton>(R.id.camera_gallery_button).isEnabled = true
        controls.findViewById<ImageButton>(R.id.camera_grid_gallery_button).isEnabled = true
        controls.findViewById<ImageButton>(R.id.camera_flash_button).isEnabled = true
        controls.findViewById<ImageButton>(R.id.camera_settings_button).isEnabled = true
        controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).isEnabled = true
        controls.findViewById<Button>(R.id.camera_project_btn).isEnabled = true
        controls.findViewById<ImageButton>(R.id.camera_capture_button).setBackgroundResource(R.drawable.ic_icon_background)
        controls.findViewById<ImageButton>(R.id.camera_note_button).setBackgroundResource(R.drawable.ic_icon_background)
        controls.findViewById<ImageButton>(R.id.camera_flash_button).alpha = 1f
        controls.findViewById<ImageButton>(R.id.camera_settings_button).alpha = 1f
        controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).alpha = 1f
        controls.findViewById<Button>(R.id.camera_project_btn).alpha = 1f
    }

    /** Shows the fields of the file names and the watermark again after they changed. */
    fun updateFileNames() {
        updateTextLabels(this)
    }

    /** Opens the form that asks the user about their work (the snackbar's "proceed"). */
    fun showNewUserInterface(view: View) {
        // isAdded guards childFragmentManager, which throws once the fragment is detached.
        if (isAdded) {
            RequestJobDetailsDialog().show(childFragmentManager, null)
        }
    }

    /** A dialog with a title, a message and yes/no buttons that both go to the listener. */
    fun showDialog(title: Int, message: Int, dialogClickListener: DialogInterface.OnClickListener) {
        // Cancelable, so back closes it without calling the listener.
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.yes, dialogClickListener).setNegativeButton(R.string.no, dialogClickListener).setCancelable(true).create().show()
    }

    /** One step of an explanation (the GPS one after the fifth photo): its OK goes to the listener. */
    fun showNextDialog(title: Int, message: Int, view: View, dialogClickListener: DialogInterface.OnClickListener) {
        // Not cancelable and with no other button, so OK is the only way out and the listener
        // always runs.
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setView(view)
            .setPositiveButton(R.string.positive_btn, dialogClickListener).setCancelable(false).create().show()
    }
}
