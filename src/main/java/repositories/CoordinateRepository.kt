/*
 * Hands out the coordinate systems that CoordinateSystemUtils builds from the context.
 */
package repositories

import android.content.Context
import helpers.CoordinateSystemUtils
import models.CoordinateSystem

/** The coordinate systems the app offers. */
class CoordinateRepository(private val context: Context) {
    /**
     * Asked again on each call, with nothing cached.
     */
    fun coordinateSystems(): List<CoordinateSystem> = CoordinateSystemUtils.getCoordinateSystems(context)
}
