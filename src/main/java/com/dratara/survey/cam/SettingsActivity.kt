package com.dratara.survey.cam

import android.content.Context
import android.hardware.SensorManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import sensors.SensorState
import app.gallery.preview.AppState

/**
 * Hosts the settings fragments and owns their action bar.
 */
class SettingsActivity : AppCompatActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar?.c(true)
        supportActionBar?.d(true)
        SensorState.sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    override fun onResume() {
        super.onResume()
        // Settings are reapplied on every resume, not just at creation.
        AppState.settingsStore.applyTo(this)
    }

    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference
    ): Boolean {
        // Returning true marks the navigation as handled, so the fragment does not open the
        // sub-screen itself.
        return true
    }
}
