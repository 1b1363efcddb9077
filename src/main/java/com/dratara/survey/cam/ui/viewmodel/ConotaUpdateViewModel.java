package com.dratara.survey.cam.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.jvm.internal.Intrinsics;

import data.PhotoRepository;

/**
 * Holds a photo repository and an integer update state for the UI that starts at 0. The class
 * launches nothing and has no methods, so updateState changes only through code that holds a
 * reference to it.
 */
public final class ConotaUpdateViewModel extends ViewModel {
    public final PhotoRepository photoRepository;
    public final MutableStateFlow<Integer> updateState;

    public ConotaUpdateViewModel(PhotoRepository photoRepository) {
        Intrinsics.checkNotNullParameter(photoRepository, "photoRepository");
        this.photoRepository = photoRepository;
        this.updateState = StateFlowKt.MutableStateFlow(0);
    }
}
