package app.gallery.preview

import android.content.Intent
import android.view.View
import com.dratara.survey.cam.MainActivity
import com.dratara.survey.cam.PreviewActivity
import com.dratara.survey.cam.WelcomeActivity
import com.dratara.survey.cam.permissions.PermissionsActivity

/**
 * kind 0 expects a PreviewActivity host, 1 a WelcomeActivity, anything else a PermissionsActivity;
 * a host of the wrong type throws ClassCastException.
 */
class ActivityClickListener(val host: f.h_2, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (host as PreviewActivity).x_3.b()
            1 -> {
                val activity = host as WelcomeActivity
                activity.prefs.edit().putBoolean("welcomeShown", true).apply()
                // Accepting the welcome screen turns on analytics, crash reporting and
                // personalised ads all at once.
                AppState.privacyPrefs().edit().putBoolean("send_analytics_firebase", true).apply()
                AppState.privacyPrefs().edit().putBoolean("send_crashlytics_firebase", true).apply()
                AppState.privacyPrefs().edit().putBoolean("show_personalise_ads", true).apply()
                activity.prefs.edit().putString("privacy_notice_version_accepted", "22.07.2022").apply()
                val readStorage = a1.a_2.a(activity, "android.permission.READ_EXTERNAL_STORAGE")
                val writeStorage = a1.a_2.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                val coarseLocation = a1.a_2.a(activity, "android.permission.ACCESS_COARSE_LOCATION")
                val fineLocation = a1.a_2.a(activity, "android.permission.ACCESS_FINE_LOCATION")
                val camera = a1.a_2.a(activity, "android.permission.CAMERA")
                // Collect every permission that is not granted yet
                val missingPermissions = ArrayList<String>()
                // Any nonzero check result counts as not granted.
                if (coarseLocation != 0) {
                    missingPermissions.add("android.permission.ACCESS_COARSE_LOCATION")
                }
                if (fineLocation != 0) {
                    missingPermissions.add("android.permission.ACCESS_FINE_LOCATION")
                }
                if (readStorage != 0) {
                    missingPermissions.add("android.permission.READ_EXTERNAL_STORAGE")
                }
                if (writeStorage != 0) {
                    missingPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
                }
                if (camera != 0) {
                    missingPermissions.add("android.permission.CAMERA")
                }
                // Only the missing permissions are requested, with request code 1; when all are
                // granted, this branch does nothing further.
                if (missingPermissions.isNotEmpty()) {
                    z0.a_2.e(activity, missingPermissions.toTypedArray(), 1)
                }
            }
            else -> {
                val activity = host as PermissionsActivity
                // The app moves on only when every permission is granted, and finish() keeps this
                // screen off the back stack.
                if (activity.allPermissionsGranted()) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
            }
        }
    }
}
