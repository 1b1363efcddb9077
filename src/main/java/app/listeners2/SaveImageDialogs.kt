/*
 * Shows at most one one-time prompt per call, chosen from the captured photo count in the
 * fragment's preferences: a recommendation dialog once the count exceeds 18, or a GPS explanation
 * when it is exactly 5. Each prompt clears its own preference flag before it appears, so it is
 * offered only once.
 */
package app.listeners2

import android.app.AlertDialog
import android.view.LayoutInflater
import com.dratara.survey.cam.R
import camera.RecommendClickListener
import com.dratara.survey.cam.ui.fragment.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveImageDialogs(private val fragment: CameraFragment) {

    suspend fun show() {
        // Builds and shows the dialogs on the main dispatcher
        withContext(Dispatchers.Main) {
        // A detached fragment has a null context, and skipping the work then keeps requireContext
        // from throwing.
        if (fragment.context != null) {
            // For example, a count of 19 with showDialogRecommend still unset shows the dialog,
            // while a count of 18 does not.
            if (fragment.prefs.getInt("capturedPhotos", 0) > 18 && fragment.prefs.getBoolean("showDialogRecommend", true)) {
                fragment.prefs.edit().putBoolean("showDialogRecommend", false).apply()
                val alertDialog = AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialog)
                    .setMessage(R.string.recommend)
                    .setView(LayoutInflater.from(fragment.requireContext()).inflate(R.layout.spread_dialog, null))
                    .setPositiveButton(R.string.positive_btn, RecommendClickListener(fragment, fragment.prefs.getInt("capturedPhotos", 0), 0))
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false)
                    .create()
                alertDialog.show()
            } else if (fragment.prefs.getInt("capturedPhotos", 0) == 5 && fragment.prefs.getBoolean("showGpsExplanation", true)) {
                fragment.prefs.edit().putBoolean("showGpsExplanation", false).apply()
                fragment.showNextDialog(
                    R.string.important_information, R.string.explanation_gps_text1,
                    LayoutInflater.from(fragment.requireContext()).inflate(R.layout.gps_explanation1_dialog, null),
                    GpsExplanationDialogListener(fragment)
                )
            }
        }
        }
    }
}
