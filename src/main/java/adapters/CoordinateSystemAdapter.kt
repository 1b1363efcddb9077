package adapters

import android.content.Context
import com.dratara.survey.cam.R
import settingsitems.ActionItem
import ui.CoordinatesSpinnerAdapter

/**
 * The settings' coordinate-system spinner over SettingsViewModel.settingsItems: each system with
 * its flag, name and an example of its coordinates, then the action item (its prompt and action).
 * Positions are those of the items, so the spinner's position indexes settingsItems.
 */
class CoordinateSystemAdapter(
    val handler: SettingsSelectionHandler,
    context: Context,
    items: List<Any?>,
    /** Whether Pro is active (null until known); LoadCoordinateSystems keeps it current. */
    var isPro: Boolean?,
) : CoordinatesSpinnerAdapter(
    context,
    items.map { if (it is CoordinateSystemItem) it.system.name else (it as ActionItem).title }.toTypedArray(),
    items.map { if (it is CoordinateSystemItem) it.system.icon else 0 }.toIntArray(),
    examples(context, items),
) {
    companion object {
        private fun examples(context: Context, items: List<Any?>): Array<String> {
            val ids = context.resources.getStringArray(R.array.coordinate_system_pref_array)
            val examples = context.resources.getStringArray(R.array.coordinate_example_array)
            return items.map {
                if (it is CoordinateSystemItem) examples.getOrElse(ids.indexOf(it.system.id)) { "" }
                else (it as ActionItem).action
            }.toTypedArray()
        }
    }
}
