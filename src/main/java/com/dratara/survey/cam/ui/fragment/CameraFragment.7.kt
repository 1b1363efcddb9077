package com.dratara.survey.cam.ui.fragment

import ab.BaseFragment
import ab.PermissionHelper
import ab.PostLayoutTask
import android.animation.AnimatorSet
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.legacy.widget.Space
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import be.CameraSettings
import cb.IntroDialog
import cb.OldPaywallDialog
import cb.PhotoPaywallDialog
import com.google.android.material.slider.Slider
import com.google.firebase.remoteconfig.ktx.get
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.activity.MainActivity
import g8.ImageScaler
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.Objects
import java.util.Timer
import java.util.concurrent.ExecutorService
import o0.CameraInfoHolder
import wa.CameraCallback
import za.AppSettings
import za.PhotoListener

class CameraFragment : BaseFragment() {

    private val LOAD_IMAGE_REQUEST_CODE = 3003

    private var _binding: CameraSettings? = null
    private lateinit var prefs: SharedPreferences

    private lateinit var container: ConstraintLayout
    private lateinit var viewFinder: PreviewView
    private var _binding2: CameraCallback? = null
    /**
     * Throws NullPointerException if read after onDestroyView clears _binding2 or before
     * onCreateView sets it.
     */
    private val binding2 get() = _binding2!!

    private lateinit var controls: View
    private var controlsAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null

    private lateinit var cameraExecutor: ExecutorService
    private var camera: CameraInfoHolder? = null
    private lateinit var mOrientationEventListener: PermissionHelper
    private var hasFlashUnit: Boolean = false

    private lateinit var broadcastManager: LocalBroadcastManager
    private val broadcastReceiver = PhotoListener(this)

    private var timer = Timer()
    private var isResumed: Boolean = false

    private lateinit var fadeInAnimation: Animation
    private lateinit var fadeOutAnimation: Animation
    private lateinit var diminishLittleAnim: Animation
    private lateinit var expandLittleAnim: Animation
    private lateinit var entryAnimation: Animation
    private lateinit var exitAnimation: Animation


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this request code is handled; a cancelled pick leaves the logo and
        // prefs untouched.
        if (requestCode == LOAD_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Toast.makeText(requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG).show()
            } else {
                try {
                    val imageUri: InputStream? = activity?.applicationContext?.contentResolver?.openInputStream(Objects.requireNonNull(data.data))
                    // decodeStream returns null when the content is not a decodable image, which
                    // leads to the toast below.
                    val selectedImage: Bitmap? = BitmapFactory.decodeStream(imageUri)
                    if (selectedImage != null) {
                        // The logo is passed to ImageScaler with 500.0 for both limits before it
                        // is saved.
                        val scaledBitmap = ImageScaler.scale(selectedImage, 500.0, 500.0)
                        val file: String = ImageScaler.saveBitmap(requireContext(), scaledBitmap)
                        // The path is stored before loadLogo runs, so the reload sees the newly
                        // saved file.
                        prefs.edit().putString("logoPath", file).apply()
                        AppSettings.logoBitmap = this.loadLogo()
                        // swap the add-logo hint for the edit logo button
                        val addLogoTxt: TextView = container.findViewById(R.id.interface_logo_touch_add_logo)
                        addLogoTxt.visibility = View.GONE
                        val editLogoBtn: ImageButton = container.findViewById(R.id.interface_edit_logo_btn)
                        editLogoBtn.visibility = View.VISIBLE

                        // ask if logo should be added to future photos
                        AlertDialog.Builder(requireContext(), R.style.AlertDialog).setMessage(R.string.add_logo_to_future_photos).setPositiveButton(R.string.yes) { _, _ ->
                            prefs.edit().putBoolean("showCloseLogoBtn", false).apply()
                        }.setNegativeButton(R.string.no, null).setCancelable(false).create().show()
                    } else {
                        Toast.makeText(requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG).show()
                    }
                    // This runs whenever the stream opened, even when decoding failed, and before
                    // the user answers the dialog.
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
        // prefs is lateinit, so nothing that reads it may run before onCreate.
        prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)

        // This reports whether the device declares a camera flash feature, not whether the bound
        // camera has one.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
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
                                                                                    // The root is cast without a check, so
                                                                                    // fragment_camera must have a ConstraintLayout as
                                                                                    // its root or this throws ClassCastException.
                                                                                    val layout = view as ConstraintLayout
                                                                                    _binding2 = CameraCallback(layout, showcaseArea, previewView)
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
        val resourceName = view.resources.getResourceName(missingId)
        // Any required view that fails to resolve ends up here. missingId always holds the ID
        // checked last, so the message names the first absent view; for example, a layout without
        // interface_advert reports that resource name.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    /**
     * cameraExecutor and broadcastManager are lateinit, so this requires both to have been set
     * while the view existed.
     */
    override fun onDestroyView() {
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
        isResumed = false
        // A cancelled java.util.Timer accepts no new tasks, so the field must be given a new Timer
        // before anything is scheduled again.
        timer.cancel()
        // controls is lateinit and is reset only once it has been set; the settings tint, timer
        // row, zoom of 0 and hidden advanced controls are the paused state.
        if (::controls.isInitialized) {
            val btn: ImageButton = controls.findViewById(R.id.camera_settings_button)
            btn.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            // This local named timer is a LinearLayout that shadows the Timer field for the rest
            // of this block.
            val timer: LinearLayout = controls.findViewById(R.id.timer_layout)
            timer.visibility = View.GONE
            val slider = controls.findViewById<Slider>(R.id.slider_zoom)
            slider.value = 0f
            val advanced: ConstraintLayout = controls.findViewById(R.id.camera_advanced_controls_layout)
            advanced.visibility = View.GONE

            val torchAdvancedBtn: ImageButton = controls.findViewById(R.id.photo_settings_torch_button)
            torchAdvancedBtn.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
        }
        // The torch is switched off only when its state reads 1; a null camera or state skips
        // this.
        val isTorchOn: Boolean = camera?.state?.torchState?.liveData?.value == 1
        if(isTorchOn) { camera?.state?.torchControl?.enableTorch(false) } // disable torch
        hideKeyboard()
        // unregister orientation change listener
        try { mOrientationEventListener.disable() } catch (e: Exception) {}
        cameraViewModel.isCameraActive = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // re-register orientation change listener
        try { mOrientationEventListener.enable() } catch (e: Exception) {}

        // reload logo
        AppSettings.logoBitmap = this.loadLogo()

        // Posting to viewFinder defers PostLayoutTask to the view's message queue, after the work
        // already pending there, instead of running it inside onResume.
        viewFinder.post(PostLayoutTask(this))
    }

    override fun onStart() {
        super.onStart()
        // Portrait is requested on every start, so returning from another screen restores it.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

       // finish the showcase intro once all of its parts have been shown
        if (prefs.getBoolean("showShowCaseIntro", true)) {

            // Missing flags default to true, so the intro is marked finished only once all three
            // showcase parts have been stored as false.
            if (prefs.getBoolean("showShowCaseProjectInterface", true) ||
                prefs.getBoolean("showShowCasePhotoCapture", true) ||
                prefs.getBoolean("showShowCaseSettings", true)
            ) {
            } else {
                prefs.edit().putBoolean("showShowCaseIntro", false).apply()
                cameraViewModel.isShowcaseIntroDone = true

                // Returns when the fragment is not attached, because requireActivity below would
                // throw.
                if(!isAdded) return
                // the intro dialogs below are never shown
                if (mainViewModel.isPremium.value == true || true) return

               // intro dialog chosen by remote config
                val activity = requireActivity()
                val mainActivity = if (activity is MainActivity) activity else null
                if (mainActivity == null) return
                // A missing remote config or an unknown value falls through to OldPaywallDialog.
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
}
