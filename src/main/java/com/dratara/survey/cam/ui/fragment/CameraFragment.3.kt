package com.dratara.survey.cam.ui.fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.Camera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import camera.CameraMode
import com.google.android.material.slider.Slider
import com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback.DismissEvent
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.ktx.get
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.activity.MainActivity
import com.dratara.survey.cam.ui.activity.SettingsActivity
import com.dratara.survey.cam.utils.dataclass.GridGalleryBundle
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.CompanyData
import settings.AppSettings

class CameraFragment : BaseFragment() {

    lateinit var prefs: SharedPreferences


    lateinit var controls: View
    lateinit var container: ConstraintLayout

    var captureActive = false

    lateinit var endDate: Date

    lateinit var exitAnimation: Animation
    lateinit var entryAnimation: Animation


    fun initTimestamp() {

        // endDate holds the moment of this call, round-tripped through the same numeric pattern
        // with millisecond precision.
        val newDate = SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", Locale.getDefault()).format(Date())

        val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS")

        endDate = simpleDateFormat.parse(newDate)

        val task: TimerTask = object : TimerTask() {
            override fun run() {

                // TimerTask runs on the Timer's thread, so view changes go through the UI thread.
                // If the fragment is detached, activity or view is null and nothing happens.
                activity?.runOnUiThread {
                    // UI code goes here
                    view?.findViewById<TextView>(R.id.interface_datetime_current)?.text =
                        simpleDateFormat.format(Date())
                }

            }
        }
        val timer = Timer()
        // This runs the task once, 5 seconds after the call, and does not repeat, so the time text
        // is set a single time.
        timer.schedule(task, 5000)

    }


    fun showPersonalizeSnackbar() {

        MainScope().launch {
            delay(1000)
        }

        val act = activity as? MainActivity

        // snackbarShown limits the prompt to one per reset window. It is set further down and
        // cleared again after 600000 ms, which is 10 minutes.
        if (act != null && !cameraViewModel.snackbarShown) {

            var jobDetailsPromptViaSnackbar = false

            // If remote config is null or the key is absent, the snackbar prompt stays off.
            if (act.remoteConfig?.get("request_user_job_details_via_snackbar")?.asBoolean() == true) {
                jobDetailsPromptViaSnackbar = true
            }

            if (jobDetailsPromptViaSnackbar && !cameraViewModel.jobDetailsPromptShown && cameraViewModel.isEligible()) {

                val rootView = requireView()

                val snackbar = Snackbar.make(
                    rootView,
                    rootView.resources.getText(R.string.help_personalize_app_10_sec),
                    Snackbar.LENGTH_INDEFINITE
                )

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



                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {

                    // reset the shown flags after a delay
                    delay(600000)

                    cameraViewModel.snackbarShown = false
                    cameraViewModel.setAllShownToFalse()

                }

            }

        }
    }



    fun loadLogo(): Bitmap {

        // A 10×10 transparent bitmap is returned when no logo path is stored or the file cannot be
        // opened.
        val emptyLogoBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        emptyLogoBitmap.eraseColor(Color.TRANSPARENT)

        var bitmap: Bitmap =
            emptyLogoBitmap

        val logoPath = prefs.getString("logoPath", "")

        if (logoPath != "") {

            // logoPath is treated as a directory, and the logo is always read from "logo.png"
            // inside it.
            val file = File(logoPath, "logo.png")

            try {
                bitmap = BitmapFactory.decodeStream(FileInputStream(file))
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
        AppSettings.project =
            controls.findViewById<AutoCompleteTextView>(R.id.interface_project_insert).text.toString()
                .trim()

        // save company name
        AppSettings.companyName =
            controls.findViewById<EditText>(R.id.interface_company_insert).text.toString()
                .trim()


        // This compares against the stored name before the new one is written further down.
        // Swapping that order would make the check always equal and the filter would never run.
        // Blank names are never sent.
        if(prefs.getString("companyName", "") != AppSettings.companyName) {

            if(!AppSettings.companyName.isNullOrBlank()) {

                val firstActivity = requireActivity() as? MainActivity
                firstActivity?.let {
                    mainViewModel.applyFilter(
                        CompanyData(
                            companyName = AppSettings.companyName
                        ),
                        it.remoteConfig?.get("update_user_data_even_if_not_new")?.asBoolean() ?: true
                    )
                }

            }

        }

        prefs.edit().putString("project", AppSettings.project).apply()
        prefs.edit().putString("companyName", AppSettings.companyName).apply()

        // initialize text to the project text view
        updateProjectButton()


        // save project
        cameraViewModel.saveProject(AppSettings.project)

    }

    fun navigateToGallery() {

        // This navigates only while the camera is the current destination. A second tap after
        // navigation has started would otherwise issue an action the new destination does not
        // have.
        if(findNavController().currentDestination?.id == R.id.cameraFragment)

            findNavController().navigate(
                CameraFragmentDirections.actionCameraFragmentToGalleryFragment(
                    GridGalleryBundle(true)
                )
            )
    }

    fun onDestinationSelected(menuItemId: Int){

        when (menuItemId){
            // The gallery item and any unknown item both lead home. Only settings opens a separate
            // activity.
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

        // Four captures are queued: one at once (0 ms), one at 250 ms via MainScope, and two at
        // 600 ms and 800 ms. Each Timer fires on its own background thread, so the Timer calls hop
        // to the UI thread. The start button stays unclickable from here on.
        captureActive = false

        container.findViewById<View>(R.id.interface_start_btn).isClickable = false

        MainScope().launch {

            delay(250)
            capturePhoto(CameraMode.PHOTO)

        }

        Timer().schedule(600){
            activity?.runOnUiThread {
                capturePhoto(CameraMode.PHOTO)
            }
        }

        Timer().schedule(0){
            activity?.runOnUiThread {
                capturePhoto(CameraMode.PHOTO)
            }
        }

        Timer().schedule(800){
            activity?.runOnUiThread {
                capturePhoto(CameraMode.PHOTO)
            }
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
            // The stored index starts at the default 1, so the first increment saves 2. It
            // increments when either index preference is on.
            prefs.edit().putInt("indexNumber", prefs.getInt("indexNumber", 1) + 1).apply()
        }


        val context = requireContext()

        // relevant preferences
        val sharedPreferences = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)

        val isFileNotesEnabled = sharedPreferences.getBoolean("fileNotesPref", true)
        val isFileReferenceEnabled = sharedPreferences.getBoolean("fileReferencePref", false)
        // Reference and notes are reset to their defaults on every call.
        AppSettings.reference = AppSettings.referenceDefault
        AppSettings.referenceCaption =
            if (sharedPreferences.getBoolean("photoReferencePref", false)) {
                // A label is prefixed only when reference_caption is on and the reference is
                // non-empty. Precedence is referencePref, then alphanumericPref, then
                // chainagePref.
                if(AppSettings.preferences().getBoolean("reference_caption", true) && AppSettings.reference != "") {

                    if (sharedPreferences.getBoolean("referencePref", true)) {
                        "${context.resources.getString(R.string.ref_no)} ${AppSettings.reference}"
                    } else if (sharedPreferences.getBoolean("alphanumericPref", false))
                        "${context.resources.getString(R.string.code)} ${AppSettings.reference}"
                    else if (sharedPreferences.getBoolean("chainagePref", false)) {
                        "${context.resources.getString(R.string.ch)} ${AppSettings.reference}"
                    } else
                        AppSettings.reference
                } else
                    AppSettings.reference
            } else {
                ""
            }
        AppSettings.notes = AppSettings.notesDefault
        AppSettings.notesCaption =
            if (sharedPreferences.getBoolean("photoNotesPref", true)) {
                // The "Notes:" label is added only when notes_caption is on and the notes are
                // non-empty.
                if(AppSettings.preferences().getBoolean("notes_caption", false) && AppSettings.notes != "") {

                    "${context.resources.getString(R.string.notes)}: ${AppSettings.notes}"
                } else
                    AppSettings.notes
            } else {
                ""
            }
        // With an empty reference, referenceHeader is left at its previous value.
        if (AppSettings.reference != "") {

            if (sharedPreferences.getBoolean("referencePref", true))
                AppSettings.referenceHeader = "${context.resources.getString(R.string.ref_no)} ${AppSettings.reference}"
            else {

                if (sharedPreferences.getBoolean("alphanumericPref", false)) {

                    AppSettings.referenceHeader =
                        "${context.resources.getString(R.string.code)} ${AppSettings.reference}"
                } else {
                    if (sharedPreferences.getBoolean("chainagePref", false)) {

                        AppSettings.referenceHeader =
                            "${context.resources.getString(R.string.ch)} ${AppSettings.reference}"
                    } else {
                        AppSettings.referenceHeader = AppSettings.reference
                    }
                }
            }

        }


        // update file prefix text
        AppSettings.filePrefix =
            if (AppSettings.reference != "" && isFileReferenceEnabled) {
                // add reference marker to reference number
                if (sharedPreferences.getBoolean("referencePref", true))
                    "${context.resources.getString(R.string.ref_no)} ${AppSettings.reference}_"
                // alphanumeric codes get no marker
                else if (sharedPreferences.getBoolean("alphanumericPref", false)) {
                    "${AppSettings.reference}_"
                }
                // add chainage marker to chainage
                else if (sharedPreferences.getBoolean("chainagePref", false)) {
                    "${context.resources.getString(R.string.ch)} ${AppSettings.reference}_"
                }
                // add the reference number only
                else
                    AppSettings.reference
            } else
                ""
        // update file suffix text
        AppSettings.fileSuffix =
            if (AppSettings.notes != "" && isFileNotesEnabled)
                "${AppSettings.notes}_"
            else
                ""



        AppSettings.fileReference = AppSettings.reference
        AppSettings.fileNotes = AppSettings.notes



        // update the file names in your UI
        if (view != null) {
            // viewLifecycleOwner throws when there is no view, hence the check. launchWhenResumed
            // holds the update until the view is resumed, while MainScope runs it right away on
            // the main thread.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                updateFileNames()
            }
        } else
            MainScope().launch {
                updateFileNames()
            }

    }

    fun showLogoBitmap(bitmap: Bitmap) {

        // post defers the sizing until interface_project has been laid out.
        container.findViewById<ConstraintLayout>(R.id.interface_project).post(Runnable {
            val logo = container.findViewById<ImageView>(R.id.interface_logo_logo)

            // scale the logo
            val width = bitmap.width
            val height = bitmap.height
            // maintain original aspect ratio
            if (width > height) {
                // set the logo height and calculate the width
                val h =
                    resources.getDimension(R.dimen.interface_logo_height)
                        .toInt()
                logo.layoutParams.width = h
                logo.layoutParams.height = (h * (height.toDouble() / width)).toInt()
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
            // A tag of 1 marks that a loaded bitmap, not the default icon, is shown.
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

        // This restores the empty state: no padding, default size, and the plus icon.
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
        cameraProviderFuture.addListener(
            {
                // get() does not block here because the listener runs only after the future
                // completes. The main executor keeps binding on the UI thread.
                bindCameraUseCases(cameraProviderFuture.get())
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    fun bindSlider(slider: Slider, mCamera: Camera){

        val exposureState = mCamera.cameraInfo.exposureState
        slider.value = exposureState.exposureCompensationIndex.toFloat()
        // The slider range mirrors the camera's exposure compensation range, and its start value
        // is the current index.
        slider.valueFrom = exposureState.exposureCompensationRange.lower.toFloat()
        slider.valueTo = exposureState.exposureCompensationRange.upper.toFloat()
        slider.addOnChangeListener { _, value, fromUser ->
            if (fromUser && exposureState.isExposureCompensationSupported) {
                mCamera.cameraControl.setExposureCompensationIndex(value.toInt())
            }
        }
    }

}
