package data

import androidx.lifecycle.asFlow
import app.project.Project
import app.project.ProjectDao
import kotlinx.coroutines.flow.Flow

/** The view models' way to the stored projects, over the DAO of [com.dratara.survey.cam.model.ProjectDatabase]. */
class ProjectDataSource(private val dao: ProjectDao) {
    /** Every project, ordered by name, again after each change of the table. */
    val projects: Flow<List<Project>> = dao.getAllProjects().asFlow()

    /** Saves the project, or updates the one of the same name. */
    suspend fun upsert(project: Project) = dao.upsert(project)

    suspend fun delete(project: Project) = dao.delete(project)
}
