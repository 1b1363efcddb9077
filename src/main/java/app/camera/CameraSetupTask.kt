/*
 * Runs one of several deferred jobs, chosen by an integer, against an object whose type depends on
 * that integer. The branch built here clears a back-press flag on SettingsPermissionsActivity (any
 * kind from 5 up). R8 merged more bodies into this class: the library ones (kinds 0 to 3: a capture
 * listener, a shared flag buffer, a holder callback, Firebase notification delegation) stand
 * unchanged in CameraSetupTask.library.kt, and kind 4, the app.cam.tutorial copy of the camera
 * screen's updateCameraUi, in CameraSetupTask.tutorial.kt; both stay out of the build (the camera
 * screen builds the app.listeners2 copy, app.camera.tasks.CameraRunnable kind 3).
 */
package app.camera

import com.dratara.survey.cam.permissions.SettingsPermissionsActivity

// Runnable that performs one of several deferred actions on [target], selected by [kind].
class CameraSetupTask(val target: Any, val kind: Int) : Runnable {
    /**
     * The branch runs entirely on whatever thread calls run. It casts target with as, so a kind
     * paired with the wrong object type throws ClassCastException before any work is done.
     */
    override fun run() {
        when (kind) {
            else -> {
                // Every kind other than 0 to 4 lands here, so the target must then be a
                // SettingsPermissionsActivity, whose backPressedOnce flag is reset.
                val activity = target as SettingsPermissionsActivity
                activity.backPressedOnce = false
            }
        }
    }
}
