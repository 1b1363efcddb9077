package camera

import com.dratara.survey.cam.ui.activity.MainActivity
import com.dratara.survey.cam.ui.fragment.CameraFragment
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * When the camera screen's interstitial closes, the spent ad is dropped, the next one is loaded
 * and the screen goes on to the destination the user chose (if any).
 */
class AdCloseCallback(
    private val activity: MainActivity,
    private val destinationFragment: Int?,
    private val fragment: CameraFragment,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        activity.interstitialAd = null
        activity.loadInterstitialAd()
        if (destinationFragment != null && fragment.isAdded) {
            fragment.onDestinationSelected(destinationFragment)
        }
    }
}
