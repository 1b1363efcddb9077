/*
 * Keeps a coordinate repository and a UI state that starts null. The constructor launches
 * IntroLoadTask on the I/O dispatcher in this view model's scope, passing the view model itself so
 * the task can reach both.
 */
package com.dratara.survey.cam.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dispatchers.IoDispatcher;

import viewmodelscope.ViewModelScopes;

import launcher.CoroutineLauncher;

import viewmodeltasks.IntroLoadTask;

import mutablestate.MutableState;

import repositories.CoordinateRepository;

import statefactory.MutableStates;

public final class IntroViewModel extends ViewModel {
    public final CoordinateRepository introRepository;
    public final MutableState uiState = MutableStates.create(null);

    public IntroViewModel(CoordinateRepository introRepository) {
        this.introRepository = introRepository;
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new IntroLoadTask(this, null), 2);
    }
}
