/*
 * When its timer fires, sets the fragment's isActive to true on the timer's own thread.
 */
package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

import java.util.TimerTask

class ReadyTimerTask(private val fragment: CameraFragment) : TimerTask() {
    override fun run() {
        fragment.isActive = true
    }
}
