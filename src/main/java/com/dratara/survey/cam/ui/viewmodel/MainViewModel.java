package com.dratara.survey.cam.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dispatchers.IoDispatcher;

import viewmodeltasks.MainObserveTask;
import viewmodeltasks.MainRefreshTask;
import viewmodeltasks.MainStartupTask;
import viewmodeltasks.MainUpdateUserInfoTask;

import models.UserInfo;

import java.util.List;
import java.util.Map;

import repositories.CoordinateRepository;

import statefactory.MutableStates;

import mutablestate.MutableState;

import checks.Preconditions;

import userinfo.UserInfoMerger;

import data.LocalRepository;
import data.ServerFilesRepository;
import data.UserRepository;

import launcher.CoroutineLauncher;

import viewmodelscope.ViewModelScopes;

public final class MainViewModel extends ViewModel {
    public final LocalRepository localRepository;
    public final UserRepository userRepository;
    public final CoordinateRepository coordinateRepository;
    public final ServerFilesRepository serverFilesRepository;
    public final MutableState isOnline;
    public UserInfo filterState;
    public boolean hasLoaded;
    public final MutableState projectsState;
    public final MutableState syncState;

    public MainViewModel(LocalRepository localRepository, UserRepository userRepository, CoordinateRepository coordinateRepository, ServerFilesRepository serverFilesRepository) {
        Preconditions.checkParameterNotNull(userRepository, "userRepository");
        Preconditions.checkParameterNotNull(serverFilesRepository, "serverFilesRepository");
        this.localRepository = localRepository;
        this.userRepository = userRepository;
        this.coordinateRepository = coordinateRepository;
        this.serverFilesRepository = serverFilesRepository;
        this.isOnline = MutableStates.create(Boolean.FALSE);
        // The filter starts with every field null, and applyFilter merges into it.
        this.filterState = new UserInfo(null, null, null, null, null, null, null, null, null, null, null, null, 16383);
        this.projectsState = MutableStates.create(null);
        this.syncState = MutableStates.create(null);
        // Each of these three tasks is launched separately on the IO dispatcher in this view
        // model's scope.
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new MainStartupTask(this, null), 2);
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new MainRefreshTask(this, null), 2);
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new MainObserveTask(this, null), 2);
    }

    /**
     * Returns true only when both the list state and the map state hold non-empty values. For
     * example, a list of 2 files with an empty or null map gives false.
     */
    public final boolean hasServerFiles() {
        ServerFilesRepository serverFiles = this.serverFilesRepository;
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

    /**
     * filterState is replaced with the merged value before the update task is launched. The
     * refresh flag is passed through to that task.
     */
    public final void applyFilter(UserInfo userInfo, boolean refresh) {
        this.filterState = UserInfoMerger.merge(userInfo, this.filterState);
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new MainUpdateUserInfoTask(this, refresh, null), 2);
    }
}
