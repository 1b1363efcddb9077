package com.dratara.survey.cam.utils

import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Stops the location service when the activity it observes is no longer visible. */
class LocationServiceHelper : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        val context = owner as Context
        context.stopService(Intent(context, LocationService::class.java))
    }
}
