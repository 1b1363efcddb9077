package viewmodeltasks

import app.project.Project
import com.dratara.survey.cam.ui.viewmodel.CameraViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The coroutines CameraViewModel launches on its scope.

/** Starts `projectName` at the current project, the "project" preference. */
class CameraLoadTask(private val viewModel: CameraViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.projectName.value = viewModel.preferences.getString("project", "")
    }
}

/** Keeps `photoCategories` holding the names of the stored projects, which photos are filed under. */
class CameraCollectTask(private val viewModel: CameraViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.projectDataSource.projects.collect { projects -> viewModel.photoCategories.value = projects.map { it.name } }
    }
}

/** Saves the project that the start panel starts, or updates the one of the same name. */
class SaveCameraProjectTask(
    private val viewModel: CameraViewModel,
    private val project: Project,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.projectDataSource.upsert(project)
    }
}
