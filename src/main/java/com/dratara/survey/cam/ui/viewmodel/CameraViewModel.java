package com.dratara.survey.cam.ui.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;

import dispatchers.IoDispatcher;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.model.ProjectDatabase;

import viewmodelscope.ViewModelScopes;

import viewmodeltasks.CameraCollectTask;
import viewmodeltasks.CameraLoadTask;
import viewmodeltasks.SaveCameraProjectTask;

import launcher.CoroutineLauncher;

import mutablestate.MutableState;

import collectionutils.NoElementsList;

import java.util.Date;
import java.util.List;
import java.util.Map;

import repositories.ProjectRepository;
import repositories.SurveyRepository;

import statefactory.MutableStates;

import checks.Preconditions;

import data.PhotoRepository;
import data.Project;
import data.ProjectDataSource;
import data.ServerFilesRepository;
import data.UserRepository;

import settings.AppSettings;

public final class CameraViewModel extends AndroidViewModel {
    public boolean hasCheckedFeedback;
    public boolean isFirstLaunch;
    public boolean isLoading;
    public final Application application;
    public final ProjectRepository projectRepository;
    public final SurveyRepository localRepository;
    public final PhotoRepository photoRepository;
    public final UserRepository userRepository;
    public final ServerFilesRepository serverFilesRepository;
    public final SharedPreferences preferences;
    public final MutableState photoList;
    public final MutableState photoCategories;
    public final MutableState projectName;
    public final MutableState selectedLocation;
    public int galleryFragmentId;
    public final ProjectDataSource projectDataSource;

    public CameraViewModel(Application application, ProjectRepository projectRepository, SurveyRepository localRepository, PhotoRepository photoRepository, UserRepository userRepository, ServerFilesRepository serverFilesRepository) {
        super(application);
        Preconditions.checkParameterNotNull(photoRepository, "photoRepository");
        Preconditions.checkParameterNotNull(userRepository, "userRepository");
        Preconditions.checkParameterNotNull(serverFilesRepository, "serverFilesRepository");
        this.application = application;
        this.projectRepository = projectRepository;
        this.localRepository = localRepository;
        this.photoRepository = photoRepository;
        this.userRepository = userRepository;
        this.serverFilesRepository = serverFilesRepository;
        // This is the same "surveycam" file that ProjectManagerViewModel opens, so the "project"
        // key is shared by both screens. Mode 0 is private mode.
        this.preferences = application.getApplicationContext().getSharedPreferences("surveycam", 0);
        // Both lists start as the shared empty list, the name starts as an empty string and the
        // location starts as null.
        NoElementsList emptyList = NoElementsList.INSTANCE;
        this.photoList = MutableStates.create(emptyList);
        this.photoCategories = MutableStates.create(emptyList);
        this.projectName = MutableStates.create(new String());
        this.selectedLocation = MutableStates.create(null);
        this.galleryFragmentId = R.id.gallerySwipeFragment;
        this.projectDataSource = new ProjectDataSource(ProjectDatabase.companion.getInstance(application).projectDao());
        // Loading runs on the IO dispatcher.
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new CameraLoadTask(this, null), 2);
        // The collector is launched without an explicit dispatcher, unlike the load task above.
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new CameraCollectTask(this, null), 3);
    }

    /**
     * The name is stored as the current project before the save task starts. Coordinates and
     * accuracy are saved as read, so zeros stay zero. This differs from
     * ProjectManagerViewModel.createProject, which turns zeros into null. Accuracy is narrowed to
     * float.
     */
    public final void saveProject(String name) {
        Preconditions.checkParameterNotNull(name, "name");
        this.preferences.edit().putString("project", name).apply();
        Project projectInfo = new Project(name, new Date(), AppSettings.latitude, AppSettings.longitude, Float.valueOf((float) AppSettings.accuracy));
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new SaveCameraProjectTask(this, projectInfo, null), 2);
    }

    /**
     * A missing analytics flag counts as disabled, and a missing "showShowCaseIntro" flag counts
     * as the intro not yet seen. With those defaults, a fresh install never gets true.
     */
    public final boolean shouldShowFeedback() {
        // Throws NullPointerException if auth is null. The signed-in user is then read from the
        // FirebaseAuth shared instance, not from this field.
        this.userRepository.auth.getClass();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            ServerFilesRepository serverFiles = this.serverFilesRepository;
            boolean hasServerFiles = false;
            // This repeats MainViewModel.hasServerFiles: the list and the map must both be
            // non-null and non-empty.
            List files = (List) serverFiles.listState.getValue();
            if (files != null && !files.isEmpty()) {
                Map fileMap = (Map) serverFiles.mapState.getValue();
                if (fileMap != null && !fileMap.isEmpty()) {
                    hasServerFiles = true;
                }
            }
            // Only once, for signed-in users, with analytics enabled and the intro showcase already seen.
            if (hasServerFiles && !this.preferences.getBoolean("feedback_industry_job_organization_requested", false) && AppSettings.preferences().getBoolean("send_analytics_firebase", false) && !this.preferences.getBoolean("showShowCaseIntro", true)) {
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
        this.jobDetailsPromptShown = false;
    }
}
