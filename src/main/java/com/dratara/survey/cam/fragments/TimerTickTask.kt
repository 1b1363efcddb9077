package com.dratara.survey.cam.fragments

import kotlinx.coroutines.launch
import rd.k
import app.support.AppUtils
import java.util.TimerTask

class TimerTickTask(private val countdown: k,private val fragment: CameraFragment) : TimerTask() {
    /**
     * Each run launches a new coroutine and returns without waiting for it.
     */
    override fun run() {
        AppUtils.createDefaultConfig().launch {
            fragment.timerTickCoroutine( countdown )
        }
    }
}
