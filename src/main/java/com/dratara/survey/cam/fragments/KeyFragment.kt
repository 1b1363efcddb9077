/*
 * Shows the company key screen inside SettingsActivity. It stores the "surveycam" preferences in
 * core.AppState twice, first in onCreate and again in onViewCreated. On each resume it titles the
 * app bar with the company key string and clears the subtitle. Up navigation goes to the settings
 * nav controller, and the key button's clicks go to a WelcomeClickListener built with this
 * fragment and 1.
 */
package com.dratara.survey.cam.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.listeners.WelcomeClickListener
import com.dratara.survey.cam.R
import com.dratara.survey.cam.SettingsActivity
import core.AppState

class KeyFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mode 0 is Context.MODE_PRIVATE; AppState gets the "surveycam" file before the view is
        // built.
        val sharedPreferences: SharedPreferences = requireContext().getSharedPreferences("surveycam", modePrivate)
        AppState.preferences = sharedPreferences

        setHasOptionsMenu(true)
    }

    companion object {
        const val modePrivate = 0
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_key, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // The cast requires a SettingsActivity host; the title changes only when that activity
        // returns a non-null app bar.
        val appBar = (activity as SettingsActivity).getAppBar()
        if (appBar != null) {
            val titleString = getString(R.string.company_key)
            appBar.title = titleString
        }

        val subTitleString = null
        val appBar1 = (activity as SettingsActivity).getAppBar()
        if (appBar1 != null) {
            appBar1.subtitle = subTitleString
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home navigates up in the settings graph. Any other item goes to the default handler,
            // whose result is discarded because false is returned either way.
            android.R.id.home -> {
                requireActivity().findNavController(R.id.settings_fragment_view).navigateUp()
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

        return false
    }

    /**
     * A view of the screen by id, for its click listener (kotlin-android-extensions' view cache in
     * the recovered copy); null while the fragment has no view.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // AppState.preferences is assigned the same file again here, so it points to "surveycam"
        // once the view exists even if something replaced it after onCreate.
        val sharedPreferences: SharedPreferences = requireContext().getSharedPreferences("surveycam", modePrivate)
        AppState.preferences = sharedPreferences

        // The `!!` throws if fragment_key lacks a Button with the id key_btn.
        requireView().findViewById<Button>(R.id.key_btn)!!.setOnClickListener( WelcomeClickListener(this@KeyFragment, 1))
    }
}
