package com.dratara.survey.cam.fragments

import com.dratara.survey.cam.ui.fragment.CameraFragment

// Intentionally empty.
suspend fun CameraFragment.previewSetupCoroutine(){
}
