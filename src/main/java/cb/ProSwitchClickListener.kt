package cb

import android.view.View
import com.dratara.survey.cam.ui.fragment.proIntro.ProSwitchFragment

/**
 * The plan-switch page's buttons, by kind: 0 = privacy policy, 1 = back, 2 = how it works (shows
 * or hides the terms' summary), 3 = monthly plan, 4 = yearly plan, 5 = pay.
 */
class ProSwitchClickListener(private val fragment: ProSwitchFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> viewModel.navigation.tryEmit("Privacy")
            1 -> viewModel.close.tryEmit(Unit)
            2 -> fragment.binding?.termsSummary?.let {
                it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            3 -> viewModel.monthly.value = true
            4 -> viewModel.monthly.value = false
            else -> viewModel.pay(fragment.requireActivity())
        }
    }
}
