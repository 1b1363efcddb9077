package helpers

import android.widget.CompoundButton
import app.cam.tutorial.FileOptionSwitchListener
import app.cam.tutorial.FileSettingsCheckListener
import app.cam.tutorial.FileSettingsSwitchListener
import app.cam.tutorial.PhotoOptionSwitchListener
import app.cam.tutorial.PhotoSettingsCheckListener
import app.cam.tutorial.PhotoSettingsSwitchListener
import app.cam.tutorial.PhotoSwitchListener
import app.cam.tutorial.SettingsSwitchListener
import app.gallery.preview.AccuracyNotesSwitchListener
import app.gallery.preview.CheckedChangeListener
import app.gallery.preview.ManageOptionsUpdateListener
import app.gallery.preview.ProjectNotesSwitchListener
import com.dratara.survey.cam.databinding.FragmentSettingsBinding
import com.dratara.survey.cam.ui.fragment.SettingsFragment

/**
 * The listener of each settings box, by the box's tag (SettingsFragment.bindCheckboxListeners). The
 * boxes' rules live in the app's listener classes (app.gallery.preview, app.cam.tutorial), which the
 * intro preferences share; each reads its box from the fragment.
 */
object ListenerFactory {
    @JvmStatic
    fun createCheckedListener(
        binding: FragmentSettingsBinding,
        fragment: SettingsFragment,
        tag: Int,
    ): CompoundButton.OnCheckedChangeListener = when (tag) {
        0 -> AccuracyNotesSwitchListener(fragment, 2) // project on the photo
        11 -> ProjectNotesSwitchListener(fragment, 2) // project in the file name
        12 -> PhotoSettingsCheckListener(fragment, 1) // company on the photo
        13 -> FileSettingsCheckListener(fragment, 1) // company in the file name
        14 -> PhotoSettingsSwitchListener(fragment, 1) // notes on the photo (one of the two stays on)
        15 -> FileSettingsSwitchListener(fragment, 1) // notes in the file name
        16 -> PhotoOptionSwitchListener(fragment, 1) // reference on the photo
        17 -> FileOptionSwitchListener(fragment, 1) // reference in the file name
        18 -> PhotoSwitchListener(fragment, 1) // coordinates on the photo (off also turns accuracy off)
        19 -> SettingsSwitchListener(fragment, 1) // coordinates in the file name
        1 -> PhotoSettingsCheckListener(fragment, 0) // direction on the photo (needs a compass)
        2 -> FileSettingsCheckListener(fragment, 0) // direction in the file name
        3 -> PhotoSettingsSwitchListener(fragment, 0) // accuracy on the photo (turns coordinates on)
        4 -> FileSettingsSwitchListener(fragment, 0) // accuracy in the file name
        5 -> PhotoOptionSwitchListener(fragment, 0) // altitude on the photo
        6 -> FileOptionSwitchListener(fragment, 0) // altitude in the file name
        7 -> PhotoSwitchListener(fragment, 0) // date and time on the photo
        8 -> SettingsSwitchListener(fragment, 0) // date and time in the file name (stays on)
        9 -> ManageOptionsUpdateListener(fragment, 1) // address on the photo
        else -> CheckedChangeListener(fragment, 1) // 10: logo on the photo (asks for a logo first)
    }
}
