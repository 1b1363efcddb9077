package cb

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.activity.ProActivity

/** The intro dialog of the camera screen that leads to the Pro offer as the app first showed it (ProActivity). */
class OldPaywallDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setMessage(R.string.pro_intro_text)
            .setPositiveButton(R.string.ok) { _, _ ->
                startActivity(
                    Intent(requireContext(), ProActivity::class.java)
                        .putExtra("START_FRAGMENT", R.layout.fragment_pro_intro)
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
}
