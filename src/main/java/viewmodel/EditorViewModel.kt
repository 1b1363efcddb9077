package viewmodel

import android.app.Application
import android.app.RecoverableSecurityException
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.EditorAction
import com.dratara.survey.cam.ui.fragment.EditorState
import com.dratara.survey.cam.ui.fragment.IdleState
import com.dratara.survey.cam.ui.fragment.ImageState
import com.dratara.survey.cam.ui.fragment.Result
import com.dratara.survey.cam.ui.fragment.SaveState
import com.dratara.survey.cam.ui.fragment.ScreenSize
import com.dratara.survey.cam.ui.fragment.Success
import com.dratara.survey.cam.ui.fragment.ViewState
import com.dratara.survey.cam.utils.dataclass.EditorBundle
import com.dratara.survey.cam.utils.view.EditorFrameLayout
import drawing.DrawingMode
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The photo editor's state (EditorFragment): the photo of its argument, the tool chosen, and the
 * saving of the edited photo over the original or as a copy beside it.
 */
class EditorViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    /** The photo being edited. */
    val photo: Uri? = savedStateHandle.get<EditorBundle>("editorBundle")?.uri

    /** A photo waiting for the user to grant write access (Android 11+), or null. */
    val itemUri = MutableStateFlow<Uri?>(null)
    val imageState = MutableStateFlow<ImageState>(IdleState)
    val saveState = MutableStateFlow<SaveState>(SaveState.IdleState)
    /** The measured size of the editing area. */
    val bitmapSize = MutableStateFlow<ScreenSize?>(null)

    private val _viewState = MutableStateFlow<ViewState>(ViewState.InitialViewState)
    val viewState: StateFlow<ViewState> get() = _viewState

    /** Undo and reset requests for the editing area, which the editor screen hands on to it. */
    val editCommands = MutableSharedFlow<EditCommand>(extraBufferCapacity = 16)

    /**
     * The photo the edits are drawn on when saving: the original, decoded when the editor opens;
     * null again once a save went well, until the next edit loads the photo as it now is.
     */
    var editedBitmap: Bitmap? = null
        private set
    /** The photo with the edits drawn on it, as the last save wrote it. */
    private var outputBitmap: Bitmap? = null
    /** Whether the save under way writes a copy rather than over the photo. */
    private var saveCopy = false
    /** True after an undo, until a reset. */
    var undoMode = false
    /** The editing area's shapes and texts, as it saved them. */
    var viewDataList: MutableList<View> = mutableListOf()

    init {
        loadPhoto()
    }

    fun setUri(uri: Uri?) {
        itemUri.value = uri
    }

    fun setViewState(state: ViewState) {
        _viewState.value = state
    }

    fun findCurrentViewState(): ViewState = _viewState.value

    /** Drawing or typing with a tool is an edit; with no tool chosen the photo is only looked at. */
    fun findCurrentEditorState(): EditorState? = EditorState(
        if (DrawingMode.of(_viewState.value) == DrawingMode.NONE) EditorAction.ViewAction else EditorAction.EditAction
    )

    fun setSaveState(state: SaveState) {
        saveState.value = state
    }

    fun setEditedBitmap(bitmap: Bitmap?) {
        editedBitmap = bitmap
    }

    fun updateImageState(state: ImageState) {
        imageState.value = state
    }

    /** Called when the editing area gets a new shape or text: after a save, the photo is read again. */
    fun onEdited() {
        if (editedBitmap == null) loadPhoto()
    }

    private fun loadPhoto() {
        val uri = photo ?: return
        viewModelScope.launch {
            val bitmap = withContext(Dispatchers.IO) { decode(uri) }
            if (editedBitmap == null) editedBitmap = bitmap
        }
    }

    fun undo() {
        editCommands.tryEmit(EditCommand.UNDO)
    }

    /** Drops every edit: the editing area is cleared and the photo read again. */
    fun deleteEditedPhotos() {
        editCommands.tryEmit(EditCommand.RESET)
        outputBitmap = null
        editedBitmap = null
        loadPhoto()
    }

    /**
     * Draws the shapes and texts of the editing area in [view] onto the photo, at the photo's own
     * size: the area shows the photo fitted and centred in it.
     */
    suspend fun initMedia(context: Context, view: View) {
        val source = editedBitmap ?: return
        val area = view.findViewById<EditorFrameLayout>(R.id.image_view_layout) ?: return
        val size = bitmapSize.value ?: ScreenSize(area.width, area.height)
        val output = source.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(output)
        if (size.width > 0 && size.height > 0) {
            val scale = minOf(size.width.toFloat() / source.width, size.height.toFloat() / source.height)
            canvas.scale(1 / scale, 1 / scale)
            canvas.translate(-(size.width - source.width * scale) / 2, -(size.height - source.height * scale) / 2)
            area.getViewList().forEach { element ->
                canvas.save()
                canvas.translate(element.x, element.y)
                element.draw(canvas)
                canvas.restore()
            }
        }
        outputBitmap = output
    }

    /** Writes the edited photo to a file of the app's cache and gives its uri. */
    suspend fun saveBitmap(context: Context): Uri = withContext(Dispatchers.IO) {
        val file = File(context.cacheDir, "edited_photo.jpg")
        FileOutputStream(file).use { (outputBitmap ?: editedBitmap)?.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        Uri.fromFile(file)
    }

    /** The photo itself, saved as it is when nothing was drawn on it. */
    fun getImageExternalContentUri(context: Context): Uri? = photo

    /** Saves the image of [uri] over the photo. */
    suspend fun saveImage(context: Context, uri: Uri?) {
        saveCopy = false
        post(context, uri)
    }

    /** Saves the image of [uri] as a new photo beside the original. */
    suspend fun saveImageCopy(context: Context, uri: Uri?) {
        saveCopy = true
        post(context, uri)
    }

    private suspend fun post(context: Context, uri: Uri?) {
        val bitmap = uri?.let { withContext(Dispatchers.IO) { decode(it) } }
        outputBitmap = bitmap
        updateImageState(Success(bitmap))
    }

    /** Writes the edited photo again, once the user granted write access to it. */
    fun saveEditedPhoto() {
        updateImageState(Success(outputBitmap ?: editedBitmap))
    }

    /**
     * Writes [bitmap] over the photo, or as a copy in the photo's folder, keeping the photo's EXIF
     * data (the fields the camera wrote). On Android 11+ a photo of another app first needs the
     * user's write access, which the result asks for.
     */
    fun provideBitmapOutput(bitmap: Bitmap): Flow<Result> = flow {
        val original = photo ?: throw IllegalStateException("No photo to save")
        val context = getApplication<Application>()
        try {
            val jpeg = File(context.cacheDir, "saved_photo.jpg")
            FileOutputStream(jpeg).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            copyExif(context, original, jpeg)
            val target = if (saveCopy) insertCopy(context, original) else original
            context.contentResolver.openOutputStream(target, "wt")!!.use { out -> jpeg.inputStream().use { it.copyTo(out) } }
            jpeg.delete()
            val counter = if (saveCopy) "photo_edited_copy_counter" else "photo_edited_overwrite_counter"
            val prefs = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)
            prefs.edit().putLong(counter, prefs.getLong(counter, 0) + 1).apply()
            emit(Result.Success)
        } catch (e: Exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e is RecoverableSecurityException) {
                setUri(original)
                emit(Result.RequestPermission(original))
            } else {
                emit(Result.Failure(e))
            }
        }
    }.flowOn(Dispatchers.IO)

    private fun decode(uri: Uri): Bitmap? = try {
        if (uri.scheme == "file") File(uri.path!!).inputStream().use { BitmapFactory.decodeStream(it) }
        else getApplication<Application>().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    }

    private fun copyExif(context: Context, from: Uri, to: File) {
        val source = context.contentResolver.openInputStream(from)?.use { ExifInterface(it) } ?: return
        val target = ExifInterface(to.path)
        EXIF_TAGS.forEach { tag -> source.getAttribute(tag)?.let { target.setAttribute(tag, it) } }
        target.saveAttributes()
    }

    /** A new photo in the folder of [original], named after it with the time of the copy. */
    private fun insertCopy(context: Context, original: Uri): Uri {
        var name = "IMG"
        var folder = "Pictures/" + context.getString(R.string.app_name) + "/"
        context.contentResolver.query(original, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME).takeIf { it >= 0 }
                    ?.let { cursor.getString(it) }?.let { name = it.substringBeforeLast('.') }
                cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH).takeIf { it >= 0 }
                    ?.let { cursor.getString(it) }?.let { folder = it }
            }
        }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name + "_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, folder)
        }
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IllegalStateException("The copy could not be added to the photos")
    }

    enum class EditCommand { UNDO, RESET }

    companion object {
        private val EXIF_TAGS = listOf(
            ExifInterface.TAG_MAKER_NOTE, ExifInterface.TAG_USER_COMMENT, ExifInterface.TAG_IMAGE_DESCRIPTION,
            ExifInterface.TAG_ARTIST, ExifInterface.TAG_COPYRIGHT, ExifInterface.TAG_SOFTWARE,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_OFFSET_TIME, ExifInterface.TAG_OFFSET_TIME_ORIGINAL, ExifInterface.TAG_OFFSET_TIME_DIGITIZED,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_H_POSITIONING_ERROR, ExifInterface.TAG_GPS_IMG_DIRECTION,
            ExifInterface.TAG_GPS_IMG_DIRECTION_REF, "CameraOwnerName"
        )
    }
}
