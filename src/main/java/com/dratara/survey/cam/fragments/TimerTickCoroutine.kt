package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

suspend fun CameraFragment.timerTickCoroutine( countdown: Ref.IntRef ){
    // Switches dispatcher once before the countdown is updated.
    withContext(Dispatchers.Main) {
    }
    // Runs after the empty withContext block has returned.
    timerTickInnerCoroutine( countdown )
}
