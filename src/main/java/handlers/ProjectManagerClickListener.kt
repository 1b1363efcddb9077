package handlers

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.dratara.survey.cam.ui.fragment.ProjectManagerFragment

/** The permissions that let a new project be kept with the current position. */
val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/**
 * Adds the project named in the input field, with the date and the current position. A blank name
 * adds nothing. Without a location permission it is asked for first ([askLocation]); the answer
 * comes back to [ProjectManagerCallbacks], which adds the project either way.
 */
fun addProject(fragment: ProjectManagerFragment, askLocation: Boolean) {
    val name = fragment.binding!!.projectManagerProjectInsert.text.toString().trim()
    if (name.isEmpty()) return
    val context = fragment.requireContext()
    val permitted = LOCATION_PERMISSIONS.any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
    if (askLocation && !permitted) {
        fragment.permissionLauncher.launch(LOCATION_PERMISSIONS)
        return
    }
    fragment.viewModel.createProject(name)
}

/** The project manager's buttons: 0 = back to the camera, 1 = clear the input, 2 = add the project. */
class ProjectManagerClickListener(private val fragment: ProjectManagerFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> fragment.navigateToCamera()
            1 -> fragment.binding!!.projectManagerProjectInsert.setText("")
            else -> addProject(fragment, true)
        }
    }
}
