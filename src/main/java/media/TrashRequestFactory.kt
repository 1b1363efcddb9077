package media

import android.app.PendingIntent
import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import androidx.annotation.RequiresApi

/** MediaStore's request (Android 11 and later) asking the user to move the photos to the trash. */
object TrashRequestFactory {
    @RequiresApi(30)
    @JvmStatic
    fun createTrashRequest(resolver: ContentResolver, uris: Collection<Uri>): PendingIntent =
        MediaStore.createTrashRequest(resolver, uris, true)
}
