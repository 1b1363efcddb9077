/*
 * Runs one job picked by kind on the target it was built with, casting target to the type that
 * branch needs, so a target of another type throws ClassCastException only when the runnable runs.
 * Kinds other than 0, 1, 2 and 4 do nothing. Kind 0 reads and writes AppDelegateImpl's shared
 * static state and marks the check as done. Kind 4 coordinates through a TrackingLiveData's atomic
 * flags, so several runs of it can overlap on different threads without two of them computing at
 * once.
 */
package tasks

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import camera.Task
import futures.NotifyingFuture
import locales.LocaleListWrapper
import locales.SdkVersions
import room.InvalidationTracker
import room.TrackingLiveData
import java.util.concurrent.Future

// Library branches that R8 merged into TaskRunner, moved here unchanged and kept out of the build
// (build-excludes.txt): kind 0 is appcompat's per-app locale sync (AppLocalesMetadataHolderService),
// kind 4 Room's RoomTrackingLiveData refresh, kinds 1 and 2 a library's task cleanup and future
// cancel. appcompat and Room do this work themselves; the app's kinds stay in TaskRunner.kt.
class TaskRunner(val target: Any, val kind: Int): Runnable {

    override fun run() {
        when (kind) {
            // On API 33 and up the handover runs only while the holder service component is not
            // yet enabled; enabling it at the end marks it as done, so later runs skip it.
            0 -> {
                val context = target as Context
                if (Build.VERSION.SDK_INT >= 33) {
                    val name = ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    if (context.packageManager.getComponentEnabledSetting(name) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        // The framework's current app locales are read from the locale service of
                        // the first delegate still alive with a context; cleared references and
                        // delegates without a context are skipped, and if none is found the list
                        // counts as empty.
                        val appLocales: LocaleListWrapper = if (SdkVersions.isAtLeast33()) {
                            // Ask the locale service of the first delegate that still has a context
                            var localeManager: Any? = null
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
                        // Stored locales are handed to the framework only when it has none, so
                        // locales already set through the system are not overwritten.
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
                        context.packageManager.setComponentEnabledSetting(
                                name,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP
                        )
                    }
                }
                // Set on every run, whatever the API level, once this branch has finished.
                AppDelegateImpl.localeChecked = true
            }
            1 -> {
                // Each task in the set is removed from its own owner.
                val toClean = target as LinkedHashSet<Task>
                for (task in toClean) {
                    task.owner.remove(task)
                }
            }
            2 -> {
                val running: Future<*> = target as NotifyingFuture<*>
                // cancel(true) also interrupts the thread running the future if it has started.
                running.cancel(true)
            }
            4 -> {
                val liveData = target as TrackingLiveData
                // compareAndSet lets only one run register the observer for this live data, even
                // when several start together; the tracker gets it wrapped in a WeakObserver.
                if (liveData.registeredObserver.compareAndSet(false, true)) {
                    val tracker = liveData.database.invalidationTracker
                    tracker.addObserver(InvalidationTracker.WeakObserver(tracker, liveData.observer))
                }
                do {
                    var computed = false
                    // Only the run that wins the computing flag computes; a run that loses leaves
                    // at once, and the winner's loop picks up the invalidation it was started for.
                    if (liveData.computing.compareAndSet(false, true)) {
                        try {
                            var value: Any? = null
                            // Each pass clears invalid before computing, so an invalidation during
                            // computeFunction sets it again and causes one more pass; only the
                            // last value is posted.
                            while (liveData.invalid.compareAndSet(true, false)) {
                                computed = true
                                try {
                                    value = liveData.computeFunction.call()
                                } catch (e: Exception) {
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
                            // Released even when computing threw, so later runs can still compute.
                            liveData.computing.set(false)
                        }
                    }
                    // Check invalid again after releasing the compute lock, in case it was set meanwhile.
                } while (computed && liveData.invalid.get())
            }
        }
    }
}
