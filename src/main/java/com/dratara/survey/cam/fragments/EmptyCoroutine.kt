package com.dratara.survey.cam.fragments

// Does nothing; only used as a suspending no-op.
suspend fun CameraFragment.emptyCoroutine() {
}
