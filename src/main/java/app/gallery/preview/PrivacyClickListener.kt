/*
 * Handles clicks for the privacy screens by kind. A kind of 0 saves the choices from a
 * PrivacyOptionsActivity, then either requests missing permissions or continues to MainActivity.
 * Any other value opens PrivacyPolicyActivity from an InfoFragment. The host is typed Any and cast
 * by kind, so the pairing must match or the click throws ClassCastException.
 */
package app.gallery.preview

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import com.dratara.survey.cam.ui.activity.MainActivity
import com.dratara.survey.cam.PrivacyOptionsActivity
import com.dratara.survey.cam.PrivacyPolicyActivity
import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.InfoFragment
import core.AppState
import helpers.PermissionUtils

class PrivacyClickListener(val host: Any, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = host as PrivacyOptionsActivity
                // The welcome and accepted-notice markers go to AppState.preferences, while the
                // three consent flags go to AppState.defaultPreferences.
                AppState.preferences.edit().putBoolean("welcomeShown", true).apply()
                AppState.preferences.edit()
                    .putString(
                        "privacy_notice_version_accepted",
                        activity.resources.getString(R.string.privacy_policy_date)
                    ).apply()
                // Each flag copies its switch's current checked state. The !! throws if the switch
                // id is absent from the activity's layout.
                AppState.defaultPreferences.edit()
                    .putBoolean(
                        "send_analytics_firebase",
                        activity.findViewById<SwitchCompat>(R.id.analytics_switch)!!.isChecked
                    ).apply()
                AppState.defaultPreferences.edit()
                    .putBoolean(
                        "send_crashlytics_firebase",
                        activity.findViewById<SwitchCompat>(R.id.crashlytics_switch)!!.isChecked
                    ).apply()
                AppState.defaultPreferences.edit()
                    .putBoolean(
                        "show_personalised_ads",
                        activity.findViewById<SwitchCompat>(R.id.ads_switch)!!.isChecked
                    ).apply()
                // Reads each flag back with a default of false for logging only; no decision
                // depends on these values.
                Log.d("mylog", "Analytics enabled: " + AppState.defaultPreferences.getBoolean("send_analytics_firebase", false))
                Log.d("mylog", "Crashlytics enabled: " + AppState.defaultPreferences.getBoolean("send_crashlytics_firebase", false))
                Log.d("mylog", "Ads personalisation enabled: " + AppState.defaultPreferences.getBoolean("show_personalised_ads", false))
                // This is the same check as in ActivityClickListener: 0 means granted. Missing
                // names are collected in the order coarse location, fine location, read storage,
                // write storage, camera.
                val readStorage = PermissionUtils.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")
                val writeStorage = PermissionUtils.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                val coarseLocation = PermissionUtils.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION")
                val fineLocation = PermissionUtils.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION")
                val camera = PermissionUtils.checkSelfPermission(activity, "android.permission.CAMERA")
                // Collect every permission that is not granted yet
                val missingPermissions = ArrayList<String>()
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
                // Unlike the welcome flow, this branch moves on by itself. With every permission
                // granted it opens MainActivity and finishes. Otherwise it requests the missing
                // set under code 1 and stays on screen.
                if (missingPermissions.isNotEmpty()) {
                    ActivityCompat.requestPermissions(activity, missingPermissions.toTypedArray(), 1)
                } else {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
            }
            else -> {
                val fragment = host as InfoFragment
                // requireContext throws if the fragment is not attached when clicked.
                fragment.startActivity(Intent(fragment.requireContext(), PrivacyPolicyActivity::class.java))
            }
        }
    }
}
