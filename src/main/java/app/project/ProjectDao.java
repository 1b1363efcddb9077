package app.project;

import androidx.lifecycle.LiveData;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Dao interface for {@link Project}
 */
public interface ProjectDao {
    /**
     * Gets all projects sorted by Project name ascending
     * @return LiveData containing list of {@link Project}
     */
    LiveData<List<Project>> getAllProjects();

    /**
     * Deletes the given project
     * @param obj - Project to delete
     */
    Object delete(Project obj, Continuation<? super Unit> completion);

    /**
     * Save project to storage, if exists update
     * @param project Project to save
     */
    Object upsert(Project project, Continuation<? super Unit> completion);
}
