package com.dratara.survey.cam.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import dispatchers.IoDispatcher;

import launcher.CoroutineLauncher;

import viewmodeltasks.UserInfoLoadTask;

import mutablestate.MutableState;

import collectionutils.NoElementsList;
import collectionutils.NoEntriesMap;

import j$.util.Objects;

import java.util.List;
import java.util.Map;

import models.UserInfo;

import statefactory.MutableStates;

import checks.Preconditions;

import userinfo.UserInfoMerger;

import data.ServerFilesRepository;
import data.UserRepository;

import viewmodelscope.ViewModelScopes;

public final class UserInfoViewModel extends AndroidViewModel {
    public final Application application;
    public Map jobOrganizations;
    public final ServerFilesRepository serverFilesRepository;
    public final MutableState industries;
    public final MutableState jobsState;
    public final MutableState organizationsState;
    public final MutableState userInfoState;
    public final UserRepository userRepository;
    public Boolean usingAppForWork;

    public UserInfoViewModel(Application application, UserRepository userRepository, ServerFilesRepository serverFilesRepository) {
        super(application);
        Preconditions.checkParameterNotNull(userRepository, "userRepository");
        Preconditions.checkParameterNotNull(serverFilesRepository, "serverFilesRepository");
        this.application = application;
        this.userRepository = userRepository;
        this.serverFilesRepository = serverFilesRepository;
        NoElementsList emptyList = NoElementsList.INSTANCE;
        this.industries = MutableStates.create(emptyList);
        // Maps an industry to its job list. It stays empty until filled, and until then every
        // lookup below falls back to an empty list.
        this.jobOrganizations = NoEntriesMap.INSTANCE;
        this.jobsState = MutableStates.create(emptyList);
        this.organizationsState = MutableStates.create(emptyList);
        // The user info starts with every field null.
        this.userInfoState = MutableStates.create(new UserInfo(null, null, null, null, null, null, null, null, null, null, null, null, 16383));
        // Runs on the default dispatcher, not the IO one.
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.defaultDispatcher, 0, new UserInfoLoadTask(this, null), 2);
    }

    /**
     * The merge result is set first. Clearing then edits that same object in place, with no second
     * set. When clearJob and clearOrganization are both true, only the job fields are cleared.
     */
    public final void updateUserInfo(UserInfo userInfo, boolean clearJob, boolean clearOrganization) {
        MutableState state = this.userInfoState;
        state.set(UserInfoMerger.merge(userInfo, (UserInfo) state.getValue()));
        if (clearJob) {
            ((UserInfo) state.getValue()).job = null;
            ((UserInfo) state.getValue()).jobOther = null;
        } else if (clearOrganization) {
            ((UserInfo) state.getValue()).organization = null;
            ((UserInfo) state.getValue()).organizationOther = null;
        }
        // This is false only for that exact industry string. A null or any other industry gives
        // true.
        this.usingAppForWork = Boolean.valueOf(!Preconditions.areEqual(((UserInfo) state.getValue()).industry, "Not using app for work"));
        // Falls back to the entry under the empty key, then to an empty list.
        List list = (List) this.jobOrganizations.get(((UserInfo) state.getValue()).industry);
        if (list != null) {
            this.jobsState.set(list);
        } else {
            List fallback = (List) this.jobOrganizations.get(new String());
            this.jobsState.set(fallback != null ? fallback : NoElementsList.INSTANCE);
        }
        Objects.toString(state.getValue());
    }
}
