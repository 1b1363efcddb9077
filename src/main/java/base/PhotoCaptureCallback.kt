package base

import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.widget.ImageButton
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.lifecycleScope
import app.listeners2.SaveImageDialogs
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment
import core.AppState
import kotlinx.coroutines.launch

/**
 * Receives the photo that the camera screen's ImageCapture took: it decodes the JPEG into
 * AppState.bitmapCaptured, the image that the app's own code then stamps and saves, and gives the
 * capture controls back on the main thread. A failed capture shows the "photo not saved" dialog.
 */
class PhotoCaptureCallback(private val fragment: CameraFragment) : ImageCapture.OnImageCapturedCallback() {
    override fun onCaptureSuccess(image: ImageProxy) {
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        image.close()
        AppState.bitmapCaptured = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        fragment.activity?.runOnUiThread {
            if (fragment.isAdded) {
                fragment.refreshControls()
                val galleryButton = fragment.controls.findViewById<ImageButton>(R.id.camera_gallery_button)
                galleryButton.visibility = View.VISIBLE
                galleryButton.startAnimation(fragment.fadeInAnimation)
                // The prompts that follow a photo: recommend the app, or the GPS explanation.
                fragment.lifecycleScope.launch { SaveImageDialogs(fragment).show() }
            }
        }
    }

    override fun onError(exception: ImageCaptureException) {
        Log.e("CameraFragment", "Photo capture failed", exception)
        fragment.activity?.runOnUiThread {
            if (fragment.isAdded) {
                fragment.refreshControls()
                CameraFragment.showPhotoNotSavedDialog(fragment)
            }
        }
    }
}
