package handlers

import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import app.project.Project
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.ProjectManagerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewmodeltasks.DeleteProjectsTask

/**
 * The answer to the location request that adding a project made, and the toolbar's menu.
 */
class ProjectManagerCallbacks(private val fragment: ProjectManagerFragment) :
    ActivityResultCallback<Map<String, Boolean>>, Toolbar.OnMenuItemClickListener {

    /** The project is added whatever the answer; it keeps the position only where one is known. */
    override fun onActivityResult(result: Map<String, Boolean>) {
        addProject(fragment, false)
    }

    /** "Delete all projects" deletes every stored project. */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId != R.id.delete_all_projects) return false
        val viewModel = fragment.viewModel
        @Suppress("UNCHECKED_CAST")
        val projects = viewModel.sortOrder.value as List<Project>
        viewModel.viewModelScope.launch(Dispatchers.IO, block = DeleteProjectsTask(viewModel, projects, null))
        return true
    }
}
