package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

import java.util.TimerTask

/**
 * Timer task that allows auto focus again
 * @param fragment camera fragment
 */
class ClearFlagTimerTask(
        /**
         * Reference to camera fragment
         */
        private val fragment: CameraFragment) : TimerTask() {
    /**
     * Runs on the Timer's thread, not the main thread. It only sets the flag.
     */
    override fun run() {
        //Allow auto focus call
        fragment.autoFocusEnabled = true
    }
}
