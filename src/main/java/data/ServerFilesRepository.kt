package data

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The files the app's server offers (partner content and the lists of the user-info form):
 * `listState` holds their names, `mapState` each name's content. Both stay empty until loaded.
 */
class ServerFilesRepository {
    @JvmField
    val listState = MutableStateFlow<List<String>>(emptyList())
    @JvmField
    val mapState = MutableStateFlow<Map<String, String>>(emptyMap())
}
