package dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.ProgressBar
import com.dratara.survey.cam.R

/** A dialog with a spinning wheel that the user cannot close, while the app waits for the store. */
class WaitDialog(private val activity: Activity) {
    private var dialog: AlertDialog? = null

    fun start() {
        dialog = AlertDialog.Builder(activity, R.style.AlertDialog)
            .setView(ProgressBar(activity))
            .setCancelable(false)
            .show()
    }

    fun stop() {
        dialog?.dismiss()
        dialog = null
    }
}
