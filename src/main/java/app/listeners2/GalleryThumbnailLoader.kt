/*
 * Updates a gallery thumbnail button from the first saved image that AppState.scope lists. load()
 * runs a content resolver query to check that the first entry's URI still resolves to at least one
 * row. If it does, load() posts a DispatchTask for that URI to the button. When the list is empty
 * or the URI does not resolve, the button gets the ic_photo placeholder through Glide, but only
 * while the context is reported alive.
 */
package app.listeners2

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.provider.DocumentsContract
import android.util.Log
import android.widget.ImageButton
import app.camera.DispatchTask
import core.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.MediaItem
import com.bumptech.glide.Glide
import com.dratara.survey.cam.R

class GalleryThumbnailLoader(
    private val context: Context,
    private val thumbnailButton: ImageButton,
) {
    suspend fun load() {
        // Suspends once on the main dispatcher; the block itself does nothing
        withContext(Dispatchers.Main) { }
        val cameraUtils = AppState.scope
        val imageList = cameraUtils.loadSavedImages(context)
        if (!imageList.isEmpty()) {
            // Only the first list entry is used, and the cast throws if it is not a MediaItem.
            val imageItem = imageList[0] as MediaItem
            val uri = imageItem.uri
            val contentResolver: ContentResolver = context.contentResolver
            var cursor: Cursor? = null
            // A null cursor makes the !! throw, which the catch turns into false just like a
            // failed query, so exists is true only for a non-empty result.
            val exists: Boolean = try {
                cursor = contentResolver.query(
                    uri,
                    arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID),
                    null, null, null
                )
                cursor!!.count > 0
            } catch (e: Exception) {
                Log.w("DocumentFile", "Failed query: $e")
                false
            } finally {
                cursor?.close()
            }
            if (exists) {
                Log.d("mylog", "last saved image uri in thumbnail: $uri")
                // View.post queues the task on the button's UI thread, whichever dispatcher load()
                // is running on.
                thumbnailButton.post(DispatchTask(thumbnailButton, uri, 5))
            } else {
                if (cameraUtils.isContextAlive(context)) {
                    Glide.with(context).load(R.drawable.ic_photo).into(thumbnailButton)
                }
            }
        } else {
            if (cameraUtils.isContextAlive(context)) {
                Glide.with(context).load(R.drawable.ic_photo).into(thumbnailButton)
            }
        }
    }
}
