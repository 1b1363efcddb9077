package com.dratara.survey.cam.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Written in place of the base class that Hilt's processor generates for an `@AndroidEntryPoint`
 * fragment: as with Hilt, its view models come from its activity's graph, here the activity's
 * factory (in MainActivity, that of `di.AppContainer`).
 */
abstract class Hilt_PdfFragment : Fragment() {
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        requireActivity().defaultViewModelProviderFactory
}
