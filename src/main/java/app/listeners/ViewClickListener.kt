/*
 * Routes one click handler to four different actions, chosen by the integer selector fixed at
 * construction. The target is cast with as to the type that selector expects, so a mismatched pair
 * throws ClassCastException, but only when the view is clicked. Selector 0 performs back
 * navigation on the preview screen. Selector 1 records welcome and consent preferences, then asks
 * for any missing runtime permissions. Selector 2 opens the privacy policy screen from the info
 * fragment, and any other value opens the system details page for this app. The view argument is
 * never read.
 */
package app.listeners

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dratara.survey.cam.PreviewActivity
import com.dratara.survey.cam.PrivacyPolicyActivity
import com.dratara.survey.cam.WelcomeActivity
import com.dratara.survey.cam.fragments.InfoFragment
import com.dratara.survey.cam.permissions.SettingsPermissionsActivity

class ViewClickListener(val target: Any, val selector: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (selector) {
            0 -> {
                val activity = target as PreviewActivity
                activity.onBackPressed()
            }
            1 -> {
                val activity = target as WelcomeActivity
                // Fixed string saved below as the accepted privacy notice version; it is a
                // literal, not read from the clock.
                val date = "22.07.2022"
                // mark the welcome screen as shown
                activity.prefs.edit().putBoolean("welcomeShown", true).apply()

                // analytics on
                AppState.getAdvancedSettingsPrefs().edit()
                    .putBoolean("send_analytics_firebase", true)
                    .apply()
                // crash reports on
                AppState.getAdvancedSettingsPrefs().edit()
                    .putBoolean("send_crashlytics_firebase", true)
                    .apply()
                // personalise ads on
                AppState.getAdvancedSettingsPrefs().edit()
                    .putBoolean("show_personalise_ads", true)
                    .apply()

                // save the accepted privacy notice version
                activity.prefs.edit().putString("privacy_notice_version_accepted", date).apply()

                // request permissions
                val readPermission = ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.READ_EXTERNAL_STORAGE)

                val writePermission = ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                val coarsePermission = ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.ACCESS_COARSE_LOCATION)

                val finePermission = ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.ACCESS_FINE_LOCATION)

                val cameraPermission = ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.CAMERA)

                // Collects only the permissions not yet granted, in the order coarse location,
                // fine location, read storage, write storage, camera; for example, if only camera
                // and write storage are denied, the request array is [WRITE_EXTERNAL_STORAGE,
                // CAMERA].
                val listPermissionsNeeded = ArrayList<String>()

                if (coarsePermission != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
                if (finePermission != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                if (readPermission != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }

                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }

                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.CAMERA)
                }

                // With everything already granted the list is empty and no system dialog appears;
                // otherwise all missing permissions go in one request with request code 1, which
                // the activity receives in its permission result callback.
                if (listPermissionsNeeded.isNotEmpty()) {
                    ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toTypedArray(), 1)
                }
            }
            2 -> {
                val fragment = target as InfoFragment
                val intent = Intent(fragment.requireContext(),
                    PrivacyPolicyActivity::class.java)
                fragment.startActivity(intent)
            }
            else -> {
                // Reached for every selector outside 0 to 2, such as 3 or -1, so any unexpected
                // value assumes a SettingsPermissionsActivity target.
                val activity = target as SettingsPermissionsActivity
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

                // The package: URI built from this app's package name tells the details settings
                // screen which app to show.
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri

                activity.startActivity(intent)
            }
        }
    }
}
