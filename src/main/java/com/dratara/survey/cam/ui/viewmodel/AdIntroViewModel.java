package com.dratara.survey.cam.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dispatchers.IoDispatcher;

import viewmodelscope.ViewModelScopes;

import launcher.CoroutineLauncher;

import viewmodeltasks.AdIntroLoadTask;

import mutablestate.MutableState;

import statefactory.MutableStates;

import checks.Preconditions;

import data.ServerFilesRepository;

/**
 * The intro state starts empty and loading begins in the constructor, so callers never trigger the
 * load themselves.
 */
public final class AdIntroViewModel extends ViewModel {
    public final ServerFilesRepository serverFilesRepository;
    public final MutableState uiState;

    public AdIntroViewModel(ServerFilesRepository serverFilesRepository) {
        Preconditions.checkParameterNotNull(serverFilesRepository, "serverFilesRepository");
        this.serverFilesRepository = serverFilesRepository;
        // The state holds null until a loaded value is set, so readers must handle the empty case.
        this.uiState = MutableStates.create(null);
        // Runs on the IO dispatcher within this view model's scope.
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new AdIntroLoadTask(this, null), 2);
    }
}
