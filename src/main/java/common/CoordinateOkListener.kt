package common

import android.content.DialogInterface
import com.dratara.survey.cam.ui.fragment.SettingsFragment
import coordinates.CoordinateSystemEntry
import kotlin.jvm.internal.Ref

/** The zone dialog's OK: the coordinate system and the zone chosen in the list are saved. */
class CoordinateOkListener(
    private val fragment: SettingsFragment,
    private val system: CoordinateSystemEntry,
    private val zones: List<CoordinateSystemEntry.Zone>,
    private val selectedZoneIndex: Ref.IntRef,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.prefs.edit()
            .putString("coordinateSystemPref", system.id)
            .putString("subCoordinateSystemPref", zones[selectedZoneIndex.element].id)
            .apply()
    }
}
