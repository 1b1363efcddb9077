package com.dratara.survey.cam.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dratara.survey.cam.di.AppContainer

/**
 * Written in place of the base class that Hilt's processor generates for an `@AndroidEntryPoint`
 * fragment: its view models get their repositories from [AppContainer].
 */
abstract class Hilt_SettingsFragment : Fragment() {
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppContainer.viewModelFactory(requireActivity().application)
}
