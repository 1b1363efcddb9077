package com.dratara.survey.cam.fragments

// Intentionally empty.
suspend fun CameraFragment.resetInputInnerCoroutine(){
}
