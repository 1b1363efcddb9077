package ui

import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.navigation.fragment.findNavController
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.PdfFragment

// The listeners of the PDF report screen (PdfFragment), one class a kind of view, the kind
// numbers being the fragment's.

/** Stores a check box of the report's fields under the key the report reads. */
class CheckedChangeHandler(private val fragment: PdfFragment, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val key = when (kind) {
            0 -> "add_date_time_to_pdf_photo"
            1 -> "add_company_to_pdf_header"
            2 -> "add_project_to_pdf_header"
            3 -> "add_creation_date_to_pdf_header"
            4 -> "add_logo_to_pdf_header"
            5 -> "add_notes_to_pdf_photo"
            6 -> "add_reference_to_pdf_photo"
            7 -> "add_coordinates_to_pdf_photo"
            8 -> "add_accuracy_to_pdf_photo"
            9 -> "add_altitude_to_pdf_photo"
            10 -> "add_direction_to_pdf"
            11 -> "add_address_to_pdf_photo"
            12 -> "add_additional_notes_to_pdf_photo"
            else -> "add_title_to_pdf_header"
        }
        fragment.prefs.edit().putBoolean(key, isChecked).apply()
    }
}

/** 0 = back, 1 = create the report, 2 and 3 = pick the logo, 4 and 5 = clear the title or the company. */
class ClickListenerHandler(private val fragment: PdfFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> fragment.findNavController().navigateUp()
            1 -> fragment.viewModel.createReport(fragment.args.uriListBundle.uriList)
            2, 3 -> fragment.resultLauncher.launch("image/*")
            4 -> fragment.binding?.reportTitleInsert?.setText("")
            else -> fragment.binding?.companyInsert?.setText("")
        }
    }
}

/**
 * Keeps out of the title and the company the characters a file name can't hold (the title names
 * the report's file), with the toast the project name shows.
 */
class InputFilterHandler(private val fragment: PdfFragment, private val kind: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? =
        ProhibitedCharFilter(fragment.requireContext()).filter(source, start, end, dest, dstart, dend)
}

/** Hands the typed title (0) or company (1) to the view model. */
class TextChangeHandler(private val fragment: PdfFragment, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (kind == 0) fragment.viewModel.setTitle(s.toString()) else fragment.viewModel.setCompany(s.toString())
    }
}

/** The logo picked: it becomes the app's logo, or a toast says it could not be read. */
class LogoPickCallback(private val fragment: PdfFragment) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        val uri = result ?: return
        if (!fragment.viewModel.saveLogo(uri)) {
            Toast.makeText(fragment.requireContext(), R.string.image_not_loaded, Toast.LENGTH_LONG).show()
        }
    }
}
