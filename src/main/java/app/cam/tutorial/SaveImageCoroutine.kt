/*
 * Shows at most one one-time dialog after an empty IO switch, choosing by the capturedPhotos count
 * in prefs. When the count is above 18 it shows a recommend dialog; when it is exactly 5 it shows
 * a GPS explanation. Each dialog's flag is set to false before the dialog is built, so it appears
 * once.
 */
package app.cam.tutorial

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CameraFragment.saveImageCoroutine() {
    // Suspends once on the background dispatcher, then continues on the caller's context
    withContext(Dispatchers.IO) {
    }
    // A detached fragment has a null context, and requireContext would throw in that case.
    if (context != null){
        // Example: at 19 photos with the flag still true this branch runs; at 18 it is skipped.
        if (prefs.getInt("capturedPhotos", 0) > 18 && prefs.getBoolean("showDialogRecommend", true)){
            // apply updates the in-memory prefs right away, so a repeated call already sees false.
            prefs.edit().putBoolean("showDialogRecommend", false).apply()
            val listener = RecommendDialogListener(this@saveImageCoroutine)
            val dialogView: View = LayoutInflater.from(requireContext()).inflate(R.layout.spread_dialog, null)
            val warnDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setMessage(R.string.recommend)
                .setView(dialogView)
            warnDialog.setPositiveButton(R.string.positive_btn, listener)
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false)
                .create()
                .show()
        } else if (prefs.getInt("capturedPhotos", 0) == 5 && prefs.getBoolean("showGpsExplanation", true)) {
            // Explain GPS usage once, at the fifth captured photo
            prefs.edit().putBoolean("showGpsExplanation", false).apply()
            // The check is equality, so a count that moves past 5 without this code running at 5
            // never shows the explanation.
            val dialogView: View = LayoutInflater.from(requireContext()).inflate(R.layout.gps_explanation1_dialog, null)
            showNextDialog(
                R.string.important_information,
                R.string.explanation_gps_text1,
                dialogView,
                CameraDialogListener(this@saveImageCoroutine, 1)
            )
        }
    }
}
