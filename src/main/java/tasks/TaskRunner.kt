package tasks

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.os.Build
import app.camera.UiTask
import com.dratara.survey.cam.GeocodeForwarder
import com.dratara.survey.cam.permissions.PermissionsActivity
import com.dratara.survey.cam.ui.fragment.CameraFragment
import core.AppState
import core.LocationReceiver
import java.io.IOException

/**
 * target must be the type the chosen branch casts to. Kinds not listed, such as 3 or 7, all reach
 * the PermissionsActivity branch. The library kinds 0, 1, 2 and 4 that R8 merged in are kept out
 * of the build in TaskRunner.library.kt.
 */
class TaskRunner(val target: Any, val kind: Int): Runnable {

    override fun run() {
        when (kind) {
            5 -> {
                val builder = target as LocationReceiver
                try {
                    // On API 33+ the single result goes to GeocodeForwarder through a callback,
                    // which processes the address once the result is applied; below that, the
                    // blocking call's list is applied here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        @Suppress("DEPRECATION")
                        AppState.geocoder.getFromLocation(
                                AppState.latitude,
                                AppState.longitude,
                                1,
                            GeocodeForwarder(builder) { processAddress(builder) }
                        )
                        return
                    } else {
                        @Suppress("DEPRECATION")
                        val results = AppState.geocoder.getFromLocation(
                            AppState.latitude,
                            AppState.longitude,
                            1
                        )
                        if (results != null) builder.applyAddresses(results as List<Address>)
                    }
                } catch (e: IOException) {
                    // A geocoder I/O failure is logged and the address processing below runs with
                    // whatever builder already holds.
                    e.printStackTrace()
                }
                processAddress(builder)
            }
            6 -> {
                val fragment = target as CameraFragment
                with (fragment.container) {
                    // The white foreground stays at least 50 ms before UiTask with kind 5 runs on
                    // the container.
                    foreground = ColorDrawable(Color.WHITE)
                    postDelayed(UiTask(fragment, 5), 50L)
                }
            }
            else -> {
                // Reached by kind 7 from onBackPressed. Clearing the flag makes the next back
                // press show the toast again.
                val activity = target as PermissionsActivity
                activity.backPressedOnce = false
            }
        }
    }

    // Now process final address
    private fun processAddress(builder: LocationReceiver) {
                var full = AppState.addressLine
                // full and short both start from AppState.addressLine. Only full drops the postal
                // code: with "Paris 75001, France", country "France" and postal code "75001", full
                // is "Paris" and short is "Paris 75001".
                var short :String =full
                // Any exception is swallowed, so AppState keeps its earlier values for the fields
                // not yet written.
                try {
                    if (builder.premises != "") {
                        // The premise is removed together with its trailing comma.
                        full = full.replace(builder.premises + ",", "")
                        short = short.replace(builder.premises + ",", "")
                    }
                    if (builder.subThoroughfare != "") {
                        // Only the whole number goes: with number 1, " 10115 Berlin" stays
                        val number = Regex(" " + Regex.escape(builder.subThoroughfare) + "(?!\\w)")
                        full = full.replace(number, "")
                        short = short.replace(number, "")
                    }
                    if (builder.countryName != "") {
                        // The ", " form is tried first so the separating comma goes along with the
                        // name.
                        full = full.replace(", " + builder.countryName, "").replace(" " + builder.countryName, "")
                        short = short.replace(", " + builder.countryName, "").replace(" " + builder.countryName, "")
                    }
                    if (builder.adminArea != "") {
                        full = full.replace(", " + builder.adminArea, "").replace(" " + builder.adminArea, "")
                        short = short.replace(", " + builder.adminArea, "").replace(" " + builder.adminArea, "")
                    }

                    // A sub-admin area equal to the locality is kept so the city name survives.
                    if (builder.subAdminArea != "" && builder.subAdminArea != builder.locality) {
                        full = full.replace(", " + builder.subAdminArea, "").replace(" " + builder.subAdminArea, "")
                        short = short.replace(", " + builder.subAdminArea, "").replace(" " + builder.subAdminArea, "")
                    }
                    if (builder.countryCode != "") {
                        full = full.replace(", " + builder.countryCode, "").replace(" " + builder.countryCode, "")
                        short = short.replace(", " + builder.countryCode, "").replace(" " + builder.countryCode, "")
                    }
                    if (builder.postalCode != "") {
                        full = full.replace(", " + builder.postalCode, "").replace(" " + builder.postalCode, "")
                    }

                    var roads = ""
                    // roads is the thoroughfare's first word, e.g. "Main Street" gives "Main". It
                    // is empty without a space, and then nothing is prepended.
                    if (builder.thoroughfare.contains(" ")) {
                        val space = builder.thoroughfare.indexOf(' ')
                        roads = builder.thoroughfare.substring(0, space)
                    }
                    if (roads != "") {
                        if (!full.contains(roads)) {
                            full = "$roads, $full"
                        }
                        if (!short.contains(roads)) {
                            short = "$roads, $short"
                        }
                    }
                    AppState.shortAddress = full
                    AppState.addressNoNumber = short

                    // The full address is the address line less the country and sub-admin area names
                    var address = AppState.addressLine
                    if (builder.countryName != "") address = address.replace(", " + builder.countryName, "").replace(" " + builder.countryName, "")
                    if (builder.subAdminArea != "" && builder.subAdminArea != builder.locality) address = address.replace(", " + builder.subAdminArea, "").replace(" " + builder.subAdminArea, "")
                    AppState.address = address
                } catch (e: Exception) {
                }
    }
}
