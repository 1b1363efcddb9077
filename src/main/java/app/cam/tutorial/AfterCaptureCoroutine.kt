/*
 * Finishes the view side of a capture: shows the captured bitmap in the preview, sets the flash
 * button to its off icon, calls d()?.j(false) on the camera, launches postCaptureCoroutine in the
 * scope from c_2.b(), then toggles the soft keyboard.
 */
package app.cam.tutorial

import android.content.Context
import android.graphics.Bitmap
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.CameraFragment
import app.support.c_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zd.d0_2

internal suspend fun CameraFragment.afterCaptureCoroutine(onCaptured: Ref.ObjectRef<Bitmap?>) {
    // Suspends through the dispatcher once before the views are updated
    withContext(d0_2.a) {
    }
    // A null element clears the preview image.
    controls.findViewById<ImageView>(R.id.camera_photo_captured).setImageBitmap(onCaptured.element)
    // Any exception in this block is swallowed, so the launch and keyboard toggle below still run.
    try {
        controls.findViewById<ImageButton>(R.id.camera_flash_button).setImageResource(R.drawable.ic_bulb_off)
        val cont = this@afterCaptureCoroutine.camera
        cont?.d()?.j(false)

    } catch (e: Exception) {
    }
    c_2.b().launch {
        postCaptureCoroutine()
    }
    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.toggleSoftInput(
        InputMethodManager.SHOW_FORCED,
        InputMethodManager.HIDE_IMPLICIT_ONLY
    )
}
