package camera

import android.content.DialogInterface
import android.content.Intent
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment

/**
 * The buttons of the recommend dialog that the camera screen shows after a number of photos:
 * kind 0 shares the app's recommendation text, kind 1 closes the dialog. Either way the dialog is
 * not offered again for this number of photos.
 */
class RecommendClickListener(
    private val fragment: CameraFragment,
    private val countPhotosToShare: Int,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.prefs.edit().putBoolean("showDialogRecommend", false).apply()
        if (kind == 0) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name))
            shareIntent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.recommend_msg))
            shareIntent.type = "text/plain"
            fragment.startActivity(Intent.createChooser(shareIntent, fragment.getString(R.string.recommend)))
        }
        dialog.dismiss()
    }
}
