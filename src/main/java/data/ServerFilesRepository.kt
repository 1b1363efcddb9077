package data

import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await

/**
 * The files the app's server offers (partner content and the lists of the user-info form), in the
 * folder "server_files" of the app's Cloud Storage bucket: `listState` holds their names, `mapState`
 * the text of each JSON file by name. Both stay empty until loaded.
 */
class ServerFilesRepository(private val storage: FirebaseStorage = FirebaseStorage.getInstance()) {
    @JvmField
    val listState = MutableStateFlow<List<String>>(emptyList())
    @JvmField
    val mapState = MutableStateFlow<Map<String, String>>(emptyMap())

    private val loading = Mutex()

    private val folder get() = storage.reference.child(FOLDER)

    /**
     * Loads the names and the JSON files (MainViewModel does at each start). A failure (no network)
     * leaves both states as they were.
     */
    suspend fun load() = loading.withLock {
        try {
            val items = folder.listAll().await().items
            val texts = items.filter { it.name.endsWith(".json") }
                .associate { it.name to String(it.getBytes(MAX_SIZE).await(), Charsets.UTF_8) }
            mapState.value = texts
            listState.value = items.map { it.name }
        } catch (e: Exception) {
        }
    }

    /** The content of one file of the folder (a picture, say), or null if it can't be had. */
    suspend fun bytes(name: String): ByteArray? = try {
        folder.child(name).getBytes(MAX_SIZE).await()
    } catch (e: Exception) {
        null
    }

    companion object {
        const val FOLDER = "server_files"
        const val MAX_SIZE = 4L * 1024 * 1024
    }
}
