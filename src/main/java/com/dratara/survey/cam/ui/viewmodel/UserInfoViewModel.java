/*
 * Holds the user's profile answers and the choice lists for the profile form. Industries, jobs and
 * organizations are state flows, there is a map from industry to its jobs, and the current
 * UserInfo is a state flow too. The constructor stores the repositories, starts every list empty
 * and launches a load task on the default dispatcher. updateUserInfo merges a partial answer into
 * the current one, clears dependent fields when asked, and refreshes the job list for the chosen
 * industry.
 */
package com.dratara.survey.cam.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import viewmodeltasks.UserInfoLoadTask;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.Objects;

import java.util.List;
import java.util.Map;

import models.UserInfo;

import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.jvm.internal.Intrinsics;

import userinfo.UserInfoMerger;

import data.ServerFilesRepository;
import data.UserRepository;

import androidx.lifecycle.ViewModelKt;

public final class UserInfoViewModel extends AndroidViewModel {
    public final Application application;
    public Map<String, List<String>> jobOrganizations;
    public final ServerFilesRepository serverFilesRepository;
    public final MutableStateFlow<List<String>> industries;
    public final MutableStateFlow<List<String>> jobsState;
    public final MutableStateFlow<List<String>> organizationsState;
    public final MutableStateFlow<UserInfo> userInfoState;
    public final UserRepository userRepository;
    public Boolean usingAppForWork;

    public UserInfoViewModel(Application application, UserRepository userRepository, ServerFilesRepository serverFilesRepository) {
        super(application);
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        Intrinsics.checkNotNullParameter(serverFilesRepository, "serverFilesRepository");
        this.application = application;
        this.userRepository = userRepository;
        this.serverFilesRepository = serverFilesRepository;
        List<String> emptyList = CollectionsKt.emptyList();
        this.industries = StateFlowKt.MutableStateFlow(emptyList);
        // While this map is empty, updateUserInfo finds no entry and falls back to an empty job
        // list.
        this.jobOrganizations = MapsKt.emptyMap();
        this.jobsState = StateFlowKt.MutableStateFlow(emptyList);
        this.organizationsState = StateFlowKt.MutableStateFlow(emptyList);
        this.userInfoState = StateFlowKt.MutableStateFlow(new UserInfo());
        // Runs on Dispatchers.Default, not on the I/O pool the other view models here use.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getDefault(), CoroutineStart.DEFAULT, new UserInfoLoadTask(this, null));
    }

    public final void updateUserInfo(UserInfo userInfo, boolean clearJob, boolean clearOrganization) {
        MutableStateFlow<UserInfo> state = this.userInfoState;
        // The merged value is set first. The new info is the first argument and the current state
        // the second.
        state.setValue(UserInfoMerger.merge(userInfo, (UserInfo) state.getValue()));
        // When both flags are true, only the job fields are cleared. The clearing edits the object
        // already held by the state, so the flow does not emit again for it.
        if (clearJob) {
            ((UserInfo) state.getValue()).job = null;
            ((UserInfo) state.getValue()).jobOther = null;
        } else if (clearOrganization) {
            ((UserInfo) state.getValue()).organization = null;
            ((UserInfo) state.getValue()).organizationOther = null;
        }
        // Any other industry, including null, counts as using the app for work; the test is an
        // exact, case-sensitive match.
        this.usingAppForWork = Boolean.valueOf(!Intrinsics.areEqual(((UserInfo) state.getValue()).industry, "Not using app for work"));
        // Falls back to the entry under the empty key, then to an empty list.
        List list = (List) this.jobOrganizations.get(((UserInfo) state.getValue()).industry);
        if (list != null) {
            this.jobsState.setValue(list);
        } else {
            List fallback = (List) this.jobOrganizations.get(new String());
            this.jobsState.setValue(fallback != null ? fallback : CollectionsKt.emptyList());
        }
        Objects.toString(state.getValue());
    }
}
