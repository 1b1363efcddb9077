package base

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dratara.survey.cam.ui.fragment.CameraFragment

/**
 * The OK button of the camera screen's media-permission dialogs: kind 0 (a rationale is due) asks
 * for the permissions again; kind 1 (no rationale: never asked, or refused for good) asks the first
 * time and afterwards opens the app's page in the system settings, where they can be granted.
 * CameraFragment.onRequestPermissionsResult opens the gallery once they are granted.
 */
class PermissionDialogListener(
    private val fragment: CameraFragment,
    private val permissions: Array<String>,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> request()
            else -> if (!fragment.prefs.getBoolean(ASKED_KEY, false)) request() else {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                fragment.startActivity(intent)
            }
        }
    }

    private fun request() {
        fragment.prefs.edit().putBoolean(ASKED_KEY, true).apply()
        @Suppress("DEPRECATION")
        fragment.requestPermissions(permissions, MEDIA_PERMISSION_REQUEST_CODE)
    }

    companion object {
        /** Set once the media permissions have been asked for. */
        const val ASKED_KEY = "mediaPermissionAsked"

        const val MEDIA_PERMISSION_REQUEST_CODE = 4004
    }
}
