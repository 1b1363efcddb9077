package app.core

import androidx.fragment.app.FragmentActivity

import app.camera.WatermarkTask

// AppSettings.startBackgroundTask, moved here unchanged and kept out of the build
// (build-excludes.txt) only until app.camera.WatermarkTask compiles (issue 5): then it goes back
// into AppSettings.kt.
class AppSettings {
    fun startBackgroundTask(ctx: FragmentActivity) {
        // Each call starts a new thread.
        Thread(WatermarkTask(this, ctx, 5)).start()
    }
}
