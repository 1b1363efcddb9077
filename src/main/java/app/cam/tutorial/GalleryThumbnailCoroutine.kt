/*
 * Sets the gallery button's image after one empty switch to the IO dispatcher. If the first saved
 * image's document can still be queried, a ThumbnailRunnable is posted to the button. Otherwise
 * the default photo icon is loaded with Glide, but only when getAliveStatus returns true.
 */
package app.cam.tutorial

import android.content.Context
import android.database.Cursor
import android.provider.DocumentsContract
import android.util.Log
import android.widget.ImageButton
import app.camera.ThumbnailRunnable
import app.gallery.preview.AppState
import com.bumptech.glide.Glide
import com.dratara.survey.cam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun galleryThumbnailCoroutine(context: Context, galleryButton: ImageButton) {
    // Suspends once on the background dispatcher, then continues on the caller's context
    withContext(Dispatchers.IO) {
    }
    val savedImages =  AppState.scope.loadSavedImages(context)
    if (savedImages.isNotEmpty()){
        // Only index 0 is checked, so which image is used depends on the order loadSavedImages
        // returns.
        val file = savedImages[0].uri
        var cursor: Cursor? = null
        var exists = false
        try {
            cursor = context.contentResolver.query(file, arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID), null, null, null)
            // A null cursor throws at !! and lands in the catch, and a query with zero rows also
            // leaves exists false.
            exists = cursor!!.count > 0
        } catch (e: java.lang.Exception) {
            Log.w("DocumentFile", "Failed query: $e")
        } finally {
            // Closing here releases the cursor whether the query succeeded or threw.
            cursor?.close()
        }
        if (exists) {
            Log.d("mylog", "last saved image uri in thumbnail: $file")
            // post queues the runnable to run later on the button's UI thread.
            galleryButton.post(ThumbnailRunnable(galleryButton, context, file, 3))
        } else if (AppState.scope.getAliveStatus(context)) {
            Glide.with(context)
                .load(R.drawable.ic_photo)
                .into(galleryButton)
        }
    } else {
        if (AppState.scope.getAliveStatus(context)) {
            Glide.with(context)
                .load(R.drawable.ic_photo)
                .into(galleryButton)
        }
    }
}
