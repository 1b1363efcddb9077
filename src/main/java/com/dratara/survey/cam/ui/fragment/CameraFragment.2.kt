package com.dratara.survey.cam.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import base.BaseFragment
import base.CameraSpaceRunnable
import base.PermissionDialogListener
import base.PhotoCaptureCallback
import builder.UseCaseBuilder
import checks.Conditions
import com.google.android.material.slider.Slider
import com.google.firebase.remoteconfig.ktx.get
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.activity.MainActivity
import com.dratara.survey.cam.ui.viewmodel.CameraViewModel
import com.dratara.survey.cam.ui.viewmodel.MainViewModel
import compat.ColorHelper
import core.ImageCaptureHolder
import core.ImageSaverHolder
import core.LensSelector
import core.SafeNavigation
import helper.ImageScaler
import impl.CaptureOptions
import impl.LensFacingFilter
import impl.OutputConfigChecks
import impl.OutputOptions
import impl.PreviewOptions
import impl.ReadOnlyOptions
import provider.CameraControlHolder
import provider.CameraInfoHolder
import settings.CameraSettings
import threads.ThreadChecks
import util.AppSettings
import util.DialogClickListener
import java.util.LinkedHashSet
import java.util.concurrent.ExecutorService
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CameraFragment : BaseFragment() {
    lateinit var binding: CameraSettings
    lateinit var container: ConstraintLayout
    lateinit var controls: View
    lateinit var metrics: DisplayMetrics
    lateinit var viewFinder: PreviewView
    lateinit var cameraExecutor: ExecutorService
    var imageSaver: ImageSaverHolder? = null
    var imageAnalysis: ImageCaptureHolder? = null
    lateinit var fadeInAnim: Animation
    lateinit var fadeOutAnim: Animation
    lateinit var expandLittleAnim: Animation
    lateinit var diminishLittleAnim: Animation
    var camera: CameraInfoHolder? = null
    var cameraControl: CameraControlHolder? = null
    val cameraViewModel: CameraViewModel by viewModels()
    val mainViewModel: MainViewModel by viewModels()
    lateinit var prefs: SharedPreferences
    lateinit var autocomplete: AutoCompleteTextView
    var currentStep = 0
    var zoomSlider: Slider? = null
    var flashMode = 0
    var minZoomRatio: Float = 1F
    var brightnessLevel: Float = 1F

    fun bindUseCases() {
        // getRealMetrics reports the full physical display, system bars included, so the ratio
        // reflects the whole screen.
        metrics = DisplayMetrics().also { this.viewFinder.display.getRealMetrics(it) }
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        // 0 = 4:3, 1 = 16:9
        val aspectRatio = when (AppSettings.preferences().getString("aspect_ratio_photo", "")) {
            "4_3" -> 0
            "16_9" -> 1
            else -> {
                // Picks the ratio nearest the screen's long/short side ratio and saves it so later
                // binds skip this. Example: 2400x1080 gives 2.22, which is 0.44 from 16:9 but 0.89
                // from 4:3, so 16:9 wins. Ties go to 4:3.
                val previewRatio = max(screenWidth, screenHeight) / min(screenWidth, screenHeight).toDouble()
                if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
                    AppSettings.preferences().edit().putString("aspect_ratio_photo", "4_3").apply()
                    0
                } else {
                    AppSettings.preferences().edit().putString("aspect_ratio_photo", "16_9").apply()
                    1
                }
            }
        }
        Size(metrics.widthPixels, metrics.heightPixels)
        controls.findViewById<View>(R.id.camera_space_text).post(CameraSpaceRunnable(this, 3))
        // A flash mode of 2 is used when none has been saved.
        flashMode = prefs.getInt("flash_mode", 2)
        // A lit torch is switched off and its button tint reset to white before rebinding, so the
        // button matches the torch state.
        val isFlashOn = camera?.adapter?.info?.torchState()?.value == 1
        if (isFlashOn) {
            val torchButton = controls.findViewById<ImageButton>(R.id.photo_settings_torch_button)
            torchButton.imageTintList = ColorStateList.valueOf(ColorHelper.getColor(requireContext(), R.color.white))
            camera?.adapter?.control?.enableTorch(false)
        }
        controls.findViewById<ConstraintLayout>(R.id.camera_advanced_controls_layout).visibility = View.GONE
        val rotation = viewFinder.display.rotation
        // This throws outside the try below, so a missing provider skips the fallback navigation
        // to the unavailable screen.
        val cameraProvider = cameraControl ?: throw IllegalStateException("Camera initialization failed.")
        val lensFilters = LinkedHashSet<LensFacingFilter>()
        val lensFacing = AppSettings.lensFacing
        Conditions.checkArgument(lensFacing != -1, "The specified lens facing is invalid.")
        lensFilters.add(LensFacingFilter(lensFacing))
        val cameraSelector = LensSelector(lensFilters)
        val previewBuilder = UseCaseBuilder(4)
        previewBuilder.options.put(OutputOptions.targetAspectRatio, if (aspectRatio == -1) 0 else aspectRatio)
        previewBuilder.options.put(OutputOptions.targetRotation, rotation)
        previewBuilder.options.put(OutputOptions.appTargetRotation, rotation)
        val previewConfig = PreviewOptions(ReadOnlyOptions.from(previewBuilder.options))
        OutputConfigChecks.validate(previewConfig)
        imageAnalysis = ImageCaptureHolder(previewConfig)
        // 0 = maximise quality, 1 = minimise latency
        val detectorMode = when (AppSettings.preferences().getString("photo_capture_mode", "maximise_quality")) {
            "minimise_latency" -> 1
            else -> 0
        }
        val imageSaverBuilder = UseCaseBuilder(3)
        imageSaverBuilder.options.put(CaptureOptions.captureMode, detectorMode)
        imageSaverBuilder.options.put(OutputOptions.targetAspectRatio, if (aspectRatio == -1) 0 else aspectRatio)
        imageSaverBuilder.options.put(CaptureOptions.flashMode, flashMode)
        imageSaverBuilder.options.put(OutputOptions.targetRotation, rotation)
        imageSaver = imageSaverBuilder.build()
        // Unbind every camera that is still bound before binding the new use cases
        ThreadChecks.checkMainThread()
        cameraProvider.setOperatingMode(0)
        val repository = cameraProvider.cameraRepository
        // Cameras are unbound and their owners deactivated while holding the repository lock,
        // before the new bind, so the same use cases are not bound to two lifecycles.
        synchronized(repository.lock) {
            val cameras = repository.cameras as Map<*, *>
            for (key in cameras.keys) {
                val lifecycleCamera = cameras[key] as CameraInfoHolder
                lifecycleCamera.unbindAll()
                repository.deactivate(lifecycleCamera.owner())
            }
        }
        try {
            camera = cameraProvider.bind(this, cameraSelector, imageAnalysis, imageSaver)
            if (hasZoomRange(camera!!)) {
                zoomSlider?.let {
                    bindSlider(it, camera!!)
                }
            }
            // Each bind starts at the lowest zoom: the slider goes to 0 and the ratio to 1.0.
            controls.findViewById<Slider>(R.id.slider_zoom).value = 0.0f
            camera?.adapter?.control?.setZoomRatio(1.0f)
            // The surface provider is attached only after bind succeeds.
            imageAnalysis?.setSurfaceProvider(viewFinder.surfaceProvider)
            // Falls back to 1.0 when the camera reports no zoom state.
            minZoomRatio = camera?.adapter?.info?.zoomState()?.value?.minRatio() ?: 1.0f
            brightnessLevel = camera?.adapter?.info?.zoomState()?.value?.maxRatio() ?: 1.0f
            refreshLogos()
        } catch (exc: Exception) {
            Log.e("CameraFragment", "Use case binding failed", exc)
            // Navigates only while this fragment is still the current destination, so a late
            // failure does not pull the user off another screen.
            val currentDestinationId = com.bumptech.glide.d_2.p(this).currentDestination()?.id
            if (currentDestinationId == R.id.cameraFragment) {
                SafeNavigation.navigate(
                    R.id.action_cameraFragment_to_cameraUnavailableFragment,
                    com.bumptech.glide.d_2.p(this)
                )
            }
        }
    }

    fun updateImageRotation() {
        // Orientation 1 maps to -90 degrees, 2 to 90 and any other value to 0. Both rotations are
        // set before takePicture, so the capture callback sees them.
        val rotation = when (AppSettings.deviceOrientation) {
            1 -> -90F
            2 -> 90F
            else -> 0F
        }
        AppSettings.imageRotation = rotation
        AppSettings.captureRotation = rotation
        imageSaver?.takePicture(cameraExecutor, PhotoCaptureCallback(this))
    }

    /**
     * Needs strictly more than 100 MiB free. Example: 4096-byte blocks times 25,600 free blocks is
     * exactly 100 MiB, which fails and shows the dialog. Integer division also counts 100.9 MiB as
     * 100.
     */
    fun checkStorageSpace(): Boolean {
        val stat = StatFs(Environment.getDataDirectory().absolutePath)
        // Both factors are Long, so large volumes do not overflow the product.
        val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
        val megAvailable = bytesAvailable / (1024 * 1024)
        return if (megAvailable > 100) {
            return true
        } else {
            AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setMessage(R.string.low_disk_space)
                .setPositiveButton(R.string.ok, DialogClickListener(4))
                .setCancelable(true)
                .create()
                .show()
            return false
        }
    }

    fun onGalleryClick() {
        val permission = ImageScaler.mediaPermissions()
        // Only API 34 and above use the first text. API 33 gets the gallery text.
        val permissionText = if(Build.VERSION.SDK_INT>33){
            R.string.media_permission_text
        }else{
            R.string.media_permission_gallery_text
        }
        if (ImageScaler.hasPermissions(requireContext(), permission)) {
            // With media permission, the swipe gallery target leads to navigateToHome and any
            // other target to navigateToGallery. If the activity is not a MainActivity, nothing
            // happens.
            if(cameraViewModel.nextDestination==R.id.gallerySwipeFragment){
                val mainActivity = requireActivity() as? MainActivity
                if (mainActivity != null) {
                    val screen = mainActivity.remoteConfig?.get("show_interstitial_before_swipe_gallery")?.asBoolean() ?: false
                    if (screen) {
                        mainViewModel.isPremium.value == true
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
            // Both dialogs cannot be dismissed without pressing OK. The listener gets 0 when a
            // rationale should be shown and 1 otherwise.
            if (ImageScaler.shouldShowRationale(requireActivity(), permission)) {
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

    fun hideKeyboard() {
        try {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // currentFocus can be null, or not yet attached to a window, so both are checked
            // before asking for the token.
            if (requireActivity().currentFocus != null && requireActivity().currentFocus!!.windowToken != null) {
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, 0)
            }
        } catch (ignored: Exception) {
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
        // Acting only on ACTION_UP clicks once per press, since Enter also delivers ACTION_DOWN.
        // Every Enter release is reported as handled, even at steps with no button.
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
        // The dimension is truncated to whole pixels for setPadding.
        val paddingAll = resources.getDimension(R.dimen.four_dp).toInt()
        controls.findViewById<ImageButton>(R.id.camera_photo_settings_button)
            .setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
    }

    fun updateProjectButton() {
        AppSettings.project = prefs.getString("project", "").toString()
        // An unset project shows the add-project label instead of an empty button.
        if (AppSettings.project == "") {
            controls.findViewById<Button>(R.id.camera_project_btn).setText(R.string.add_project)
        } else {
            controls.findViewById<Button>(R.id.camera_project_btn).text = AppSettings.project
        }
    }

    fun getLeftTextView(position: Int): TextView {
        // Positions outside 1 to 5, including 0 and negatives, fall through to row 6.
        val viewId = when(position){
            1 -> R.id.text_1_left
            2 -> R.id.text_2_left
            3 -> R.id.text_3_left
            4 -> R.id.text_4_left
            5 -> R.id.text_5_left
            else -> R.id.text_6_left
        }
        // The !! throws if the id is missing from the controls layout.
        return controls.findViewById<TextView>(viewId)!!
    }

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
}
