package base

import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.widget.ImageButton
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.lifecycleScope
import app.camera.WatermarkTask
import app.listeners2.AfterCaptureCoroutine
import app.listeners2.SaveImageDialogs
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment
import core.AppState
import kotlinx.coroutines.launch
import storage.ImageWatermarker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Receives the photo that the camera screen's ImageCapture took: it decodes the JPEG into
 * AppState.bitmapCaptured, the image that the app's own code then stamps and saves. A photo taken
 * with the note button (captureMode 2) first shows the note fields (AfterCaptureCoroutine); it is
 * saved once the note is saved (CameraFragment.applyCaptureSettings). A failed capture shows the
 * "photo not saved" dialog.
 */
class PhotoCaptureCallback(private val fragment: CameraFragment) : ImageCapture.OnImageCapturedCallback() {
    override fun onCaptureSuccess(image: ImageProxy) {
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        image.close()
        // The watermark is drawn on this bitmap in place, so it must be mutable.
        val options = BitmapFactory.Options().apply { inMutable = true }
        AppState.bitmapCaptured = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        AppState.dateTimeOriginalExif = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(Date())
        fragment.activity?.runOnUiThread {
            if (fragment.isAdded) {
                if (fragment.captureMode == 2) {
                    fragment.lifecycleScope.launch { AfterCaptureCoroutine(fragment, AppState.bitmapCaptured) }
                } else {
                    savePhoto(fragment)
                }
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

    companion object {
        /**
         * Stamps and saves AppState.bitmapCaptured on a thread of its own: the file-name parts and
         * the watermark lines are brought up to date first, then ImageWatermarker draws, names and
         * saves the photo. The capture controls come back afterwards, the gallery button shows
         * the new photo, and the prompts that follow a photo may show.
         */
        @JvmStatic
        fun savePhoto(fragment: CameraFragment) {
            val activity = fragment.requireActivity()
            fragment.updateFileNamePrefs()
            Thread {
                val saved = try {
                    WatermarkTask(AppState.scope, activity, 5).run()
                    ImageWatermarker().drawWatermark(activity)
                    true
                } catch (e: Throwable) {
                    Log.e("CameraFragment", "Photo not saved", e)
                    false
                }
                activity.runOnUiThread {
                    if (fragment.isAdded) {
                        fragment.refreshControls()
                        if (saved) {
                            val galleryButton = fragment.controls.findViewById<ImageButton>(R.id.camera_gallery_button)
                            galleryButton.visibility = View.VISIBLE
                            galleryButton.startAnimation(fragment.fadeInAnimation)
                            CameraFragment.refreshGalleryButton(fragment)
                            // The prompts that follow a photo: recommend the app, or the GPS explanation.
                            fragment.lifecycleScope.launch { SaveImageDialogs(fragment).show() }
                        } else {
                            CameraFragment.showPhotoNotSavedDialog(fragment)
                        }
                    }
                }
            }.start()
        }
    }
}
