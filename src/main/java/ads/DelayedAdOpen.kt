package ads

import android.app.AlertDialog
import com.dratara.survey.cam.ui.activity.MainActivity
import com.dratara.survey.cam.ui.fragment.CameraFragment

/** Closes the "loading ad" dialog and shows the interstitial that MainActivity holds. */
class DelayedAdOpen(
    private val dialog: AlertDialog,
    private val activity: MainActivity,
    private val fragment: CameraFragment,
    private val kind: Int,
) : Runnable {
    override fun run() {
        dialog.dismiss()
        if (fragment.isAdded) {
            activity.interstitialAd?.show(activity)
        }
    }
}
