// Kept out of the build (build-excludes.txt): kind 0 of app.camera.tasks.CameraRunnable, a CameraX
// body that R8 merged into the class (an ImageCapture request failed with "Request is canceled"),
// moved here unchanged. The CameraX stand-in does this work.
package app.camera.tasks

class CameraRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as t0_2.j_2).b(y.b1_2(0, "Request is canceled", null))
            }
        }
    }
}
