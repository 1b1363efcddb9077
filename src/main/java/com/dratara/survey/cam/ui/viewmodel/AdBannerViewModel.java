package com.dratara.survey.cam.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dispatchers.IoDispatcher;

import viewmodelscope.ViewModelScopes;

import viewmodeltasks.AdBannerLoadTask;

import mutablestate.MutableState;

import statefactory.MutableStates;

import checks.Preconditions;

import data.ServerFilesRepository;

import launcher.CoroutineLauncher;

/**
 * The banner state starts empty and loading begins in the constructor, so callers never trigger
 * the load themselves.
 */
public final class AdBannerViewModel extends ViewModel {
    public final ServerFilesRepository serverFilesRepository;
    public final MutableState uiState;

    public AdBannerViewModel(ServerFilesRepository serverFilesRepository) {
        Preconditions.checkParameterNotNull(serverFilesRepository, "serverFilesRepository");
        this.serverFilesRepository = serverFilesRepository;
        // The state holds null until a loaded value is set, so readers must handle the empty case.
        this.uiState = MutableStates.create(null);
        // Runs on the IO dispatcher within this view model's scope.
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new AdBannerLoadTask(this, null), 2);
    }
}
