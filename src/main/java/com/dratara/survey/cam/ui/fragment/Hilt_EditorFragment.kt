package com.dratara.survey.cam.ui.fragment

import androidx.fragment.app.Fragment

/**
 * Written in place of the base class that Hilt's processor generates for an `@AndroidEntryPoint`
 * fragment. The editor's view model needs no repository, only its SavedStateHandle, which Hilt
 * fills from the fragment's arguments: the fragment's own default factory does the same.
 */
abstract class Hilt_EditorFragment : Fragment()
