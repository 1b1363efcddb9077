package com.dratara.survey.cam.fragments

import kotlinx.coroutines.withContext
import rd.k
import zd.d0

suspend fun CameraFragment.timerTickCoroutine( countdown: k ){
    // Switches dispatcher once before the countdown is updated.
    withContext(d0.a) {
    }
    // Runs after the empty withContext block has returned.
    timerTickInnerCoroutine( countdown )
}
