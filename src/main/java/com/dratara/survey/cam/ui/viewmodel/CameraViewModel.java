/*
 * Holds the camera screen's state: the photo list, photo categories, current project name and
 * selected location as state flows, plus plain flags the screen reads and writes. The constructor
 * stores the repositories, opens the "surveycam" preferences and a data source over the project
 * DAO, then starts a load task on the I/O pool and a collect task on the scope's own dispatcher.
 * saveProject records the name in preferences and saves a Project built from the AppState position
 * in a background task. shouldShowFeedback combines sign-in state, server files and three
 * preference flags into a yes or no.
 */
package com.dratara.survey.cam.ui.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.project.Project;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.model.ProjectDatabase;

import core.AppState;

import viewmodeltasks.CameraCollectTask;
import viewmodeltasks.CameraLoadTask;
import viewmodeltasks.SaveCameraProjectTask;

import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.Date;
import java.util.List;
import java.util.Map;

import repositories.ProjectRepository;

import data.LocalRepository;
import data.PhotoRepository;
import data.ProjectDataSource;
import data.ServerFilesRepository;
import data.UserRepository;

public final class CameraViewModel extends AndroidViewModel {
    public boolean hasCheckedFeedback;
    public boolean isFirstLaunch;
    public boolean isLoading;
    public final Application application;
    public final ProjectRepository projectRepository;
    public final LocalRepository localRepository;
    public final PhotoRepository photoRepository;
    public final UserRepository userRepository;
    public final ServerFilesRepository serverFilesRepository;
    public final SharedPreferences preferences;
    public final MutableStateFlow photoList;
    public final MutableStateFlow photoCategories;
    public final MutableStateFlow projectName;
    public final MutableStateFlow selectedLocation;
    public int galleryFragmentId;
    public final ProjectDataSource projectDataSource;

    public CameraViewModel(Application application, ProjectRepository projectRepository, LocalRepository localRepository, PhotoRepository photoRepository, UserRepository userRepository, ServerFilesRepository serverFilesRepository) {
        super(application);
        Intrinsics.checkNotNullParameter(photoRepository, "photoRepository");
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        Intrinsics.checkNotNullParameter(serverFilesRepository, "serverFilesRepository");
        this.application = application;
        this.projectRepository = projectRepository;
        this.localRepository = localRepository;
        this.photoRepository = photoRepository;
        this.userRepository = userRepository;
        this.serverFilesRepository = serverFilesRepository;
        // Mode 0 is Context.MODE_PRIVATE. ProjectManagerViewModel opens the same file and writes
        // the same "project" key, so both screens share the current project name.
        this.preferences = application.getApplicationContext().getSharedPreferences("surveycam", 0);
        EmptyList emptyList = EmptyList.INSTANCE;
        // Both lists start as the empty list, so observers see an empty list rather than null
        // before the load task fills them.
        this.photoList = StateFlowKt.MutableStateFlow(emptyList);
        this.photoCategories = StateFlowKt.MutableStateFlow(emptyList);
        this.projectName = StateFlowKt.MutableStateFlow(new String());
        this.selectedLocation = StateFlowKt.MutableStateFlow(null);
        // The gallery uses the swipe layout until something changes this id.
        this.galleryFragmentId = R.id.gallerySwipeFragment;
        this.projectDataSource = new ProjectDataSource(ProjectDatabase.Companion.getInstance(application).projectDao());
        // The load runs on the I/O pool. The collect task is given no dispatcher, so it runs on
        // viewModelScope's own, which is the main thread. Both are cancelled when the view model
        // is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new CameraLoadTask(this, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraCollectTask(this, null));
    }

    /**
     * The name is stored as the current project before the save task starts. Coordinates and
     * accuracy are passed as read, where ProjectManagerViewModel.createProject turns zeros into
     * null; the project keeps no position for either (see Project). Accuracy is narrowed to float.
     */
    public final void saveProject(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // apply updates the in-memory preferences at once and writes to disk later, so readers see
        // the new name before the save task has run.
        this.preferences.edit().putString("project", name).apply();
        Project projectInfo = new Project(name, new Date(), AppState.latitude, AppState.longitude, Float.valueOf((float) AppState.accuracy));
        // The save runs on the I/O pool, and the method returns before the project is stored.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveCameraProjectTask(this, projectInfo, null));
    }

    public final boolean shouldShowFeedback() {
        // getClass() only forces a null check on the auth object; the current user is then read
        // from the default FirebaseAuth instance.
        this.userRepository.getAuth().getClass();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user the method returns false without reading any preference.
        if (currentUser != null) {
            ServerFilesRepository serverFiles = this.serverFilesRepository;
            boolean hasServerFiles = false;
            List files = (List) serverFiles.listState.getValue();
            // Both the file list and the file map must be non-null and non-empty. For example,
            // three listed files with an empty map still count as no server files.
            if (files != null && !files.isEmpty()) {
                Map fileMap = (Map) serverFiles.mapState.getValue();
                if (fileMap != null && !fileMap.isEmpty()) {
                    hasServerFiles = true;
                }
            }
            // Only once, for signed-in users, with analytics enabled and the intro showcase already seen.
            if (hasServerFiles && !this.preferences.getBoolean("feedback_industry_job_organization_requested", false) && AppState.defaultPreferences.getBoolean("send_analytics_firebase", false) && !this.preferences.getBoolean("showShowCaseIntro", true)) {
                // The defaults matter. A missing request flag reads false, meaning not yet asked.
                // A missing analytics setting reads false and blocks the prompt. A missing
                // showcase flag reads true, meaning the showcase is pending, which also blocks the
                // prompt. This method only reads the request flag; it never sets it.
                return true;
            }
        }
        return false;
    }

    // Camera-screen state (CameraFragment): whether the personalise snackbar and the job-details
    // request were shown in the current ten minutes, whether the camera is in use, and whether the
    // first-run showcase is finished.
    public boolean snackbarShown;
    public boolean jobDetailsPromptShown;
    public boolean isCameraActive;
    public boolean isShowcaseIntroDone;

    /** Lets the camera screen's prompts show again. */
    public final void setAllShownToFalse() {
        // Only jobDetailsPromptShown is reset; snackbarShown, isCameraActive and
        // isShowcaseIntroDone keep their values.
        this.jobDetailsPromptShown = false;
    }
}
