package base

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dratara.survey.cam.ui.fragment.CameraFragment

/**
 * The OK button of the camera screen's media-permission dialogs: kind 0 asks for the permissions
 * again, kind 1 (the user refused for good) opens the app's page in the system settings, where
 * they can be granted.
 */
class PermissionDialogListener(
    private val fragment: CameraFragment,
    private val permissions: Array<String>,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                @Suppress("DEPRECATION")
                fragment.requestPermissions(permissions, MEDIA_PERMISSION_REQUEST_CODE)
            }
            else -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                fragment.startActivity(intent)
            }
        }
    }

    companion object {
        const val MEDIA_PERMISSION_REQUEST_CODE = 4004
    }
}
