package com.dratara.survey.cam

import android.content.Context
import android.hardware.SensorManager
import android.os.Bundle

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.dratara.survey.cam.di.AppContainer

import core.AppState

/**
 * Hosts the settings fragments and owns their action bar.
 */
class SettingsActivity : AppCompatActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        AppState.sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    override fun onResume() {
        super.onResume()
        // Settings are reapplied on every resume, not just at creation.
        AppState.settingsStore.applyTo(this)
    }

    /** The bar the settings screens title; it is the support action bar of the theme. */
    fun getAppBar(): ActionBar? = supportActionBar

    /** The settings screens' view models get their repositories from [AppContainer]. */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppContainer.viewModelFactory(application)

    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference
    ): Boolean {
        // The sub-screen named by the preference opens through the settings graph, so Up and
        // Back return to the screen it was opened from.
        val navController = Navigation.findNavController(this, R.id.settings_fragment_view)
        val destination = navController.graph.firstOrNull {
            (it as? FragmentNavigator.Destination)?.className == pref.fragment
        } ?: return false
        navController.navigate(destination.id, pref.extras)
        return true
    }
}
