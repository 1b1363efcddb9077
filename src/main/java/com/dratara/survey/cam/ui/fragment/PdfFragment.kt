/*
 * Shows the report options screen and keeps its checkboxes in step with private preferences.
 * onCreate locks the host activity to portrait and opens the "surveycam" preferences. onCreateView
 * inflates the layout, checks that each expected child view exists, and stores the ones it keeps
 * in a FragmentPdfBinding. onViewCreated then reads that binding and the preferences to set
 * initial values, attaches filters and handlers, and starts coroutine jobs on the view lifecycle.
 * The order matters: prefs must be set in onCreate and binding in onCreateView before
 * onViewCreated reads them, and binding holds views only between onCreateView and onDestroyView.
 */
package com.dratara.survey.cam.ui.fragment

import ui.CheckedChangeHandler
import ui.ClickListenerHandler
import ui.InputFilterHandler
import ui.LoadLogoJob
import ui.ObserveEventJob
import ui.ObserveStateJob
import ui.ObserveUiStateJob
import ui.PdfFragmentArgs
import ui.TextChangeHandler
import ui.WaitDialogJob
import providers.OwnerSupplier
import viewmodel.PdfViewModelContract
import report.PdfRenderer
import ui.LogoPickCallback
import com.dratara.survey.cam.databinding.FragmentPdfBinding

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.launch

import com.dratara.survey.cam.R

class PdfFragment : Hilt_PdfFragment() {

    /**
     * Stays null until onCreateView has found every view, and is cleared again in onDestroyView.
     */
    var binding: FragmentPdfBinding? = null
    /**
     * Set in onCreate; onViewCreated reads it, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Starts null; nullable so the fragment can exist before a renderer is assigned, and any
     * caller must null-check it.
     */
    var pdfRenderer: PdfRenderer? = null
    /**
     * Lazily reads the navigation arguments bundle on first access, so it must not be touched
     * before the fragment has arguments.
     */
    val args by navArgs<PdfFragmentArgs>()
    /**
     * Created lazily on first access, scoped to this fragment, with the factory that OwnerSupplier
     * provides.
     */
    val viewModel: PdfViewModelContract by viewModels(factoryProducer = OwnerSupplier(this, 14))
    /**
     * Registered in a property initializer so it runs while the fragment is being constructed,
     * which the Activity Result API requires. GetContent opens a content picker, and the chosen
     * Uri, or null if the user cancels, goes to LogoPickCallback.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), LogoPickCallback(this))

    /**
     * Builds and shows a modal dialog at once, then hands it to WaitDialogJob. It needs an
     * attached context and a live view, because viewLifecycleOwner throws IllegalStateException
     * when there is no view.
     */
    fun showWaitDialog() {

        val waitDialog = MaterialAlertDialogBuilder(requireContext()).apply {

            // The user cannot dismiss the dialog with back or an outside tap, so only code holding
            // the dialog can close it.
            setCancelable(false)

            // Inflated with a null parent because the dialog supplies its own container; layout
            // params on the layout's root are therefore ignored.
            setView(LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_wait_simple, null))

            setTitle(R.string.please_wait)

            setMessage(R.string.wait_minutes)

        }.show()

        // The job runs only while the view lifecycle is at least STARTED, suspends when it drops
        // below, and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(WaitDialogJob(waitDialog, this, null))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This applies to the whole host activity, not just this fragment, and nothing in this
        // class restores the previous orientation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // MODE_PRIVATE keeps the file readable only by this app. onCreate always runs before
        // onViewCreated, so the lateinit is set before any checkbox is seeded from it.
        prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
    }

    /**
     * Either returns the inflated root with binding set, or throws and names the first view the
     * layout lacks.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(R.layout.fragment_pdf, container, false)

        // Id of the view being looked up; reported if it is missing from the layout
        var id = R.id.accuracy_checkbox

        // run is inline, so return@run leaves only the lambda and falls through to the exception
        // below, with id still holding the view that was missing. For example, if accuracy_layout
        // is absent, id is R.id.accuracy_layout when control reaches getResourceName.
        run {
            // findChildViewById searches the descendants of root. The cast to a nullable type
            // turns a missing view into null, but a view with the right id and the wrong class
            // still throws ClassCastException.
            val accuracyCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.accuracy_layout
            // The result is discarded: views not needed later are only checked for existence, yet
            // a missing one still aborts the whole lookup.
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.accuracy_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.additional_notes_checkbox
            val additionalNotesCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.additional_notes_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.additional_notes_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.address_checkbox
            val addressCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.address_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.address_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.altitude_checkbox
            val altitudeCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.altitude_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.altitude_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.company_caption
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.company_checkbox
            val companyCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.company_delete_button
            val companyDeleteButton = ViewBindings.findChildViewById<View>(root, id) as ImageButton? ?: return@run
            id = R.id.company_insert
            val companyInsert = ViewBindings.findChildViewById<View>(root, id) as EditText? ?: return@run
            id = R.id.company_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.company_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.coordinates_checkbox
            val coordinatesCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.coordinates_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.coordinates_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.create_report_button
            val createReportButton = ViewBindings.findChildViewById<View>(root, id) as Button? ?: return@run
            id = R.id.creation_date_checkbox
            val creationDateCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.creation_date_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.creation_date_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.date_time_checkbox
            val dateTimeCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.date_time_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.date_time_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.direction_checkbox
            val directionCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.direction_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.direction_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.edit_logo_button
            val editLogoButton = ViewBindings.findChildViewById<View>(root, id) as ImageButton? ?: return@run
            id = R.id.logo
            val logo = ViewBindings.findChildViewById<View>(root, id) as ImageView? ?: return@run
            id = R.id.logo_checkbox
            val logoCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.logo_layout
            val logoLayout = ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.logo_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.logo_touch_layout
            val logoTouchLayout = ViewBindings.findChildViewById<View>(root, id) as ConstraintLayout? ?: return@run
            id = R.id.notes_checkbox
            val notesCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.notes_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.notes_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.pdf_layout
            ViewBindings.findChildViewById<View>(root, id) as ConstraintLayout? ?: return@run
            id = R.id.pdf_toolbar
            val pdfToolbar = ViewBindings.findChildViewById<View>(root, id) as Toolbar? ?: return@run
            id = R.id.photo_preference_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.preference_scroll_view
            ViewBindings.findChildViewById<View>(root, id) as ScrollView? ?: return@run
            id = R.id.project_checkbox
            val projectCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.project_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.project_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.reference_checkbox
            val referenceCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.reference_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.reference_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.report_title_caption
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.report_title_delete_button
            val reportTitleDeleteButton = ViewBindings.findChildViewById<View>(root, id) as ImageButton? ?: return@run
            id = R.id.report_title_insert
            val reportTitleInsert = ViewBindings.findChildViewById<View>(root, id) as EditText? ?: return@run
            id = R.id.title_checkbox
            val titleCheckbox = ViewBindings.findChildViewById<View>(root, id) as CheckBox? ?: return@run
            id = R.id.title_layout
            ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat? ?: return@run
            id = R.id.title_title
            ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run
            id = R.id.touch_add_logo
            val touchAddLogo = ViewBindings.findChildViewById<View>(root, id) as TextView? ?: return@run

            // Only views stored in vals above are passed in, in the constructor's parameter order.
            // The root cast throws if the layout's top element is not a ConstraintLayout.
            binding = FragmentPdfBinding(
                root as ConstraintLayout,
                accuracyCheckbox,
                additionalNotesCheckbox,
                addressCheckbox,
                altitudeCheckbox,
                companyCheckbox,
                companyDeleteButton,
                companyInsert,
                coordinatesCheckbox,
                createReportButton,
                creationDateCheckbox,
                dateTimeCheckbox,
                directionCheckbox,
                editLogoButton,
                logo,
                logoCheckbox,
                logoLayout,
                logoTouchLayout,
                notesCheckbox,
                pdfToolbar,
                projectCheckbox,
                referenceCheckbox,
                reportTitleDeleteButton,
                reportTitleInsert,
                titleCheckbox,
                touchAddLogo
            )

            // Because run is inline, this returns from onCreateView itself, so the throw below is
            // reached only after an early return@run.
            return root
        }

        // getResourceName gives the full "package:id/entry" form, so the message names the exact
        // missing id.
        val resourceName = root.resources.getResourceName(id)
        // The exception escapes onCreateView, so the fragment's view is never created.
        throw NullPointerException("Missing required view with ID: " + resourceName)

    }

    override fun onDestroyView() {

        super.onDestroyView()

        // Drops the view references so the old view tree can be collected while the fragment
        // itself lives on, for example on the back stack; the next onCreateView sets it again.
        binding = null

    }

    override fun onDestroy() {

        super.onDestroy()

        // In the normal order onDestroyView has already nulled it; this leaves binding null when
        // the fragment ends either way.
        binding = null

    }

    /**
     * Runs after onCreateView returns the root, so binding is already set here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The local copy shadows the property. The non-null assertion holds because onCreateView
        // either assigns binding or throws.
        val binding = binding!!

        // Below API 29 the logo row, its touch area and its edit button are removed from layout
        // entirely, since GONE also frees their space.
        if (Build.VERSION.SDK_INT < 29) {
            binding.logoLayout.visibility = View.GONE
            binding.logoTouchLayout.visibility = View.GONE
            binding.editLogoButton.visibility = View.GONE
        }

        // Starts the logo loading job, bounded to the view lifecycle and paused while the view is
        // below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(LoadLogoJob(this, null))

        // Plain launch, unlike the other jobs: it keeps running while the view is stopped and ends
        // only when the view lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = ObserveUiStateJob(this, null))

        // One handler instance is shared by both text fields.
        val inputFilter = InputFilterHandler(this, 1)

        binding.apply {
            // Assigning the array replaces any filters the layout set. The plus calls below append
            // a length cap, so each field ends with [inputFilter, LengthFilter], and text passes
            // through them in that order.
            reportTitleInsert.filters =
                arrayOf<InputFilter>(inputFilter)
            companyInsert.filters = arrayOf<InputFilter>(inputFilter)
            // The title field is capped by the max_length_project integer and the company field by
            // max_length_company.
            reportTitleInsert.filters = reportTitleInsert.filters
                .plus(InputFilter.LengthFilter(resources.getInteger(R.integer.max_length_project)))
            companyInsert.filters = companyInsert.filters
                .plus(InputFilter.LengthFilter(resources.getInteger(R.integer.max_length_company)))
            reportTitleInsert.addTextChangedListener(TextChangeHandler(this@PdfFragment, 0))
            companyInsert.addTextChangedListener(TextChangeHandler(this@PdfFragment, 1))
            reportTitleDeleteButton.setOnClickListener(ClickListenerHandler(this@PdfFragment, 4))
            companyDeleteButton.setOnClickListener(ClickListenerHandler(this@PdfFragment, 5))
            // Each checkbox takes its stored value, or the default when the key is absent: true
            // for most, false for accuracy, altitude, additional notes and logo. Values are set
            // before any listener is attached, so seeding them does not fire the change handlers.
            dateTimeCheckbox.isChecked = prefs.getBoolean("add_date_time_to_pdf_photo", true)
            notesCheckbox.isChecked = prefs.getBoolean("add_notes_to_pdf_photo", true)
            referenceCheckbox.isChecked = prefs.getBoolean("add_reference_to_pdf_photo", true)
            coordinatesCheckbox.isChecked = prefs.getBoolean("add_coordinates_to_pdf_photo", true)
            accuracyCheckbox.isChecked = prefs.getBoolean("add_accuracy_to_pdf_photo", false)
            altitudeCheckbox.isChecked = prefs.getBoolean("add_altitude_to_pdf_photo", false)
            directionCheckbox.isChecked = prefs.getBoolean("add_direction_to_pdf", true)
            addressCheckbox.isChecked = prefs.getBoolean("add_address_to_pdf_photo", true)
            additionalNotesCheckbox.isChecked = prefs.getBoolean("add_additional_notes_to_pdf_photo", false)
            creationDateCheckbox.isChecked = prefs.getBoolean("add_creation_date_to_pdf_header", true)
            projectCheckbox.isChecked = prefs.getBoolean("add_project_to_pdf_header", true)
            companyCheckbox.isChecked = prefs.getBoolean("add_company_to_pdf_header", true)
            titleCheckbox.isChecked = prefs.getBoolean("add_title_to_pdf_header", true)
            logoCheckbox.isChecked = prefs.getBoolean("add_logo_to_pdf_header", false)
            // Each checkbox gets its own handler number, 0 through 13, and the numbers do not
            // follow the order of the views on screen.
            dateTimeCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 0))
            notesCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 5))
            referenceCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 6))
            coordinatesCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 7))
            accuracyCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 8))
            altitudeCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 9))
            directionCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 10))
            addressCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 11))
            additionalNotesCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 12))
            titleCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 13))
            companyCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 1))
            projectCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 2))
            creationDateCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 3))
            logoCheckbox.setOnCheckedChangeListener(CheckedChangeHandler(this@PdfFragment, 4))
        }

        // Started after all listeners are in place, and like the logo job they pause while the
        // view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObserveStateJob(this, null))

        viewLifecycleOwner.lifecycleScope.launchWhenStarted(ObserveEventJob(this, null))

        // Click numbers 0 to 3 are used here and 4 and 5 on the delete buttons above, so each
        // click target has its own number.
        binding.pdfToolbar.setNavigationOnClickListener(ClickListenerHandler(this, 0))
        binding.createReportButton.setOnClickListener(ClickListenerHandler(this, 1))
        binding.logoTouchLayout.setOnClickListener(ClickListenerHandler(this, 2))
        binding.editLogoButton.setOnClickListener(ClickListenerHandler(this, 3))
        
    }

    companion object {

        const val DEFAULT_FLAG = 0

    }

}
