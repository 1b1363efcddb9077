package tasks

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.os.Build
import camera.Task
import app.camera.UiTask
import app.gallery.preview.AppState
import com.dratara.survey.cam.GeocodeForwarder
import com.dratara.survey.cam.MainActivity
import com.dratara.survey.cam.fragments.CameraFragment
import com.dratara.survey.cam.permissions.PermissionsActivity
import futures.NotifyingFuture
import locales.LocaleListWrapper
import locales.SdkVersions
import room.InvalidationTracker
import room.TrackingLiveData
import java.io.IOException
import java.util.concurrent.Future

/**
 * target must be the type the chosen branch casts to. Kinds not listed, such as 3 or 7, all reach
 * the PermissionsActivity branch.
 */
class TaskRunner(val target: Any, val kind: Int): Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val context = target as Context
                if (Build.VERSION.SDK_INT >= 33) {
                    val name = ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    // The component's enabled state marks the copy as done, so this block runs at
                    // most once per install.
                    if (context.packageManager.getComponentEnabledSetting(name) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        val appLocales: LocaleListWrapper = if (SdkVersions.isAtLeast33()) {
                            // Ask the locale service of the first delegate that still has a context
                            var localeManager: Any? = null
                            // Stale weak references and delegates without a context are skipped;
                            // the first usable one supplies the service.
                            for (ref in AppDelegateImpl.activeDelegates) {
                                val delegate = ref.get() ?: continue
                                val delegateContext = delegate.getDelegateContext() ?: continue
                                localeManager = delegateContext.getSystemService("locale")
                                break
                            }
                            if (localeManager != null) {
                                LocaleListWrapper.wrap(AppDelegateImpl.LocaleManagerCalls.getApplicationLocales(localeManager))
                            } else {
                                LocaleListWrapper.EMPTY
                            }
                        } else {
                            AppDelegateImpl.requestedLocales ?: LocaleListWrapper.EMPTY
                        }
                        // Stored locales are handed over only when the framework has none, so a
                        // locale already set there is not overwritten.
                        if (appLocales.isEmpty()) {
                            // Hand the locales stored by the app over to the framework
                            val storedTags = LocaleStorage.readLocales(context)
                            val localeManager = context.getSystemService("locale")
                            if (localeManager != null) {
                                AppDelegateImpl.LocaleManagerCalls.setApplicationLocales(
                                        localeManager,
                                        AppDelegateImpl.LocaleListCalls.forLanguageTags(storedTags)
                                )
                            }
                        }
                        // Enabled even when nothing was copied. DONT_KILL_APP keeps the process
                        // running.
                        context.packageManager.setComponentEnabledSetting(
                                name,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP
                        )
                    }
                }
                // Set on every SDK level, including below 33 where nothing else happens.
                AppDelegateImpl.localeChecked = true
            }
            1 -> {
                val toClean = target as LinkedHashSet<Task>
                for (task in toClean) {
                    task.owner.remove(task)
                }
            }
            2 -> {
                val running: Future<*> = target as NotifyingFuture<*>
                // true interrupts the task if it is already running.
                running.cancel(true)
            }
            4 -> {
                val liveData = target as TrackingLiveData
                // The observer is registered only on the first run. WeakObserver keeps the tracker
                // from holding the live data.
                if (liveData.registeredObserver.compareAndSet(false, true)) {
                    val tracker = liveData.database.invalidationTracker
                    tracker.addObserver(InvalidationTracker.WeakObserver(tracker, liveData.observer))
                }
                do {
                    var computed = false
                    // computing serves as a lock. A thread that loses it leaves, and the holder's
                    // recheck below covers the new invalidation.
                    if (liveData.computing.compareAndSet(false, true)) {
                        try {
                            var value: Any? = null
                            // Repeats while invalidations keep arriving; only the last computed
                            // value is posted.
                            while (liveData.invalid.compareAndSet(true, false)) {
                                computed = true
                                try {
                                    value = liveData.computeFunction.call()
                                } catch (e: Exception) {
                                    // The finally block still clears computing when the
                                    // computation throws.
                                    throw RuntimeException(
                                            "Exception while computing database live data.",
                                            e
                                    )
                                }
                            }
                            if (computed) {
                                liveData.postValue(value)
                            }
                        } finally {
                            liveData.computing.set(false)
                        }
                    }
                    // Check invalid again after releasing the compute lock, in case it was set meanwhile.
                } while (computed && liveData.invalid.get())
            }
            5 -> {
                val builder = target as MainActivity.LocationReceiver
                try {
                    // On API 33+ the single result goes to GeocodeForwarder through a callback;
                    // below that, the blocking call's list is applied here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        @Suppress("DEPRECATION")
                        AppState.geocoder.getFromLocation(
                                AppState.latitude,
                                AppState.elevation,
                                1,
                            GeocodeForwarder(builder)
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        val results = AppState.geocoder.getFromLocation(
                            AppState.latitude,
                            AppState.elevation,
                            1
                        )
                        builder.applyAddresses(results as List<Address>)
                    }
                } catch (e: IOException) {
                    // A geocoder I/O failure is logged and the address processing below runs with
                    // whatever builder already holds.
                    e.printStackTrace()
                }

                // Now process final address
                var full = AppState.country
                // full and short both start from AppState.country. Only full drops the postal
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
                        full = full.replace(" " + builder.subThoroughfare, "")
                        short = short.replace(" " + builder.subThoroughfare, "")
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
                    AppState.postalCode = full
                    AppState.street = short

                    // Remove the country and sub-admin area names
                    if (builder.countryName != "") AppState.country = AppState.country.replace(", " + builder.countryName, "").replace(" " + builder.countryName, "")
                    if (builder.subAdminArea != "" && builder.subAdminArea != builder.locality) AppState.country = AppState.country.replace(", " + builder.subAdminArea, "").replace(" " + builder.subAdminArea, "")
                } catch (e: Exception) {
                }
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
}
