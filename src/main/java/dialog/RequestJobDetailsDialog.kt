package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.viewmodel.MainViewModel
import com.dratara.survey.cam.ui.viewmodel.UserInfoViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import models.UserInfo

/**
 * The camera screen's request to tell about the user's work: the user-info form (industry, job,
 * organisation size, from the server's lists, each with a free text for what the list lacks). It
 * asks once: either answer records that the request was made, so CameraViewModel.shouldShowFeedback
 * stops offering it. Send keeps the answers in the preferences, where the usage data sent at each
 * start reads them, and hands them to MainViewModel, which sends them as the user's profile.
 */
class RequestJobDetailsDialog : DialogFragment() {
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        requireActivity().defaultViewModelProviderFactory

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val prefs = requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        val recordRequest = { prefs.edit().putBoolean("feedback_industry_job_organization_requested", true).apply() }
        val viewModel = ViewModelProvider(this)[UserInfoViewModel::class.java]
        val mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]

        val form = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_user_info, null)
        val industryOther = form.findViewById<EditText>(R.id.user_info_industry_other)
        val jobOther = form.findViewById<EditText>(R.id.user_info_job_other)
        val organisationOther = form.findViewById<EditText>(R.id.user_info_organisation_size_other)
        val work = form.findViewById<View>(R.id.user_info_work)
        val industry = form.findViewById<Spinner>(R.id.user_info_industry)
        val job = form.findViewById<Spinner>(R.id.user_info_job)
        val organisation = form.findViewById<Spinner>(R.id.user_info_organisation_size)

        choices(industry, viewModel.industries) {
            // Another industry has other jobs: the job chosen before is cleared
            viewModel.updateUserInfo(UserInfo(industry = it), true, false)
            work.visibility = if (viewModel.usingAppForWork == false) View.GONE else View.VISIBLE
        }
        choices(job, viewModel.jobsState)
        choices(organisation, viewModel.organizationsState)

        return AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(R.string.help_personalize_app_title)
            .setMessage(R.string.help_personalize_app_10_sec)
            .setView(form)
            .setPositiveButton(R.string.user_info_send) { _, _ ->
                recordRequest()
                // What the form shows; job and organisation only from someone using the app for work
                val forWork = viewModel.usingAppForWork != false
                viewModel.updateUserInfo(
                    UserInfo(
                        industry = industry.selectedItem as String?,
                        industryOther = industryOther.text.toString().ifBlank { null },
                        job = (job.selectedItem as String?).takeIf { forWork },
                        jobOther = jobOther.text.toString().ifBlank { null }.takeIf { forWork },
                        organization = (organisation.selectedItem as String?).takeIf { forWork },
                        organizationOther = organisationOther.text.toString().ifBlank { null }.takeIf { forWork },
                    ), false, false
                )
                val info = viewModel.userInfoState.value
                prefs.edit()
                    .putString("user_industry", info.industry)
                    .putString("user_industry_custom", info.industryOther)
                    .putString("user_job_position", info.job)
                    .putString("user_job_position_custom", info.jobOther)
                    .putString("user_organisation_size", info.organization)
                    .putString("user_organisation_size_custom", info.organizationOther)
                    .apply()
                mainViewModel.applyFilter(info.copy(), true)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> recordRequest() }
            .create()
    }

    /** Fills [spinner] with the [list] as it loads; a pick goes to [picked]. */
    private fun choices(spinner: Spinner, list: StateFlow<List<String>>, picked: (String) -> Unit = {}) {
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                adapter.getItem(position)?.let(picked)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        lifecycleScope.launch {
            list.collect { items ->
                adapter.clear()
                adapter.addAll(items)
            }
        }
    }
}
