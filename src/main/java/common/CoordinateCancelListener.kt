package common

import android.content.DialogInterface
import com.dratara.survey.cam.ui.fragment.SettingsFragment

/** The zone dialog's Cancel: nothing is saved and the spinner goes back to the stored system. */
class CoordinateCancelListener(private val fragment: SettingsFragment, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.syncCoordinateSpinner()
    }
}
