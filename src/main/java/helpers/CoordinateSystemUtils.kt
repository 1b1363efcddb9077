package helpers

import android.content.Context
import com.dratara.survey.cam.R
import models.CoordinateSystem
import types.LicenseType

/** The coordinate systems the settings offer, from the app's arrays, in their order. */
object CoordinateSystemUtils {
    private val icons = intArrayOf(
        R.drawable.z_world, R.drawable.z_world, R.drawable.z_world, R.drawable.z_world,
        R.drawable.z_nato, R.drawable.z_usa, R.drawable.z_european_union, R.drawable.z_european_union,
        R.drawable.z_united_kingdom, R.drawable.z_australia, R.drawable.z_netherlands,
        R.drawable.z_ireland, R.drawable.z_switzerland, R.drawable.z_new_zealand,
    )

    fun getCoordinateSystems(context: Context): List<CoordinateSystem> {
        val names = context.resources.getStringArray(R.array.coordinate_system_pref_array)
        val displayNames = context.resources.getStringArray(R.array.coordinate_system_array)
        return names.indices.map {
            CoordinateSystem(names[it], displayNames[it], icons[it], LicenseType.FREE)
        }
    }
}
