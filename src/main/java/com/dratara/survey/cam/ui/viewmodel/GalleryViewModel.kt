package com.dratara.survey.cam.ui.viewmodel

import android.app.Application
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dratara.survey.cam.R
import com.dratara.survey.cam.utils.dataclass.GallerySingleBundle
import core.AppState
import ib.GalleryTab
import ib.SearchScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.MediaItem

/**
 * A saved photo with the fields the camera wrote into its EXIF MakerNote
 * ("Project[..] Company[..] Notes[..] Reference[..] ..."); a field the photo lacks is "".
 */
data class GalleryPhoto(
    val item: MediaItem,
    val project: String,
    val company: String,
    val notes: String,
    val reference: String
) {
    val uri: Uri get() = item.uri

    fun field(scope: SearchScope): String = when (scope) {
        SearchScope.PROJECT -> project
        SearchScope.COMPANY -> company
        SearchScope.NOTE -> notes
        SearchScope.REFERENCE -> reference
    }
}

/** A row of the gallery grid: a group's header, or a photo and whether it is picked. */
sealed class GalleryItem {
    data class Header(val scope: SearchScope, val title: String) : GalleryItem()
    data class Photo(val photo: GalleryPhoto, val selected: Boolean) : GalleryItem()
}

/**
 * State of the gallery screens (GalleryFragment with its tab pages, GallerySingleFragment): the
 * app's photos, watermarked or their plain "IMG2_" copies, the search and the photos picked for a
 * report or the trash.
 */
class GalleryViewModel(application: Application) : AndroidViewModel(application) {
    /** The tabs, in the order of the pager's pages. */
    val tabs = MutableStateFlow(GalleryTab.values().toList())

    /** true: the watermarked photos; false: their copies without watermark. */
    val watermarked = MutableStateFlow(true)

    var isWatermarked: Boolean
        get() = watermarked.value
        set(value) {
            watermarked.value = value
        }

    val searchQuery = MutableStateFlow("")

    /** The field a search in the note tab looks in. */
    val searchScope = MutableStateFlow(SearchScope.NOTE)

    /** The photos of the current kind, newest first. */
    val photos = MutableStateFlow<List<GalleryPhoto>>(emptyList())

    /** The picked photos, in the order they were picked. */
    val selectedPhotosState = MutableStateFlow<List<GalleryPhoto>>(emptyList())

    val selectedItems: List<GalleryPhoto> get() = selectedPhotosState.value

    /** Picking photos: a report was asked for, or a photo was picked. */
    val selecting = MutableStateFlow(false)

    /** The navigation argument is applied once, so that a new view keeps the user's switch. */
    var argumentsApplied = false

    /** The one group GallerySingleFragment shows; null in the tabbed gallery. */
    val group = MutableStateFlow<GallerySingleBundle?>(null)

    private var loadJob: Job? = null

    /** Loads the photos again, in place of any load still running. */
    @Synchronized
    fun refresh() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) { load() }
    }

    suspend fun load() {
        photos.value = readPhotos(getApplication(), watermarked.value)
        restoreSelection()
    }

    /** Matches the picked photos to the loaded ones by uri; photos no longer there drop out. */
    fun restoreSelection() {
        val loaded = photos.value.associateBy { it.uri }
        selectedPhotosState.update { selected -> selected.mapNotNull { loaded[it.uri] } }
    }

    fun toggleSelection(photo: GalleryPhoto) {
        selectedPhotosState.update { selected ->
            if (selected.any { it.uri == photo.uri }) selected.filter { it.uri != photo.uri } else selected + photo
        }
        selecting.value = true
    }

    fun clearSelection() {
        selectedPhotosState.value = emptyList()
        selecting.value = false
    }

    /**
     * The rows of one tab's page: the photos that match the search, grouped under a header by the
     * tab's field, groups in the order of their newest photo.
     */
    fun tabRows(tab: GalleryTab): Flow<List<GalleryItem>> =
        combine(photos, searchQuery, searchScope, selectedPhotosState) { photos, query, scope, selected ->
            val field = tabScope(tab)
            // The company and project tabs search their own field, the note tab the chosen scope.
            val searched = if (tab == GalleryTab.NOTE) scope else field
            val picked = selected.map { it.uri }.toSet()
            photos.filter { it.field(searched).contains(query.trim(), ignoreCase = true) }
                .groupBy { it.field(field) }
                .flatMap { (title, group) ->
                    listOf<GalleryItem>(GalleryItem.Header(field, title)) +
                        group.map { GalleryItem.Photo(it, it.uri in picked) }
                }
        }

    /** The rows of GallerySingleFragment: the photos of its group that match the search. */
    fun groupRows(): Flow<List<GalleryItem>> =
        combine(photos, searchQuery, selectedPhotosState, group) { photos, query, selected, group ->
            val picked = selected.map { it.uri }.toSet()
            photos.filter { group == null || it.field(group.sorting) == group.header }
                .filter { photo -> query.isBlank() || SearchScope.values().any { photo.field(it).contains(query.trim(), ignoreCase = true) } }
                .map { GalleryItem.Photo(it, it.uri in picked) }
        }

    companion object {
        fun tabScope(tab: GalleryTab): SearchScope = when (tab) {
            GalleryTab.COMPANY -> SearchScope.COMPANY
            GalleryTab.PROJECT -> SearchScope.PROJECT
            GalleryTab.NOTE -> SearchScope.NOTE
        }

        private val makerNoteField = Regex("(Project|Company|Notes|Reference)\\[([^\\]]*)]")

        fun readPhotos(context: Context, watermarked: Boolean): List<GalleryPhoto> {
            val items = if (watermarked) AppState.scope.loadSavedImages(context) else plainCopies(context)
            return items.map { item ->
                val fields = readMakerNote(context, item.uri)
                GalleryPhoto(item, fields["Project"].orEmpty(), fields["Company"].orEmpty(), fields["Notes"].orEmpty(), fields["Reference"].orEmpty())
            }
        }

        private fun readMakerNote(context: Context, uri: Uri): Map<String, String> = try {
            val note = context.contentResolver.openInputStream(uri)?.use { ExifInterface(it).getAttribute(ExifInterface.TAG_MAKER_NOTE) }
            makerNoteField.findAll(note.orEmpty()).associate { it.groupValues[1] to it.groupValues[2] }
        } catch (e: Exception) {
            emptyMap()
        }

        /** The "IMG2_" copies without watermark, in their own folder, newest first. */
        private fun plainCopies(context: Context): List<MediaItem> {
            val images = ArrayList<MediaItem>()
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DISPLAY_NAME
            )
            val selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " like ? "
            val selectionArgs = arrayOf(context.getString(R.string.folder_no_watermark))
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "date_added DESC"
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val timestampColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                while (cursor.moveToNext()) {
                    val name = cursor.getString(nameColumn)
                    if (name.startsWith("IMG2_")) {
                        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn))
                        images.add(MediaItem(uri, name, cursor.getLong(timestampColumn)))
                    }
                }
            }
            return images
        }
    }
}
