/*
 * Backs the main screen. It exposes online status, project and sync state, ad eligibility, the
 * auth state flow and a user-info filter, and keeps a location helper. The constructor starts
 * three background tasks on the I/O pool, which run at the same time and reach the repositories
 * and flows through the view model. applyFilter merges new user info into the filter and hands it
 * to an update task; the other methods either read the repositories or forward calls to them.
 */
package com.dratara.survey.cam.ui.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.dratara.survey.cam.utils.LocationServiceHelper;
import com.google.firebase.auth.FirebaseUser;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;

import viewmodeltasks.MainObserveTask;
import viewmodeltasks.MainRefreshTask;
import viewmodeltasks.MainStartupTask;
import viewmodeltasks.MainUpdateUserInfoTask;

import models.UserInfo;

import java.util.List;
import java.util.Map;

import repositories.CoordinateRepository;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.jvm.internal.Intrinsics;

import userinfo.UserInfoMerger;

import data.LocalRepository;
import data.ServerFilesRepository;
import data.UserRepository;


public final class MainViewModel extends ViewModel {
    public final LocalRepository localRepository;
    public final UserRepository userRepository;
    public final CoordinateRepository coordinateRepository;
    public final ServerFilesRepository serverFilesRepository;
    /**
     * Starts false, so the screen treats the app as offline until a task reports otherwise.
     */
    public final MutableStateFlow<Boolean> isOnline;
    public UserInfo filterState;
    /** Set when the gallery opens; the camera screen clears it when it shows again, then asks for the review. */
    public boolean hasLoaded;
    public final MutableStateFlow projectsState;
    public final MutableStateFlow syncState;
    /** Whether ads may show; null until known. */
    public final MutableStateFlow<Boolean> adEnabled = StateFlowKt.MutableStateFlow(null);
    public final LocationServiceHelper locationServiceHelper = new LocationServiceHelper();
    public final Flow<FirebaseUser> authState;

    public MainViewModel(LocalRepository localRepository, UserRepository userRepository, CoordinateRepository coordinateRepository, ServerFilesRepository serverFilesRepository) {
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        Intrinsics.checkNotNullParameter(serverFilesRepository, "serverFilesRepository");
        this.localRepository = localRepository;
        this.userRepository = userRepository;
        this.coordinateRepository = coordinateRepository;
        this.serverFilesRepository = serverFilesRepository;
        // The flow object is taken once, at construction, from the user repository.
        this.authState = userRepository.getAuthState();
        this.isOnline = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.filterState = new UserInfo();
        this.projectsState = StateFlowKt.MutableStateFlow(null);
        this.syncState = StateFlowKt.MutableStateFlow(null);
        // Launch order does not fix completion order: all three tasks share the I/O pool and may
        // interleave.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MainStartupTask(this, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MainRefreshTask(this, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MainObserveTask(this, null));
    }

    public final boolean hasServerFiles() {
        ServerFilesRepository serverFiles = this.serverFilesRepository;
        // Uses the same test as CameraViewModel.shouldShowFeedback. It returns true only when both
        // the file list and the file map are non-null and non-empty, so a loaded list with an
        // empty map gives false.
        List files = (List) serverFiles.listState.getValue();
        boolean hasFiles = false;
        if (files != null && !files.isEmpty()) {
            Map fileMap = (Map) serverFiles.mapState.getValue();
            if (fileMap != null && !fileMap.isEmpty()) {
                hasFiles = true;
            }
        }
        return hasFiles;
    }

    public final void applyFilter(UserInfo userInfo, boolean refresh) {
        // filterState is replaced before the task starts, so the task sees the merged value. The
        // new info is the first argument and the current filter the second.
        this.filterState = UserInfoMerger.merge(userInfo, this.filterState);
        // refresh is passed to the update task unchanged.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MainUpdateUserInfoTask(this, refresh, null));
    }

    public final void signInAnonymously() {
        // Starts the anonymous sign-in and returns without waiting for its result.
        this.userRepository.getAuth().signInAnonymously();
    }

    /** Sends the usage profile; analytics drops it while the user has not consented. */
    public final void sendUsageData(Bundle usageData) {
        this.userRepository.sendUsageData(usageData);
    }
}
