package cb

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.activity.ProActivity

/**
 * The intro dialog of the camera screen; OK opens ProActivity on [startFragment] (its START_FRAGMENT
 * extra). This one leads to the introduction to Pro without a payment step.
 */
open class IntroDialog(private val startFragment: Int = R.layout.fragment_pro_intro) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setMessage(R.string.pro_intro_text)
            .setPositiveButton(R.string.ok) { _, _ ->
                startActivity(
                    Intent(requireContext(), ProActivity::class.java)
                        .putExtra("START_FRAGMENT", startFragment)
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
}
