package cb

import android.view.View
import com.dratara.survey.cam.ui.fragment.proIntro.ProPaymentFragment

/**
 * The payment page's buttons, by kind: 0 = back, 1 = pay, 2 = privacy policy, 3 = restore,
 * 4 = monthly plan, 5 = yearly plan, 6 = how it works (shows or hides the terms' summary).
 */
class PaymentClickListener(private val fragment: ProPaymentFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> viewModel.pay(fragment.requireActivity())
            2 -> viewModel.navigation.tryEmit("Privacy")
            3 -> viewModel.restore()
            4 -> viewModel.monthly.value = true
            5 -> viewModel.monthly.value = false
            else -> fragment._binding?.termsSummary?.let {
                it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
