package viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import core.AppState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import report.PdfRenderer

/**
 * The PDF report screen's state (PdfFragment): the title and company typed, the app's logo, and
 * the making of the report from the photos picked in the gallery.
 */
class PdfViewModelContract(application: Application) : AndroidViewModel(application) {

    /** What the user typed. */
    data class PdfUiState(val title: String, val company: String)

    sealed class PdfState {
        object Idle : PdfState()
        object Creating : PdfState()
    }

    sealed class PdfEvent {
        /** The report was saved: its uri and file name. */
        class Created(val uri: Uri, val name: String) : PdfEvent()
        class Failed(val e: Exception) : PdfEvent()
    }

    private val prefs = application.getSharedPreferences("surveycam", Context.MODE_PRIVATE)

    /** The company starts as the one the camera uses. */
    val uiState = MutableStateFlow(PdfUiState("", prefs.getString("companyName", "").orEmpty()))
    /** The app's logo (the one of the settings and the camera), or null while none is chosen. */
    val logo = MutableStateFlow<Bitmap?>(null)
    val state = MutableStateFlow<PdfState>(PdfState.Idle)
    private val eventChannel = Channel<PdfEvent>(Channel.BUFFERED)
    val events = eventChannel.receiveAsFlow()

    fun setTitle(title: String) {
        uiState.value = uiState.value.copy(title = title)
    }

    fun setCompany(company: String) {
        uiState.value = uiState.value.copy(company = company)
    }

    /** Reads the logo saved under logoPath (a folder holding logo.png). */
    suspend fun loadLogo() {
        val logoPath = prefs.getString("logoPath", "").orEmpty()
        logo.value = if (logoPath == "") null else withContext(Dispatchers.IO) {
            File(logoPath, "logo.png").takeIf { it.exists() }?.let { file -> file.inputStream().use { BitmapFactory.decodeStream(it) } }
        }
    }

    /** Makes a picked image the app's logo, as the settings do: fitted in 500 x 500 and saved. */
    fun saveLogo(uri: Uri): Boolean {
        val context = getApplication<Application>()
        val picked = try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        } ?: return false
        val scaled = AppState.scope.scaleBitmapToFit(picked, 500.0, 500.0)
        prefs.edit().putString("logoPath", AppState.scope.saveLogoToDir(context, scaled)).apply()
        logo.value = scaled
        return true
    }

    /** Makes the report of [photos] with the fields chosen, saves it and tells the screen. */
    fun createReport(photos: List<Uri>) {
        if (state.value == PdfState.Creating) return
        state.value = PdfState.Creating
        val ui = uiState.value
        val logoBitmap = logo.value
        viewModelScope.launch {
            val event = withContext(Dispatchers.IO) {
                try {
                    val renderer = PdfRenderer(getApplication(), prefs)
                    val (uri, name) = renderer.save(renderer.render(photos, ui.title, ui.company, logoBitmap), ui.title)
                    prefs.edit().putLong("pdf_report_created_counter", prefs.getLong("pdf_report_created_counter", 0) + 1).apply()
                    PdfEvent.Created(uri, name)
                } catch (e: Exception) {
                    PdfEvent.Failed(e)
                }
            }
            state.value = PdfState.Idle
            eventChannel.send(event)
        }
    }
}
