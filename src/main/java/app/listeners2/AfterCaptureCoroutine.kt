/*
 * After a photo is taken, switches to the main thread to show the captured bitmap, reset the flash
 * button icon and turn the torch off, then launches the add-info step in a new main scope and
 * toggles the soft keyboard. Any exception while resetting the flash is swallowed so the later
 * steps still run.
 */
package app.listeners2

import android.content.Context
import android.graphics.Bitmap
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun AfterCaptureCoroutine(fragment: CameraFragment, image: Bitmap?) {

    withContext(Dispatchers.Main) {

    fragment.controls.findViewById<ImageView>(R.id.camera_photo_captured).setImageBitmap(image)

    // close the camera flash if opened
    try {
        fragment.controls.findViewById<ImageButton>(R.id.camera_flash_button).setImageResource(R.drawable.ic_bulb_off)
        // The torch is only switched off when both the camera and its control exist, while the
        // icon above is reset regardless.
        if (fragment.camera != null) {
            if (fragment.camera!!.cameraControl != null) {
                fragment.camera!!.cameraControl!!.enableTorch(false)
            }
        }
    } catch (e: Exception) {
        // ignored
    }

    // The launched job is not awaited, so the keyboard toggle below does not wait for it.
    MainScope().launch { ShowAddInfoCoroutine(fragment).run() }
    val inputManager = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
}
