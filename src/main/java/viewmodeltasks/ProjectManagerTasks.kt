package viewmodeltasks

import app.project.Project
import com.dratara.survey.cam.ui.viewmodel.ProjectManagerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlin.coroutines.Continuation

// The coroutines ProjectManagerViewModel launches on its scope, and those its screen launches there.

/** Keeps `sortOrder` holding the stored projects, by name, as they change. */
class ProjectManagerLoadTask(private val viewModel: ProjectManagerViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.projectDataSource.projects.collect { viewModel.sortOrder.value = it }
    }
}

/** Rebuilds the list the screen shows (`projectsState`) when the projects or the typed text change. */
class ProjectManagerCollectTask(private val viewModel: ProjectManagerViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        combine(viewModel.sortOrder, viewModel.searchQuery) { projects, query ->
            ProjectManagerViewModel.buildProjectItems(viewModel, projects as List<*>, query as String)
        }.collect { viewModel.projectsState.value = it }
    }
}

/** Saves a project made in the project manager, or updates the one of the same name. */
class SaveManagedProjectTask(
    private val viewModel: ProjectManagerViewModel,
    private val project: Project,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.projectDataSource.upsert(project)
    }
}

/** Deletes the given projects: the one picked in the list, or all of them. */
class DeleteProjectsTask(
    private val viewModel: ProjectManagerViewModel,
    private val projects: List<Project>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        projects.forEach { viewModel.projectDataSource.delete(it) }
    }
}
