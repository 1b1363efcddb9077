/*
 * Shares one click handler across three activities and picks the action by kind. A kind of 0
 * presses back on a PreviewActivity. A kind of 1 records welcome and consent settings on a
 * WelcomeActivity and requests any missing permissions. Any other value starts MainActivity from a
 * PermissionsActivity once its permissions check passes. The host is cast to the activity matching
 * kind, so a mismatched pair throws ClassCastException on click.
 */
package app.gallery.preview

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.dratara.survey.cam.ui.activity.MainActivity
import com.dratara.survey.cam.PreviewActivity
import com.dratara.survey.cam.WelcomeActivity
import com.dratara.survey.cam.permissions.PermissionsActivity
import com.dratara.survey.cam.R
import core.AppState
import helpers.PermissionUtils

class ActivityClickListener(val host: AppCompatActivity, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (host as PreviewActivity).onBackPressedDispatcher.onBackPressed()
            1 -> {
                val activity = host as WelcomeActivity
                // Each edit() is applied on its own, and apply() queues the write without blocking
                // the click.
                activity.prefs.edit().putBoolean("welcomeShown", true).apply()
                // The welcome path turns on analytics, crash reporting and personalised ads
                // unconditionally, with no per-option choice.
                AppState.defaultPreferences.edit().putBoolean("send_analytics_firebase", true).apply()
                AppState.defaultPreferences.edit().putBoolean("send_crashlytics_firebase", true).apply()
                AppState.defaultPreferences.edit().putBoolean("show_personalised_ads", true).apply()
                activity.prefs.edit().putString("privacy_notice_version_accepted", activity.resources.getString(R.string.privacy_policy_date)).apply()
                val readStorage = PermissionUtils.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")
                val writeStorage = PermissionUtils.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                val coarseLocation = PermissionUtils.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION")
                val fineLocation = PermissionUtils.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION")
                val camera = PermissionUtils.checkSelfPermission(activity, "android.permission.CAMERA")
                // Collect every permission that is not granted yet
                val missingPermissions = ArrayList<String>()
                // A result of 0 is PackageManager.PERMISSION_GRANTED, so any other value marks the
                // permission as missing. Names are added in a fixed order, so when only fine
                // location and camera are denied the array is [ACCESS_FINE_LOCATION, CAMERA].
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
                if (missingPermissions.isNotEmpty()) {
                    // Uses request code 1. When nothing is missing, this branch ends without
                    // navigating anywhere.
                    ActivityCompat.requestPermissions(activity, missingPermissions.toTypedArray(), 1)
                }
            }
            else -> {
                val activity = host as PermissionsActivity
                // The activity stays open when ensurePermissions returns false.
                if (activity.ensurePermissions()) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
            }
        }
    }
}
