package com.dratara.survey.cam.di

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratara.survey.cam.ui.viewmodel.CameraViewModel
import com.dratara.survey.cam.ui.viewmodel.MainViewModel
import com.dratara.survey.cam.ui.viewmodel.ProjectManagerViewModel
import com.dratara.survey.cam.ui.viewmodel.SettingsViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import data.LocalRepository
import data.PhotoRepository
import data.ServerFilesRepository
import data.UserRepository
import repositories.CoordinateRepository
import repositories.ProjectRepository

/**
 * Written in place of the object graph that Hilt's processor would generate: one instance of each
 * repository for the process, and the factory that gives the view models their repositories.
 */
object AppContainer {
    private lateinit var application: Application

    val localRepository by lazy { LocalRepository(application) }
    val userRepository by lazy { UserRepository(FirebaseAuth.getInstance(), FirebaseAnalytics.getInstance(application)) }
    val coordinateRepository by lazy { CoordinateRepository(application) }
    val serverFilesRepository by lazy { ServerFilesRepository() }
    val projectRepository by lazy { ProjectRepository() }
    val photoRepository by lazy { PhotoRepository() }

    fun viewModelFactory(application: Application): ViewModelProvider.Factory {
        this.application = application
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                MainViewModel::class.java ->
                    MainViewModel(localRepository, userRepository, coordinateRepository, serverFilesRepository)
                ProjectManagerViewModel::class.java ->
                    ProjectManagerViewModel(application, projectRepository, localRepository)
                CameraViewModel::class.java ->
                    CameraViewModel(application, projectRepository, localRepository, photoRepository, userRepository, serverFilesRepository)
                SettingsViewModel::class.java ->
                    SettingsViewModel(application, localRepository, coordinateRepository)
                else -> ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(modelClass)
            } as T
        }
    }
}
