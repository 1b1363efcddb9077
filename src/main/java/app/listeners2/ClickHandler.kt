/*
 * Handles clicks for the camera screen and the privacy options screen, choosing behaviour from the
 * integer action passed at construction. The target is cast to the screen type that action
 * expects, so a mismatched pair fails with a ClassCastException on the first click. Capture clicks
 * start a photo or a countdown, and share clicks send a plain-text recommendation. The privacy
 * click stores the consent choices, then either requests missing permissions or moves on to
 * MainActivity.
 */
package app.listeners2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dratara.survey.cam.ui.activity.MainActivity
import com.dratara.survey.cam.PrivacyOptionsActivity
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment
import java.util.ArrayList
import core.AppState
import androidx.navigation.Navigation
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens.
 * [action] selects the handler: 0 captures on a [CameraFragment], 1 shares the app from a
 * [CameraFragment], any other value accepts the privacy options of a [PrivacyOptionsActivity].
 */
class ClickHandler(private val target: Any, private val action: Int) : View.OnClickListener {
    /**
     * The when dispatches on action alone; the clicked view argument is never read, so the same
     * handler works on any view.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val fragment = target as CameraFragment
                // Nothing is captured when checkStorageSpace returns false, but the photo settings
                // panel below is still hidden.
                if (fragment.checkStorageSpace()) {
                    fragment.captureMode = 1
                    // MainScope dispatches on the main thread after this click callback returns,
                    // so the launched block runs only after takePhoto or startCountdown has been
                    // called.
                    MainScope().launch {
                        DisableButtonsCoroutine(fragment)
                    }
                    // A lastIndex of 0 takes the photo at once; any other value goes through the
                    // countdown first.
                    if (fragment.lastIndex == 0) {
                        fragment.takePhoto()
                    } else {
                        fragment.startCountdown()
                    }
                }
                // Runs whether or not a capture started, and closes the settings panel only if it
                // is showing.
                fragment.controls.findViewById<LinearLayout>(R.id.photo_settings_layout).also {
                    if (it.visibility == View.VISIBLE) {
                        fragment.hidePhotoSettings()
                    }
                }
            }
            1 -> {
                val fragment = target as CameraFragment
                // Sharing happens only while the navigation host shows cameraFragment; any other
                // destination, or a null current destination, makes the click do nothing.
                when (Navigation.findNavController(fragment.requireActivity(), R.id.host_fragment).currentDestination?.id
                ) {
                    R.id.cameraFragment -> {
                        // Any exception while building or starting the share intent, such as
                        // ActivityNotFoundException when no app accepts ACTION_SEND, is caught and
                        // ignored, so the click silently does nothing.
                        try {
                            val shareIntent = Intent()
                            shareIntent.action = Intent.ACTION_SEND
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.requireContext().resources.getString(R.string.app_name))
                            shareIntent.putExtra(Intent.EXTRA_TEXT, fragment.requireContext().resources.getString(R.string.recommend_msg))
                            shareIntent.type = "text/plain"
                            fragment.startActivity(shareIntent)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            else -> {
                // This branch runs for every action other than 0 and 1, for example 2 or -1, so
                // all of those values need a PrivacyOptionsActivity target.
                val activity = target as PrivacyOptionsActivity
                //Show no more welcome msg
                AppState.preferences.edit().putBoolean("welcomeShown", true).apply()
                //Set flag that new policy is accepted
                AppState.preferences.edit().putString("privacy_notice_version_accepted", activity.resources.getString(R.string.privacy_policy_date)).apply()
                //Set flag for preferences
                AppState.defaultPreferences.edit().putBoolean("send_analytics_firebase", ((activity.findViewById<View>(R.id.analytics_switch)) as SwitchCompat).isChecked
                ).apply()
                AppState.defaultPreferences.edit().putBoolean("send_crashlytics_firebase", ((activity.findViewById<View>(R.id.crashlytics_switch)) as SwitchCompat).isChecked
                ).apply()
                AppState.defaultPreferences.edit().putBoolean("show_personalised_ads", ((activity.findViewById<View>(R.id.ads_switch)) as SwitchCompat).isChecked
                ).apply()
                // These reads return the values just written, because apply updates the in-memory
                // preferences before its disk write finishes.
                Log.d("mylog",  "Analytics enabled: " + AppState.defaultPreferences.getBoolean(
                        "send_analytics_firebase",
                        false
                    ))
                Log.d("mylog",  "Crashlytics enabled: " + AppState.defaultPreferences.getBoolean(
                        "send_crashlytics_firebase",
                        false
                    ))
                Log.d("mylog",  "Ads personalisation enabled: " + AppState.defaultPreferences.getBoolean(
                        "show_personalised_ads",
                        false
                    ))
                //Check if file permission are granted
                val activity_read_permission_fine_location = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                val activity_write_permission_fine_location = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                //Check if location permissions are granted
                val activity_permission_coarse_location = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                val activity_permission_fine_location = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                //Check if camera permissions granted
                val activity_permission_camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                //Collect requested permissions
                val askPermissionList = ArrayList<String>()
                // Missing permissions are collected in a fixed order: coarse location, fine
                // location, read storage, write storage, then camera.
                if (activity_permission_coarse_location != PackageManager.PERMISSION_GRANTED) {
                    askPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
                if (activity_permission_fine_location != PackageManager.PERMISSION_GRANTED) {
                    askPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                if (activity_read_permission_fine_location != PackageManager.PERMISSION_GRANTED) {
                    askPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                if (activity_write_permission_fine_location != PackageManager.PERMISSION_GRANTED) {
                    askPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                if (activity_permission_camera != PackageManager.PERMISSION_GRANTED) {
                    askPermissionList.add(Manifest.permission.CAMERA)
                }
                //==========================================
                //Get array of permissions to be requested
                //==========================================
                if (!askPermissionList.isEmpty()) { //ask required permissions
                    // Request code 1 identifies this request in the activity's permission result
                    // callback; this handler does not start MainActivity on this path.
                    ActivityCompat.requestPermissions(activity, askPermissionList.toTypedArray<String>(), 1)
                } else {
                    // With every permission already granted, MainActivity is started and finish
                    // removes the privacy screen from the back stack.
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
            }
        }
    }
}
