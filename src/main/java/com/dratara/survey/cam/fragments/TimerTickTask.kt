/*
 * Each timer run launches timerTickCoroutine on the scope from AppUtils.createDefaultConfig,
 * sharing one countdown reference across every tick.
 */
package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.support.AppUtils
import java.util.TimerTask

class TimerTickTask(private val countdown: Ref.IntRef,private val fragment: CameraFragment) : TimerTask() {
    override fun run() {
        AppUtils.createDefaultConfig().launch {
            fragment.timerTickCoroutine( countdown )
        }
    }
}
