package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

// Does nothing; only used as a suspending no-op.
suspend fun CameraFragment.emptyCoroutine() {
}
