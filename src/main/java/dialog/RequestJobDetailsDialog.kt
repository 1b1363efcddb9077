package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dratara.survey.cam.R

/**
 * The camera screen's request to tell about the user's work (industry, job, organisation). It asks
 * once: either answer records that the request was made, so CameraViewModel.shouldShowFeedback
 * stops offering it.
 */
class RequestJobDetailsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        val recordRequest = { prefs.edit().putBoolean("feedback_industry_job_organization_requested", true).apply() }
        return AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(R.string.help_personalize_app_title)
            .setMessage(R.string.help_personalize_app_10_sec)
            .setPositiveButton(R.string.proceed) { _, _ -> recordRequest() }
            .setNegativeButton(R.string.cancel) { _, _ -> recordRequest() }
            .create()
    }
}
