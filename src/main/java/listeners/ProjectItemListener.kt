package listeners

import android.view.View
import androidx.lifecycle.viewModelScope
import app.project.Project
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.ProjectManagerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.ProjectListAdapter
import viewmodeltasks.DeleteProjectsTask

/**
 * A row's clicks: its name opens the project, which becomes the camera screen's project (the
 * "project" preference that the camera screen reads) and returns to the camera; its delete button
 * deletes it.
 */
class ProjectItemListener(private val fragment: ProjectManagerFragment) : ProjectListAdapter.OnProjectClickListener {
    override fun onItemClick(project: Project, itemView: View, position: Int) {
        val viewModel = fragment.viewModel
        when (itemView.id) {
            R.id.project_name -> {
                viewModel.preferences.edit().putString("project", project.name).apply()
                fragment.navigateToCamera()
            }
            R.id.project_name_delete ->
                viewModel.viewModelScope.launch(Dispatchers.IO, block = DeleteProjectsTask(viewModel, listOf(project), null))
        }
    }
}
