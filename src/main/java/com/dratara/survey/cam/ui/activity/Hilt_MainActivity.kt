package com.dratara.survey.cam.ui.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.dratara.survey.cam.di.AppContainer

/**
 * Written in place of the base class that Hilt's processor generates for an `@AndroidEntryPoint`
 * activity: its view models get their repositories from [AppContainer].
 */
abstract class Hilt_MainActivity : AppCompatActivity() {
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppContainer.viewModelFactory(application)
}
