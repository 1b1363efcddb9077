package ui

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.PdfFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import viewmodel.PdfViewModelContract.PdfEvent
import viewmodel.PdfViewModelContract.PdfState

// The coroutines of the PDF report screen (PdfFragment), run on its view's lifecycle.

/** Shows the app's logo, or the "touch to add a logo" hint while there is none. */
class LoadLogoJob(private val fragment: PdfFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loadLogo()
        fragment.viewModel.logo.collect { logo ->
            val binding = fragment.binding ?: return@collect
            binding.logo.setImageBitmap(logo)
            binding.touchAddLogo.visibility = if (logo == null) View.VISIBLE else View.GONE
            binding.editLogoButton.visibility = if (logo == null) View.GONE else View.VISIBLE
        }
    }
}

/** Puts the title and company into their inputs, and shows each clear button while its input holds text. */
class ObserveUiStateJob(private val fragment: PdfFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.uiState.collect { state ->
            val binding = fragment.binding ?: return@collect
            if (binding.reportTitleInsert.text.toString() != state.title) binding.reportTitleInsert.setText(state.title)
            if (binding.companyInsert.text.toString() != state.company) binding.companyInsert.setText(state.company)
            binding.reportTitleDeleteButton.visibility = if (state.title.isEmpty()) View.GONE else View.VISIBLE
            binding.companyDeleteButton.visibility = if (state.company.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}

/** While the report is made, the wait dialog shows and the create button rests. */
class ObserveStateJob(private val fragment: PdfFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.state.collect { state ->
            fragment.binding?.createReportButton?.isEnabled = state != PdfState.Creating
            if (state == PdfState.Creating) fragment.showWaitDialog()
        }
    }
}

/** A saved report is offered to share (or to open in a PDF app); a failed one gets a toast. */
class ObserveEventJob(private val fragment: PdfFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.events.collect { event ->
            val context = fragment.requireContext()
            when (event) {
                is PdfEvent.Created -> {
                    Toast.makeText(context, context.getString(R.string.pdf_report_saved, event.name), Toast.LENGTH_LONG).show()
                    val share = Intent(Intent.ACTION_SEND).apply {
                        type = "application/pdf"
                        putExtra(Intent.EXTRA_STREAM, event.uri)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    fragment.startActivity(Intent.createChooser(share, context.getString(R.string.pdf_share_report)))
                }
                is PdfEvent.Failed -> Toast.makeText(context, R.string.pdf_report_failed, Toast.LENGTH_LONG).show()
            }
        }
    }
}

/** Closes the wait dialog once the report is made. */
class WaitDialogJob(private val dialog: AlertDialog, private val fragment: PdfFragment, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.state.first { it != PdfState.Creating }
        dialog.dismiss()
    }
}
