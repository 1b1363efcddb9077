package common

import android.content.DialogInterface
import com.dratara.survey.cam.ui.fragment.SettingsFragment

/** The zone dialog closed with Back or outside it: as Cancel, the spinner shows the stored system. */
class DialogCancelListener(private val fragment: SettingsFragment, private val kind: Int) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        fragment.syncCoordinateSpinner()
    }
}
