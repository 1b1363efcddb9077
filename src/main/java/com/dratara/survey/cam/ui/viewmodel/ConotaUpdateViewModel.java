package com.dratara.survey.cam.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import mutablestate.MutableState;

import statefactory.MutableStates;

import checks.Preconditions;

import data.PhotoRepository;

/**
 * The update state starts at 0, and unlike the other view models, nothing is launched at
 * construction.
 */
public final class ConotaUpdateViewModel extends ViewModel {
    public final PhotoRepository photoRepository;
    public final MutableState updateState;

    public ConotaUpdateViewModel(PhotoRepository photoRepository) {
        Preconditions.checkParameterNotNull(photoRepository, "photoRepository");
        this.photoRepository = photoRepository;
        this.updateState = MutableStates.create(0);
    }
}
