/*
 * Runs one of four actions on a target, chosen by the integer kind: it releases a Surface,
 * reverse-geocodes the current coordinates into address strings kept in AppState, rebuilds a
 * CameraFragment's camera controls, or clears a back-press flag on a SettingsPermissionsActivity.
 * run() casts target to the type that kind expects, so a caller must pair them correctly or get a
 * ClassCastException. The rebuild path inflates the control layout, wires listeners and hides
 * every control. It then uses stored preferences and AppState.dateTime to choose between
 * re-inserting, reloading, refreshing or just showing the preview, before it sizes text, fits
 * input filters and may show an update dialog. The geocoding path blocks on the geocoder and
 * writes its results into shared AppState fields.
 */
package app.camera.tasks

import android.text.InputFilter
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.camera.runnables.FragmentRunnable
import com.google.android.material.slider.Slider
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment
import com.dratara.survey.cam.permissions.SettingsPermissionsActivity
import core.AppState
import app.listeners.SettingsClickListener
import app.listeners2.ClickHandler
import app.listeners2.SwitchCameraListener
import app.listeners2.PhotoSettingsClickListener
import app.listeners2.NavigationClickListener
import app.listeners2.CameraClickListener
import app.listeners2.CameraButtonClickListener
import app.listeners2.CameraNoteClickListener
import app.listeners2.CameraFlashClickListener
import app.listeners2.ControlClickListener
import app.listeners2.CameraClickListener2
import app.listeners2.CameraControlClickListener
import app.listeners2.ClickActionListener2
import app.listeners2.CaptureButtonTouchListener
import app.listeners2.NoteButtonTouchListener
import app.listeners2.NoteSaveTouchListener
import app.listeners2.NoteDeleteTouchListener
import app.listeners2.StartButtonTouchListener
import app.listeners2.CompanyFocusListener
import app.listeners2.DropDownTextWatcher
import app.listeners2.ZoomSliderListener
import app.listeners2.ViewFinderTouchListener
import app.listeners2.BrightnessTouchListener
import app.listeners2.FilenameInputFilter2
import app.listeners2.DialogChoiceListener2
import app.listeners2.OrientationListener
import app.listeners2.UpdateCameraUiCoroutine
import app.listeners2.reinsertProjectName
import app.listeners2.reloadProject
import app.listeners2.refreshProject
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// kind selects which action is run for the given target
class CameraRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    /**
     * Rebuilds the control layout for the CameraFragment held in target, and is reached only from
     * kind 3 in run(). It reads and writes the fragment's prefs and several AppState fields. It
     * can throw ParseException from the date parsing further down, which would end the rebuild
     * part way through.
     */
    private fun updateCameraUi() {
        // The cast throws ClassCastException if target is not a CameraFragment. Inside with,
        // unqualified names resolve to the fragment's members, and this@with names the fragment
        // where an inner receiver such as controls.apply would otherwise shadow it.
        with(target as CameraFragment) {
            // Log ui
            Log.d("STAGE", "updateCameraUi")

            // Remove previous UI if any
            container.findViewById<ConstraintLayout>(R.id.camera_ui_container)?.let {
                // Without this removal a second call would attach a second copy of the layout, and
                // findViewById would return whichever matching view it reaches first, possibly one
                // from the old copy.
                container.removeView(it)
            }

            // With a non-null root, View.inflate attaches the inflated layout to container and
            // returns the root itself, so controls and container name the same view group and
            // lookups through either search the same tree.
            controls = View.inflate(requireContext(), R.layout.camera_ui_container, container)
            // Set at once: a camera screen made afresh (after the editor, or a rotation) reaches the
            // note field's watcher through showCameraPreview below before the end of this setup.
            autocomplete =
                controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert)

            // lifecycleScope ties the coroutine to the fragment's lifecycle, so it is cancelled
            // once the fragment is destroyed. Dispatchers.Main queues the block instead of running
            // it inside this call, so when updateCameraUi runs on the main thread the block starts
            // only after the setup below.
            lifecycleScope.launch(
                Dispatchers.Main,
                block = UpdateCameraUiCoroutine(
                    this
                )
            )

            brightnessSlider = controls.findViewById<Slider>(R.id.slider_brightness)

            // Set before the date checks below: showing the preview clears the note field, whose
            // text watcher reads it.
            autocomplete =
                controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert)

            // Set up the camera_ui_container and callbacks
            controls.apply {
                // The capture button gets a click listener here and a touch listener further down.
                // The touch listener sees each event first, and if it returns true the click
                // listener is never called.
                findViewById<ImageButton>(R.id.camera_capture_button).setOnClickListener(
                    ClickHandler(
                        this@with,
                        0
                    )
                )

                // The switch button starts disabled, and a disabled view delivers no clicks, so
                // its listener has no effect until isEnabled is set back to true.
                findViewById<ImageButton>(R.id.photo_settings_switch_button).apply {
                    isEnabled = false
                    setOnClickListener(SwitchCameraListener(this@with))
                }

                // Most listener classes in this block are attached to two or three views that
                // differ only in the integer passed. For example, PhotoSettingsClickListener gets
                // code 1 here and code 0 on note_previous_notes_btn below.
                findViewById<ImageButton>(R.id.camera_photo_settings_button)
                    .setOnClickListener(
                        PhotoSettingsClickListener(
                            this@with,
                            1
                        )
                    )

                findViewById<ImageButton>(R.id.photo_settings_no_timer_button)
                    .setOnClickListener(
                        NavigationClickListener(
                            this@with,
                            1
                        )
                    )

                findViewById<ImageButton>(R.id.photo_settings_5sec_timer_button)
                    .setOnClickListener(
                        CameraClickListener(
                            this@with,
                            1
                        )
                    )

                findViewById<ImageButton>(R.id.photo_settings_10sec_timer_button)
                    .setOnClickListener(
                        CameraButtonClickListener(
                            this@with,
                            1
                        )
                    )

                findViewById<ImageButton>(R.id.photo_settings_flash_off).setOnClickListener(
                    CameraNoteClickListener(
                        this@with,
                        1
                    )
                )

                findViewById<ImageButton>(R.id.photo_settings_auto_flash).setOnClickListener(
                    CameraFlashClickListener(
                        this@with,
                        1
                    )
                )

                // ControlClickListener is attached three times: with code 2 here, code 0 on
                // camera_project_btn and code 1 on interface_edit_company_btn.
                findViewById<ImageButton>(R.id.photo_settings_flash_on).setOnClickListener(
                    ControlClickListener(
                        this@with,
                        2
                    )
                )

                // CameraClickListener2 likewise takes codes 2, 0 and 1, on the timer stop button,
                // interface_start_btn and interface_edit_logo_btn.
                findViewById<ImageButton>(R.id.timer_stop_button).setOnClickListener(
                    CameraClickListener2(
                        this@with,
                        2
                    )
                )

                findViewById<ImageButton>(R.id.camera_flash_button).setOnClickListener(
                    CameraControlClickListener(
                        this@with,
                        0
                    )
                )

                findViewById<ImageButton>(R.id.camera_gallery_button).setOnClickListener(
                    NavigationClickListener(
                        this@with,
                        0
                    )
                )

                // The editor on the newest photo (camera_editor_button had no listener).
                findViewById<ImageButton>(R.id.camera_editor_button).setOnClickListener {
                    this@with.openEditor()
                }

                // The grid gallery (GalleryFragment) behind the media-permission gate.
                findViewById<ImageButton>(R.id.camera_grid_gallery_button).setOnClickListener {
                    this@with.onGridGalleryClick()
                }

                findViewById<ImageButton>(R.id.camera_settings_button).setOnClickListener(
                    CameraClickListener(
                        this@with,
                        0
                    )
                )

                findViewById<ImageButton>(R.id.camera_note_button).setOnClickListener(
                    CameraButtonClickListener(
                        this@with,
                        0
                    )
                )

                findViewById<Button>(R.id.note_save_button).setOnClickListener(
                    CameraNoteClickListener(
                        this@with,
                        0
                    )
                )

                findViewById<Button>(R.id.note_delete_button).setOnClickListener(
                    CameraFlashClickListener(
                        this@with,
                        0
                    )
                )

                findViewById<Button>(R.id.camera_project_btn).setOnClickListener(
                    ControlClickListener(
                        this@with,
                        0
                    )
                )

                findViewById<Button>(R.id.interface_start_btn).setOnClickListener(
                    CameraClickListener2(
                        this@with,
                        0
                    )
                )

                findViewById<ImageButton>(R.id.note_previous_notes_btn).setOnClickListener(
                    PhotoSettingsClickListener(
                        this@with,
                        0
                    )
                )

                // Because controls is container itself, these container lookups reach the same
                // views a controls lookup would.
                container.findViewById<ImageButton>(R.id.interface_project_reset_btn)
                    .setOnClickListener(
                        ClickActionListener2(
                            this@with,
                            0
                        )
                    )

                container.findViewById<ImageButton>(R.id.interface_project_manager_btn)
                    .setOnClickListener { navigateToProjectManager() }

                container.findViewById<ImageButton>(R.id.interface_companyInsert_reset_btn)
                    .setOnClickListener(
                        SettingsClickListener(
                            this@with,
                            1
                        )
                    )

                container.findViewById<ConstraintLayout>(R.id.interface_advert)
                    .setOnClickListener(
                        ClickHandler(
                            this@with,
                            1
                        )
                    )

                container.findViewById<TextView>(R.id.interface_company_text)
                    .setOnClickListener(
                        CameraControlClickListener(
                            this@with,
                            1
                        )
                    )

                findViewById<ImageButton>(R.id.camera_capture_button).setOnTouchListener(
                    CaptureButtonTouchListener(
                        this@with
                    )
                )
                // The note, save and delete buttons also carry both listener types, so the same
                // touch-first rule decides whether their click listeners run.
                findViewById<ImageButton>(R.id.camera_note_button).setOnTouchListener(
                    NoteButtonTouchListener(
                        this@with
                    )
                )
                findViewById<Button>(R.id.note_save_button).setOnTouchListener(
                    NoteSaveTouchListener(
                        this@with
                    )
                )
                findViewById<Button>(R.id.note_delete_button).setOnTouchListener(
                    NoteDeleteTouchListener(
                        this@with
                    )
                )

                // interface_start_btn follows the same pattern, pairing StartButtonTouchListener
                // with the CameraClickListener2 attached above.
                container.findViewById<Button>(R.id.interface_start_btn).setOnTouchListener(
                    StartButtonTouchListener(
                        this@with
                    )
                )

                container.findViewById<ImageButton>(R.id.interface_edit_company_btn)
                    .setOnClickListener(
                        ControlClickListener(
                            this@with,
                            1
                        )
                    )

                container.findViewById<ImageButton>(R.id.interface_edit_logo_btn)
                    .setOnClickListener(
                        CameraClickListener2(
                            this@with,
                            1
                        )
                    )

                container.findViewById<ConstraintLayout>(R.id.interface_logo_layout)
                    .setOnClickListener(
                        ClickActionListener2(
                            this@with,
                            1
                        )
                    )

                // A view holds only one focus listener, so this assignment replaces any set
                // earlier on the company field.
                container.findViewById<EditText>(R.id.interface_company_insert)
                    .onFocusChangeListener = CompanyFocusListener(this@with)


                // addTextChangedListener adds a watcher rather than replacing one. The field is
                // freshly inflated on each rebuild, so watchers do not pile up on a single view.
                findViewById<AutoCompleteTextView>(R.id.note_notes_insert).addTextChangedListener(
                    DropDownTextWatcher(this@with)
                )

                // Slider input
                findViewById<Slider>(R.id.slider_zoom).apply {
                    // The zoom slider has a change listener for value changes and, below, a touch
                    // listener for raw touches, and both stay active together.
                    addOnChangeListener(ZoomSliderListener(this@with))
                }

                container.findViewById<Slider>(R.id.slider_zoom)
                    .setOnTouchListener(ViewFinderTouchListener(this@with))
                // The brightness slider gets only a touch listener here. The brightnessSlider
                // field set above refers to the same view.
                container.findViewById<Slider>(R.id.slider_brightness)
                    .setOnTouchListener(BrightnessTouchListener(this@with))
            }

            initAppSettings()

            // The logo is stored in the shared AppState, so it is overwritten by whichever rebuild
            // ran last.
            AppState.logoForPhoto = loadLogo()

            // Every control listed from here on is set to GONE, which also frees its layout space.
            // None of them is made visible again within this method.
            controls.findViewById<ImageButton>(R.id.camera_flash_button)
                .setVisibility(View.GONE)
            controls.findViewById<ImageView>(R.id.camera_focus_circle)
                .setVisibility(View.GONE)
            controls.findViewById<EditText>(R.id.note_reference_insert)
                .setVisibility(View.GONE)
            controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert)
                .setVisibility(View.GONE)
            controls.findViewById<ImageButton>(R.id.note_previous_notes_btn)
                .setVisibility(View.GONE)
            controls.findViewById<Button>(R.id.note_save_button).setVisibility(View.GONE)
            controls.findViewById<Button>(R.id.note_delete_button).setVisibility(View.GONE)
            controls.findViewById<View>(R.id.camera_photo_captured)
                .setVisibility(View.GONE)
            controls.findViewById<ImageButton>(R.id.camera_capture_button)
                .setVisibility(View.GONE)
            controls.findViewById<ImageButton>(R.id.camera_note_button)
                .setVisibility(View.GONE)

            controls.findViewById<ImageButton>(R.id.camera_gallery_button)
                .setVisibility(View.GONE)
            controls.findViewById<ImageButton>(R.id.camera_grid_gallery_button)
                .setVisibility(View.GONE)
            controls.findViewById<Button>(R.id.camera_project_btn)
                .setVisibility(View.GONE)

            controls.findViewById<ImageButton>(R.id.camera_settings_button)
                .setVisibility(View.GONE)
            controls.findViewById<ImageButton>(R.id.camera_photo_settings_button)
                .setVisibility(View.GONE)
            controls.findViewById<LinearLayout>(R.id.camera_landscape_right)
                .setVisibility(View.GONE)
            controls.findViewById<LinearLayout>(R.id.camera_landscape_left)
                .setVisibility(View.GONE)
            controls.findViewById<LinearLayout>(R.id.camera_portrait)
                .setVisibility(View.GONE)
            controls.findViewById<LinearLayout>(R.id.timer_layout)
                .setVisibility(View.GONE)
            controls.findViewById<LinearLayout>(R.id.photo_settings_layout)
                .setVisibility(View.GONE)
            controls.findViewById<ConstraintLayout>(R.id.camera_advanced_controls_layout)
                .setVisibility(View.GONE)

            // The range 1..6 is inclusive, so six indexed groups are hidden.
            for (i in 1..6) {
                setIndexedGroupVisible(i, false)
            }

            // It is called once here, and again in the first two date branches after their
            // preference writes.
            updateProjectButton()

            // getString returns the empty default when the key is missing, and toString turns the
            // nullable result into a non-null String before it is stored globally.
            AppState.companyName = prefs.getString("companyName", "").toString()

            // With no Locale argument this format uses the default locale. Its pattern holds only
            // digits and separators.
            val fmt =
                SimpleDateFormat("dd.MM.yyyy HH:mm")

            // When the key is absent, this fixed default is parsed instead, and the difference
            // below is measured from it.
            val dateStringSharedPrefs =
                prefs.getString("oldDateTime", "01.01.2000 00:00")
            // parse throws ParseException if the stored text does not fit the pattern. The value
            // stored under this key is written from AppState.dateTime further down.
            val dateSharedPrefs: Date = fmt.parse(dateStringSharedPrefs)

            // fmt.parse throws ParseException if AppState.dateTime is not in "dd.MM.yyyy
            // HH:mm" form, and nothing here catches it.
            val dateUskWeb: Date = fmt.parse(AppState.dateTime)

            // Math.abs makes the check independent of which time is later. For example, 08:00
            // against 13:00 on the same day gives 18,000,000 ms, which is over the limit below.
            val dateDifferenceMillisecondsHours = Math.abs(dateSharedPrefs.time - dateUskWeb.time)
            // This is four hours: 60 × 60 × 1000 × 4 = 14,400,000 ms. The L suffix keeps the
            // product a Long.
            val hoursInMilliseconds = 60 * 60 * 1000L * 4
            val currentDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            val currentDate = currentDateFormat.format(Date())
            // Both strings use the same dd.MM.yyyy pattern and default locale, so they are equal
            // exactly on the same calendar day. An absent key gives "", which never equals a
            // formatted date.
            val sharedPrefsOldDate = prefs.getString("oldDate", "")

            // Exactly one branch runs, tried in order. A new day with over four hours elapsed
            // stores both keys and re-inserts the project name; over four hours on the same day
            // stores the time and reloads; otherwise a set tracking flag triggers a refresh and is
            // cleared. Only the last case calls showCameraPreview directly.
            if (sharedPrefsOldDate != currentDate && dateDifferenceMillisecondsHours > hoursInMilliseconds) {

                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so later getString calls see the new value.
                prefs.edit().putString("oldDateTime", AppState.dateTime).apply()
                val newDate = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date())
                prefs.edit().putString("oldDate", newDate).apply()
                updateProjectButton()
                // MainScope() creates a new scope that is not tied to the fragment, so this
                // coroutine is not cancelled when the fragment is destroyed.
                MainScope().launch { reinsertProjectName(this@with) }

            } else if (dateDifferenceMillisecondsHours > hoursInMilliseconds) {
                prefs.edit().putString("oldDateTime", AppState.dateTime).apply()
                updateProjectButton()
                MainScope().launch { reloadProject(this@with) }

            } else if (AppState.isTracking) {
                MainScope().launch { refreshProject(this@with) }
                // When this runs on the main thread, MainScope().launch only queues the coroutine,
                // so the flag is already false by the time refreshProject starts.
                AppState.isTracking = false
            } else {
                showCameraPreview()
            }

            // Window metrics of the default display
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

            val realMetrics = DisplayMetrics()
            // getRealMetrics reports the whole display, including system bars. The display is
            // taken from viewFinder, so that view has to be attached at this point.
            viewFinder.display.getRealMetrics(realMetrics)
            this@with.displayMetrics = realMetrics

            // This converts 175 dp to pixels using the screen density; at density 3 it gives 525
            // px.
            val pixelWidthText = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                175f,
                this@with.resources.displayMetrics
            )

            // View.post queues the runnable on the UI thread, so it runs after this method has
            // returned rather than during it.
            controls.findViewById<Space>(R.id.camera_space_text).post(FragmentRunnable(this, 1))

            // Integer division truncates, so 2400 / 1080 = 2 takes the first branch. Both 1920 /
            // 1080 = 1 and any landscape window, where height < width gives 0, take the second.
            if (displayMetrics.heightPixels / displayMetrics.widthPixels > 1) {
                Log.d("log", "Aspect ration over limit: ${displayMetrics.heightPixels / displayMetrics.widthPixels}")
                // For a 1080-pixel-wide window this is 16 × 1080 / 9 = 1920, the height of a 16:9
                // screen of that width, which is then divided by the resource integer.
                val text_size = 16 * displayMetrics.widthPixels / 9
                val text_size_2 = text_size / resources.getInteger(R.integer.text_size_portrait_dividend_16_9)
                lastState = text_size_2
            } else {
                // Here the window height is divided as it is, with no 16:9 rescaling.
                val text_size_2 = displayMetrics.heightPixels
                val text_size_3 = text_size_2 / resources.getInteger(R.integer.text_size_portrait_dividend_16_9)
                lastState = text_size_3
                Log.d("log", "Aspect ration under limit: ${displayMetrics.heightPixels / displayMetrics.widthPixels}")
            }

            updateDirectionControls()
            adjustPreview()

            refreshLogos()

            val context2 = requireContext()
            // A new OrientationListener is built on every rebuild and stored in the fragment's
            // field before enable() starts its callbacks.
            orientationListener = OrientationListener(this, context2)

            orientationListener.enable()

            // Pinch zoom and tap to focus on the preview.
            enableTouchZoom()

            // One filter instance is shared by all four text fields below.
            val filenameInputFilter = FilenameInputFilter2(this)

            // Apply the input filter to the EditText
            container.findViewById<EditText>(R.id.interface_company_insert)
                .filters = arrayOf<InputFilter>(filenameInputFilter)

            container.findViewById<EditText>(R.id.interface_project_insert)
                .filters = arrayOf<InputFilter>(filenameInputFilter)

            controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert)
                .filters = arrayOf<InputFilter>(filenameInputFilter)

            controls.findViewById<EditText>(R.id.note_reference_insert)
                .filters = arrayOf<InputFilter>(filenameInputFilter)

            // max lenth texts
            run {
                // filters + LengthFilter builds a new array with the filename filter first and the
                // length limit last. Assigning the length filter on its own would drop the
                // filename filter set just above.
                val companyField =
                    container.findViewById<EditText>(R.id.interface_company_insert)
                companyField.filters =
                    companyField.filters + InputFilter.LengthFilter(resources.getInteger(R.integer.max_length_company))
            }

            // max lenth texts
            run {
                val projectField =
                    container.findViewById<EditText>(R.id.interface_project_insert)
                projectField.filters =
                    projectField.filters + InputFilter.LengthFilter(resources.getInteger(R.integer.max_length_project))
            }

            // max lenth texts
            run {
                val referenceField =
                    controls.findViewById<EditText>(R.id.note_reference_insert)
                referenceField.filters =
                    referenceField.filters + InputFilter.LengthFilter(resources.getInteger(R.integer.max_length_reference))
            }

            // max lenth texts
            run {
                // This is the same view held in autocomplete, so the field read by the note
                // watcher gets the same two filters.
                val notesField =
                    controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert)
                notesField.filters =
                    notesField.filters + InputFilter.LengthFilter(resources.getInteger(R.integer.max_length_notes))
            }

            // sfd has no time part, and parse(String) reads only as much text as the pattern
            // needs. The time in currentDate2 is therefore ignored, and date2 is today at midnight
            // in the default time zone.
            val sfd =
                SimpleDateFormat("dd.MM.yyyy")
            val currentDate2 =
                SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
            val sharedPrefsFirstDate = prefs.getString("firstTimeDate", "00.00.00 00:00")

            val sharedPrefsFirstDate2 = sfd.parse(sharedPrefsFirstDate)
            val date2 = sfd.parse(currentDate2)

            // Date is Comparable, so < compares instants. The dialog path is open only when the
            // stored first date lies before today's midnight.
            if (sharedPrefsFirstDate2 < date2) {

                // Taken together, the nested checks show the dialog only if the stored
                // update_app_version equals none of the eleven listed strings. A missing key gives
                // "", which differs from all of them.
                if (prefs.getString("update_app_version", "") != "1.0.99") {

                    if (prefs.getString("update_app_version", "") != "1.1.0") {

                        if (prefs.getString("update_app_version", "") != "1.1.1") {

                            if (prefs.getString("update_app_version", "") != "1.1.2") {

                                if (prefs.getString("update_app_version", "") != "1.1.3") {

                                    if (prefs.getString("update_app_version", "") != "1.1.4") {

                                        if (prefs.getString("update_app_version", "") != "1.1.5") {

                                            if (prefs.getString("update_app_version", "") != "1.1.6") {

                                                if (prefs.getString("update_app_version", "") != "1.1.7") {

                                                    if (prefs.getString("update_app_version", "") != "1.1.8") {

                                                        if (prefs.getString("update_app_version", "") != "1.1.9") {

                                                            // With null as the parent, the layout is inflated
                                                            // without parent layout parameters. setView below
                                                            // attaches it to the dialog.
                                                            val dialogView =
                                                                LayoutInflater.from(
                                                                    requireContext()
                                                                ).inflate(
                                                                    R.layout.update_dialog,
                                                                    null
                                                                )

                                                            // One listener handles both buttons
                                                            val dialogChoiceListener =
                                                                DialogChoiceListener2(
                                                                    this,
                                                                    0
                                                                )

                                                            // A shared DialogInterface listener learns which
                                                            // button was pressed from the which argument it is
                                                            // given in onClick.
                                                            val dialog =
                                                                AlertDialog.Builder(
                                                                    requireContext(),
                                                                    R.style.AlertDialog
                                                                )
                                                                    .setTitle(R.string.update_title)
                                                                    .setMessage(R.string.update_text)
                                                                    .setView(dialogView)
                                                                    .setPositiveButton(
                                                                        R.string.positive_btn,
                                                                        dialogChoiceListener
                                                                    )
                                                                    .setNegativeButton(
                                                                        R.string.rate_now,
                                                                        dialogChoiceListener
                                                                    )
                                                                    .setCancelable(true) // Allows the dialog to be dismissible by touching outside or pressing the back button
                                                                    .create()

                                                            dialog.show()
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

            // This is written on every rebuild, whether or not the dialog appeared, so afterwards
            // the stored value matches the innermost check and this method shows no dialog again.
            // If the first date is not yet before today on the first rebuild, the dialog is
            // skipped from then on.
            prefs.edit().putString("update_app_version", "1.1.9").apply()
        }
    }

    /**
     * Kinds 1, 2 and 3 are matched explicitly. Every other value, including 0 and negative
     * numbers, falls through to the settings-activity branch.
     */
    override fun run() {
        when (kind) {
            // The Surface in target is released, so it must not be drawn to afterwards.
            1 -> {
                (target as Surface).release()
            }
            // Reverse-geocodes AppState.latitude and AppState.longitude and derives three address
            // strings from the result. The calling thread is blocked until the lookup returns.
            2 -> {
                // Each part starts empty and stays empty when geocoding fails or that part is
                // null. The trimming below skips empty parts.
                var number = ""
                var premises = ""
                var countryName = ""
                var adminArea = ""
                var feature = ""
                var street = ""
                var countryCode = ""
                var locality = ""
                var subLocality = ""
                var thoroughfare = ""
                var subThoroughfare = ""
                var subAdminArea = ""
                var postalCode = ""

                try {
                    // maxResults is 1, so only addresses[0] is ever read. getFromLocation blocks
                    // until the lookup finishes and throws IOException when the service cannot be
                    // reached; with no match or no backend it may return null, taken as no result.
                    val addresses = AppState.geocoder.getFromLocation(AppState.latitude, AppState.longitude, 1) ?: emptyList()

                    if (!addresses.isEmpty()) {
                        Log.d("mylog", "Address is available")

                        // number and subThoroughfare are both read from subThoroughfare, and
                        // street and thoroughfare both from thoroughfare, so each pair holds the
                        // same value.
                        if (addresses[0].subThoroughfare != null) {
                            number = addresses[0].subThoroughfare
                        }

                        if (addresses[0].premises != null) {
                            premises = addresses[0].premises
                        }

                        if (addresses[0].countryName != null) {
                            countryName = addresses[0].countryName
                        }

                        if (addresses[0].adminArea != null) {
                            adminArea = addresses[0].adminArea
                        }

                        if (addresses[0].featureName != null) {
                            feature = addresses[0].featureName
                        }

                        if (addresses[0].thoroughfare != null) {
                            street = addresses[0].thoroughfare
                        }

                        if (addresses[0].countryCode != null) {
                            countryCode = addresses[0].countryCode
                        }

                        if (addresses[0].locality != null) {
                            locality = addresses[0].locality
                        }

                        if (addresses[0].subLocality != null) {
                            subLocality = addresses[0].subLocality
                        }

                        if (addresses[0].thoroughfare != null) {
                            thoroughfare = addresses[0].thoroughfare
                        }

                        if (addresses[0].subThoroughfare != null) {
                            subThoroughfare = addresses[0].subThoroughfare
                        }

                        if (addresses[0].subAdminArea != null) {
                            subAdminArea = addresses[0].subAdminArea
                        }

                        if (addresses[0].postalCode != null) {
                            postalCode = addresses[0].postalCode
                        }

                        // If the first address line is null, AppState.addressLine keeps its
                        // previous value, and the trimming below works on that.
                        if (addresses[0].getAddressLine(0) != null) {
                            AppState.addressLine = addresses[0].getAddressLine(0)
                        }

                        Log.d("mylog", "Address number: $number")
                        Log.d("mylog", "Address premises: $premises")
                        Log.d("mylog", "Address country: $countryName")
                        Log.d("mylog", "Address adminArea: $adminArea")
                        Log.d("mylog", "Address feature: $feature")
                        Log.d("mylog", "Address street: $street")
                        Log.d("mylog", "Address country code from google: $countryCode")

                        Log.d("mylog", "Address locality: $locality")
                        Log.d("mylog", "Address subLocality: $subLocality")
                        Log.d("mylog", "Address thoroughfare: $thoroughfare")
                        Log.d("mylog", "Address subThoroughfare: $subThoroughfare")
                        Log.d("mylog", "Address subAdminArea: $subAdminArea")
                        Log.d("mylog", "Address postalCode: $postalCode")
                    }
                } catch (e: IOException) {
                    // geocoder service not available
                    e.printStackTrace()
                }

                // Worked example: with address line "Main St 5, 12345 Town, Country", number "5",
                // postalCode "12345" and countryName "Country", removing " 5" and ", Country"
                // gives "Main St, 12345 Town" for addressWithPostcode. Also removing ", 12345"
                // gives "Main St Town" for address2.
                var address2 = AppState.addressLine
                try {
                    // Same as address2, but keeps the postal code
                    var addressWithPostcode: String
                    // String.replace removes every occurrence, not only the first. premises is
                    // removed only together with its trailing comma.
                    if (premises != "") {
                        addressWithPostcode = address2.replace("$premises,", "")
                        address2 = address2.replace("$premises,", "")
                    } else {
                        addressWithPostcode = address2
                    }

                    if (number != "") {
                        address2 = address2.replace(" $number", "")
                        addressWithPostcode = addressWithPostcode.replace(" $number", "")
                    }

                    // Each part is removed first with a leading comma and then with a leading
                    // space, so it goes whether or not a comma precedes it.
                    if (countryName != "") {

                        address2 = address2.replace(", $countryName", "")
                        address2 = address2.replace(" $countryName", "")

                        addressWithPostcode = addressWithPostcode.replace(", $countryName", "")
                        addressWithPostcode = addressWithPostcode.replace(" $countryName", "")
                    }

                    if (adminArea != "") {

                        address2 = address2.replace(", $adminArea", "")
                        address2 = address2.replace(" $adminArea", "")

                        addressWithPostcode = addressWithPostcode.replace(", $adminArea", "")
                        addressWithPostcode = addressWithPostcode.replace(" $adminArea", "")
                    }

                    // subAdminArea is kept when it equals locality, so a place named at both
                    // levels stays in the text.
                    if (subAdminArea != "" && subAdminArea != locality) {

                        address2 = address2.replace(", $subAdminArea", "")
                        address2 = address2.replace(" $subAdminArea", "")

                        addressWithPostcode = addressWithPostcode.replace(", $subAdminArea", "")
                        addressWithPostcode = addressWithPostcode.replace(" $subAdminArea", "")
                    }

                    if (countryCode != "") {

                        address2 = address2.replace(", $countryCode", "")
                        address2 = address2.replace(" $countryCode", "")

                        addressWithPostcode = addressWithPostcode.replace(", $countryCode", "")
                        addressWithPostcode = addressWithPostcode.replace(" $countryCode", "")
                    }

                    // Only address2 loses the postal code; addressWithPostcode keeps it.
                    if (postalCode != "") {

                        address2 = address2.replace(", $postalCode", "")
                        address2 = address2.replace(" $postalCode", "")
                    }

                    var subStreet: String
                    // subStreet is the text of street before its first space, such as "Main" for
                    // "Main St". A one-word street gives "", and then nothing is prepended.
                    if (street.contains(" ")) {
                        subStreet = street.substring(
                            0,
                            street.indexOf(' ')
                        )
                    } else { subStreet = "" }

                    // If the first word of the street is not in the text, it is put back at the
                    // front, so "Town" becomes "Main, Town".
                    if (subStreet != "") {
                        if (!address2.contains(subStreet)) {
                            address2 = "$subStreet, $address2"
                        }

                        if (!addressWithPostcode.contains(subStreet)) {
                            addressWithPostcode = "$subStreet, $addressWithPostcode"
                        }
                    }

                    // shortAddress drops the postal code and addressNoNumber keeps it; both are set only if no
                    // exception occurred before this point.
                    AppState.shortAddress = address2
                    AppState.addressNoNumber = addressWithPostcode

                    // Remove country and sub-admin area from addressLine
                    if (countryName != "") {

                        // addressLine keeps the house number and postal code; only the country and
                        // sub-admin area are taken out, with the same locality exception.
                        AppState.addressLine = AppState.addressLine.replace(", $countryName", "")
                        AppState.addressLine = AppState.addressLine.replace(" $countryName", "")
                    }

                    if (subAdminArea != "" && subAdminArea != locality) {

                        AppState.addressLine = AppState.addressLine.replace(", $subAdminArea", "")
                        AppState.addressLine = AppState.addressLine.replace(" $subAdminArea", "")
                    }
                } catch (e: Exception) {
                }
            }
            // Rebuilds the camera controls, so target must be a CameraFragment here.
            3 -> {
                updateCameraUi()
            }
            else -> {
                // Any other kind casts target to SettingsPermissionsActivity and clears
                // backPressedOnce.
                with(target as SettingsPermissionsActivity) {
                    backPressedOnce = false
                }
            }
        }
    }
}
