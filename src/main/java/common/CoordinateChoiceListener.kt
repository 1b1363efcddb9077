package common

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/** The zone dialog's list: the zone tapped becomes the choice the OK button saves. */
class CoordinateChoiceListener(private val selectedZoneIndex: Ref.IntRef, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        selectedZoneIndex.element = which
    }
}
