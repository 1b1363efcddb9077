// Kept out of the build (build-excludes.txt): kind 4 of app.camera.CameraSetupTask, the
// app.cam.tutorial copy of the old camera screen's updateCameraUi, moved here unchanged. The camera
// screen builds the other copy, app.camera.tasks.CameraRunnable kind 3 with the app.listeners2
// listeners, which wires a listener to every control (this copy has none for the zoom slider).
package app.camera

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.text.InputFilter
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.slider.Slider
import com.google.firebase.messaging.FirebaseMessaging
import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.CameraFragment
import com.dratara.survey.cam.permissions.SettingsPermissionsActivity
import app.gallery.preview.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

class CameraSetupTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                val f = target as CameraFragment
                Log.d("STAGE", "updateCameraUi")

                // Remove previous UI if any
                val controls = f.container.findViewById<ConstraintLayout>(R.id.camera_ui_container)
                // Removing the old container first stops repeated calls from stacking a second
                // control layout, with duplicate ids, inside f.container.
                if (controls != null) {
                    f.container.removeView(controls)
                }

                // Inflate a new UI container
                val ctx = f.requireContext()
                // Because f.container is passed as root, the layout is attached to it and
                // View.inflate returns f.container itself. Later lookups through f.controls and
                // through f.container therefore search the same view tree.
                f.controls = View.inflate(ctx, R.layout.camera_ui_container, f.container)

                // CameraUiUpdateCoroutine starts on the IO dispatcher and is not awaited. The
                // wiring below proceeds at once, so nothing after this line can rely on that
                // coroutine having finished.
                f.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = app.cam.tutorial.CameraUiUpdateCoroutine(f)
                )

                // f.brightnessSlider holds the view with id slider_brightness; the cast throws if that
                // view is not a Slider.
                f.brightnessSlider = f.controls.findViewById<View>(R.id.slider_brightness) as Slider
                // Several listener classes are reused with different integer arguments (for
                // example, PhotoSettingsClickListener2 with 1, 2 and 0). Each class and number
                // pair must stay bound to the view it is set on here.
                f.controls.findViewById<ImageButton>(R.id.camera_capture_button)
                    .setOnClickListener(app.cam.tutorial.CameraControlClickListener2(f, 0))
                f.controls.findViewById<ImageButton>(R.id.photo_settings_switch_button)
                    .apply {
                        // The photo settings switch starts disabled, but it already carries its
                        // listener, so enabling it later needs no rewiring.
                        isEnabled = false
                        setOnClickListener(app.cam.tutorial.FlashLogoClickListener(f, 0))
                    }
                f.controls.findViewById<ImageButton>(R.id.camera_photo_settings_button)
                    .setOnClickListener(app.cam.tutorial.PhotoSettingsClickListener2(f, 1))
                f.controls.findViewById<ImageButton>(R.id.photo_settings_no_timer_button)
                    .setOnClickListener(app.cam.tutorial.CameraClickListener3(f, 1))
                f.controls.findViewById<ImageButton>(R.id.photo_settings_5sec_timer_button)
                    .setOnClickListener(app.cam.tutorial.NoteSaveClickListener(f, 1))
                f.controls.findViewById<ImageButton>(R.id.photo_settings_10sec_timer_button)
                    .setOnClickListener(app.cam.tutorial.CameraControlClickListener(f, 1))
                f.controls.findViewById<ImageButton>(R.id.photo_settings_flash_off)
                    .setOnClickListener(app.cam.tutorial.CameraClickListener(f, 1))
                f.controls.findViewById<ImageButton>(R.id.photo_settings_auto_flash)
                    .setOnClickListener(app.cam.tutorial.CameraClickListener2(f, 2))
                f.controls.findViewById<ImageButton>(R.id.photo_settings_flash_on)
                    .setOnClickListener(app.cam.tutorial.CameraActionClickListener(f, 2))
                f.controls.findViewById<ImageButton>(R.id.timer_stop_button)
                    .setOnClickListener(app.cam.tutorial.PhotoSettingsClickListener2(f, 2))
                f.controls.findViewById<ImageButton>(R.id.camera_flash_button)
                    .setOnClickListener(app.cam.tutorial.CameraFlashShareListener(f, 0))
                f.controls.findViewById<ImageButton>(R.id.camera_gallery_button)
                    .setOnClickListener(app.cam.tutorial.PreviewCompanyClickListener(f, 0))
                f.controls.findViewById<ImageButton>(R.id.camera_settings_button)
                    .setOnClickListener(app.cam.tutorial.PhotoSettingsClickListener(f))
                f.controls.findViewById<ImageButton>(R.id.camera_note_button)
                    .setOnClickListener(app.cam.tutorial.CameraClickListener3(f, 0))
                f.controls.findViewById<Button>(R.id.note_save_button)
                    .setOnClickListener(app.cam.tutorial.NoteSaveClickListener(f, 0))
                f.controls.findViewById<Button>(R.id.note_delete_button)
                    .setOnClickListener(app.cam.tutorial.CameraControlClickListener(f, 0))
                f.controls.findViewById<Button>(R.id.camera_project_btn)
                    .setOnClickListener(app.cam.tutorial.CameraClickListener(f, 0))
                f.controls.findViewById<Button>(R.id.interface_start_btn)
                    .setOnClickListener(app.cam.tutorial.CameraClickListener2(f, 0))
                f.controls.findViewById<ImageButton>(R.id.note_previous_notes_btn)
                    .setOnClickListener(app.cam.tutorial.CameraActionClickListener(f, 0))
                f.container.findViewById<ImageButton>(R.id.interface_project_reset_btn)
                    .setOnClickListener(app.cam.tutorial.PhotoSettingsClickListener2(f, 0))
                f.container.findViewById<ImageButton>(R.id.interface_companyInsert_reset_btn)
                    .setOnClickListener(app.cam.tutorial.CameraControlClickListener2(f, 1))
                f.container.findViewById<ConstraintLayout>(R.id.interface_advert)
                    .setOnClickListener(app.cam.tutorial.CameraFlashShareListener(f, 1))
                f.container.findViewById<TextView>(R.id.interface_company_text)
                    .setOnClickListener(app.cam.tutorial.PreviewCompanyClickListener(f, 1))

                // Touch listeners are added on top of the click listeners above. The capture,
                // note, save and delete buttons end up with both kinds attached.
                f.controls.findViewById<ImageButton>(R.id.camera_capture_button)
                    .setOnTouchListener(app.cam.tutorial.CaptureButtonTouchListener(f, 0))
                f.controls.findViewById<ImageButton>(R.id.camera_note_button)
                    .setOnTouchListener(app.touch.NoteTouchListener(f, 1))
                f.controls.findViewById<Button>(R.id.note_save_button)
                    .setOnTouchListener(app.cam.tutorial.NoteSaveTouchListener(f))
                f.controls.findViewById<Button>(R.id.note_delete_button)
                    .setOnTouchListener(app.cam.tutorial.NoteDeleteTouchListener(f))
                f.container.findViewById<Button>(R.id.interface_start_btn)
                    .setOnTouchListener(app.cam.tutorial.StartButtonTouchListener(f))
                f.container.findViewById<ImageButton>(R.id.interface_edit_company_btn)
                    .setOnClickListener(app.cam.tutorial.CameraClickListener2(f, 1))
                f.container.findViewById<ImageButton>(R.id.interface_edit_logo_btn)
                    .setOnClickListener(app.cam.tutorial.CameraActionClickListener(f, 1))
                f.container.findViewById<ConstraintLayout>(R.id.interface_logo_layout)
                    .setOnClickListener(app.cam.tutorial.FlashLogoClickListener(f, 1))
                f.container.findViewById<EditText>(R.id.interface_company_insert)
                    .setOnFocusChangeListener(app.cam.tutorial.CompanyNameFocusListener(f))
                f.controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert)
                    .addTextChangedListener(app.cam.tutorial.DropdownDismissWatcher(f))
                // slider_zoom gets its change listener through f.controls and its touch listener
                // through f.container. Both containers are the same tree, so both listeners land
                // on one slider.
                f.controls.findViewById<Slider>(R.id.slider_zoom)
                    .addOnChangeListener(com.dratara.survey.cam.launcher.CameraZoomListener(f))
                f.container.findViewById<Slider>(R.id.slider_zoom)
                    .setOnTouchListener(app.cam.tutorial.BrightnessResetTouchListener(f))
                f.container.findViewById<Slider>(R.id.slider_brightness)
                    .setOnTouchListener(app.cam.tutorial.CaptureButtonTouchListener(f, 1))
                // Camera use cases are bound before the controls are hidden. The logo is then
                // loaded into AppState.logoForPhoto.
                f.bindCameraUseCases()
                AppState.logoForPhoto = f.loadLogo()
                // Each of these views is set GONE in the freshly inflated layout, whatever
                // visibility the layout XML gives it.
                f.controls.findViewById<ImageButton>(R.id.camera_flash_button).visibility = View.GONE
                f.controls.findViewById<ImageView>(R.id.camera_focus_circle).visibility = View.GONE
                f.controls.findViewById<EditText>(R.id.note_reference_insert).visibility = View.GONE
                f.controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert).visibility = View.GONE
                f.controls.findViewById<ImageButton>(R.id.note_previous_notes_btn).visibility = View.GONE
                f.controls.findViewById<Button>(R.id.note_save_button).visibility = View.GONE
                f.controls.findViewById<Button>(R.id.note_delete_button).visibility = View.GONE
                f.controls.findViewById<View>(R.id.camera_photo_captured).visibility = View.GONE
                f.controls.findViewById<ImageButton>(R.id.camera_capture_button).visibility = View.GONE
                f.controls.findViewById<ImageButton>(R.id.camera_note_button).visibility = View.GONE
                f.controls.findViewById<ImageButton>(R.id.camera_gallery_button).visibility = View.GONE
                f.controls.findViewById<Button>(R.id.camera_project_btn).visibility = View.GONE
                f.controls.findViewById<ImageButton>(R.id.camera_settings_button).visibility = View.GONE
                f.controls.findViewById<ImageButton>(R.id.camera_photo_settings_button).visibility = View.GONE
                f.controls.findViewById<LinearLayout>(R.id.camera_landscape_right).visibility = View.GONE
                f.controls.findViewById<LinearLayout>(R.id.camera_landscape_left).visibility = View.GONE
                f.controls.findViewById<LinearLayout>(R.id.camera_portrait).visibility = View.GONE
                f.controls.findViewById<LinearLayout>(R.id.timer_layout).visibility = View.GONE
                f.controls.findViewById<LinearLayout>(R.id.photo_settings_layout).visibility = View.GONE
                f.controls.findViewById<ConstraintLayout>(R.id.camera_advanced_controls_layout).visibility = View.GONE
                // Slots 1 through 6 inclusive are hidden, one call each.
                for (i in 1..6) {
                    f.setSlotVisible(i, false)
                }
                f.updateProjectButton()
                // The stored companyName is copied into AppState.note; an absent key yields the
                // empty default.
                AppState.note = f.prefs
                    .getString("companyName", "")
                    .toString()
                val oldTime = f.prefs.getString(
                    "oldDateTime",
                    "01.01.2000 00:00"
                )
                // Both times use the dd.MM.yyyy HH:mm form. AppState.dateTimeCheck must already be
                // in that form, because parse throws ParseException otherwise and nothing here
                // catches it.
                val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm")
                val storedDate: Date = dateFormat.parse(oldTime)
                val sessionStartDate: Date = dateFormat.parse(AppState.dateTimeCheck)
                // The gap is an absolute value, so a stored time later than the session time
                // counts the same. Example: stored 08:00 and session 13:00 on the same day give
                // 18,000,000 ms, which is over the four-hour limit of 14,400,000 ms.
                val diffMillis: Long = Math.abs(storedDate.time - sessionStartDate.time)
                val hours4: Long = 4L * 60 * 60 * 1000
                // Four outcomes are tried in order. A stored oldDate that differs from today, with
                // more than four hours elapsed, stores both time and date and reinserts the
                // project name. More than four hours alone stores only the time and refreshes the
                // camera. Otherwise a set tracking flag triggers a later refresh; otherwise the
                // preview is shown directly. A date change of four hours or less, such as 23:00 to
                // 01:00, falls to the later branches and leaves oldDate unchanged.
                if (f.prefs.getString(
                        "oldDate",
                        ""
                    ) != SimpleDateFormat(
                        "dd.MM.yyyy",
                        Locale.getDefault()
                    ).format(Date()) && diffMillis > hours4
                ) {
                    f.prefs.edit().putString("oldDateTime", AppState.dateTimeCheck).apply()
                    val today = SimpleDateFormat(
                        "dd.MM.yyyy",
                        Locale.getDefault()
                    ).format(Date())
                    f.prefs.edit().putString("oldDate", today).apply()
                    f.updateProjectButton()
                    app.scope.ScopeProvider.newScope().launch(
                        block = app.cam.tutorial.ReinsertProjectName(f)
                    )
                } else if (diffMillis > hours4) {
                    f.prefs.edit().putString("oldDateTime", AppState.dateTimeCheck).apply()
                    f.updateProjectButton()
                    app.scope.ScopeProvider.newScope().launch(
                        block = app.cam.tutorial.RefreshCamera(f)
                    )
                } else if (AppState.isTracking) {
                    app.scope.ScopeProvider.newScope().launch(
                        block = app.cam.tutorial.RefreshCameraLater(f)
                    )
                    // The tracking flag is cleared right after the launch on this thread, so each
                    // time the flag is set it triggers one delayed refresh.
                    AppState.isTracking = false
                } else f.showCameraPreview()
                // metrics is filled from the window's default display (the size available to the
                // app), and realMetrics is the full display size kept in f.screenMetrics. The logo
                // size below is computed from metrics.
                val metrics = DisplayMetrics()
                f.activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
                val realMetrics = DisplayMetrics()
                f.viewFinder.display.getRealMetrics(realMetrics)
                f.screenMetrics = realMetrics
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    175f,
                    f.resources.displayMetrics
                )
                // FragmentRunnable with kind 4 is queued on camera_space_text and runs later on
                // the UI thread, after this setup has returned.
                f.controls.findViewById<View>(R.id.camera_space_text).post(
                    FragmentRunnable(
                        f, 4
                    )
                )
                f.controls.findViewById<LinearLayout>(R.id.camera_portrait).visibility = View.GONE
                val heightPixels = metrics.heightPixels
                // This is integer division, so the test is true only when height is at least twice
                // the width. A 1080 x 2340 window gives 2 and takes the first branch; 1080 x 1920
                // gives 1 and takes the second.
                if (heightPixels / metrics.widthPixels > 1) {
                    Log.d("log", "Aspect ration over limit: " + metrics.heightPixels / metrics.widthPixels)
                    // Width is scaled to a 16:9 height before dividing. For 1080 px this is 1080 *
                    // 16 / 9 = 1920, then divided by the resource integer; a dividend of 20 would
                    // give 96.
                    val baseLogoSize = metrics.widthPixels * 16
                    val widthDiv =
                        f.resources.getInteger(R.integer.text_size_portrait_dividend_16_9)
                    f.baseLogoSize = baseLogoSize / 9 / widthDiv
                } else {
                    val heightDiv =
                        f.resources.getInteger(R.integer.text_size_portrait_dividend_16_9)
                    // Here the height is divided directly; 1920 px with the same dividend of 20
                    // also gives 96.
                    f.baseLogoSize = heightPixels / heightDiv
                    Log.d("log", "Aspect ration under limit: " + metrics.heightPixels / metrics.widthPixels)
                }
                // The direction overlay, watermark style and watermark logo are refreshed only
                // after baseLogoSize has its new value.
                f.updateDirectionOverlay()
                f.applyWatermarkStyle()
                f.updateWatermarkLogo()
                f.orientationListener =
                    app.cam.tutorial.OrientationListener(
                        f,
                        f.requireContext()
                    )
                f.orientationListener.enable()
                // One ProhibitedCharFilter instance is shared by all four fields.
                val prohibitFilter: InputFilter = app.cam.tutorial.ProhibitedCharFilter(f)
                f.container.findViewById<EditText>(R.id.interface_company_insert).filters =
                    arrayOf<InputFilter>(prohibitFilter)
                f.container.findViewById<EditText>(R.id.interface_project_insert).filters =
                    arrayOf<InputFilter>(prohibitFilter)
                f.controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert).filters =
                    arrayOf<InputFilter>(prohibitFilter)
                f.controls.findViewById<EditText>(R.id.note_reference_insert).filters =
                    arrayOf<InputFilter>(prohibitFilter)
                val companyField = f.container.findViewById<EditText>(R.id.interface_company_insert)
                val companyLimit =
                    InputFilter.LengthFilter(f.resources.getInteger(R.integer.max_length_company))
                // Assigning filters replaces the array, so the length limit is appended to the
                // existing one; assigning it alone would drop the prohibited-character filter.
                // This also has to follow the assignments above, which would otherwise overwrite
                // the limits.
                companyField.filters = companyField.filters + companyLimit
                val projectField = f.container.findViewById<EditText>(R.id.interface_project_insert)
                val projectLimit =
                    InputFilter.LengthFilter(f.resources.getInteger(R.integer.max_length_project))
                projectField.filters = projectField.filters + projectLimit
                val refField = f.controls.findViewById<EditText>(R.id.note_reference_insert)
                val refLimit =
                    InputFilter.LengthFilter(f.resources.getInteger(R.integer.max_length_reference))
                refField.filters = refField.filters + refLimit
                val noteField =
                    f.controls.findViewById<AutoCompleteTextView>(R.id.note_notes_insert)
                val noteLimit =
                    InputFilter.LengthFilter(f.resources.getInteger(R.integer.max_length_note))
                noteField.filters = noteField.filters + noteLimit
                f.autocomplete =
                    f.controls.findViewById<View>(R.id.note_notes_insert) as AutoCompleteTextView
                val dateOnlyFormat = SimpleDateFormat("dd.MM.yyyy")
                val dateToday = SimpleDateFormat(
                    "dd.MM.yyyy HH:mm",
                    Locale.getDefault()
                ).format(Date())
                val firstRunDate =
                    dateOnlyFormat.parse(
                        f.prefs.getString(
                            "firstTimeDate",
                            "00.00.00 00:00"
                        )
                    )
                // The date-only format parses the leading dd.MM.yyyy of today's full timestamp and
                // ignores the trailing time, so todayDate is midnight today.
                val todayDate = dateOnlyFormat.parse(dateToday)
                // The dialog can appear only when the stored first-run date is strictly before
                // today, never on the first-run day itself.
                if (firstRunDate.compareTo(todayDate) < 0) {
                    val dialogVersion = f.prefs.getString("update_app_version", "")
                    // Any stored value in this list suppresses the dialog; an empty or any other
                    // string lets it show.
                    if (dialogVersion != "1.0.99" && dialogVersion != "1.1.0" && dialogVersion != "1.1.1" && dialogVersion != "1.1.2" && dialogVersion != "1.1.3" && dialogVersion != "1.1.4" && dialogVersion != "1.1.5" && dialogVersion != "1.1.6" && dialogVersion != "1.1.7" && dialogVersion != "1.1.8" && dialogVersion != "1.1.9") {
                        val dialogView =
                            LayoutInflater.from(f.requireContext()).inflate(R.layout.update_dialog, null)
                        // One RatingDialogListener serves both buttons; it can tell them apart by
                        // the which argument the dialog passes.
                        val dialogListener =
                            app.cam.tutorial.RatingDialogListener(f, 0)
                        val builder = AlertDialog.Builder(
                            f.requireContext(),
                            R.style.AlertDialog
                        )
                            .setTitle(R.string.update_title)
                            .setMessage(R.string.update_text)
                            .setView(dialogView)
                            .setPositiveButton(
                                R.string.positive_btn,
                                dialogListener
                            )
                            .setNegativeButton(
                                R.string.rate_now,
                                dialogListener
                            )
                            .setCancelable(true)
                        val dialog = builder.create()
                        dialog.show()
                    }
                }
                // The version is written on every run of this branch, whether or not the dialog
                // was shown. Because this value is in the skip list above, the dialog appears on
                // at most one run.
                f.prefs.edit().putString("update_app_version", "1.1.9").apply()
            }

        }
    }
}
