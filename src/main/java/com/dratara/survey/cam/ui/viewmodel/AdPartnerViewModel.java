/*
 * Exposes one partner page as a state flow that starts at null. Building the view model launches
 * AdPartnerLoadTask on the I/O dispatcher in viewModelScope, which is cancelled when the view
 * model is cleared. The task receives the view model itself, so it can read the server files
 * repository and write uiState.
 */
package com.dratara.survey.cam.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.Dispatchers;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import viewmodeltasks.AdPartnerLoadTask;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.jvm.internal.Intrinsics;

import data.ServerFilesRepository;

import ads.PartnerPage;

public final class AdPartnerViewModel extends ViewModel {
    public final ServerFilesRepository serverFilesRepository;
    public final MutableStateFlow<PartnerPage> uiState;

    public AdPartnerViewModel(ServerFilesRepository serverFilesRepository) {
        Intrinsics.checkNotNullParameter(serverFilesRepository, "serverFilesRepository");
        this.serverFilesRepository = serverFilesRepository;
        // Null means no page has been loaded yet.
        this.uiState = StateFlowKt.MutableStateFlow(null);
        // The launch happens in the constructor, so loading starts as soon as the view model
        // exists.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new AdPartnerLoadTask(this, null));
    }
}
