package ads

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import data.ServerFilesRepository
import org.json.JSONObject

// The in-house partner content the app's server offers, one JSON file each (server_files folder):
// partner_banner.json for the banner over the camera, partner_page.json for the partner page the
// banner opens, partner_intro.json for the intro. A picture is named by its file in the same folder.

/** The partner banner: a logo, a headline, a caption and the button that opens the partner page. */
data class PartnerBanner(
    val headline: String,
    val caption: String,
    val button: String,
    val logo: Bitmap?,
    val background: Int?,
)

/** A partner page: a photo, a title, a text, a paid-content notice and two buttons. */
data class PartnerPage(
    val title: String,
    val text: String,
    val firstButton: String,
    val link: String?,
    val secondButton: String,
    val paidContentNotice: String,
    val photo: Bitmap?,
    val background: Int?,
)

object PartnerContent {
    const val BANNER = "partner_banner.json"
    const val PAGE = "partner_page.json"
    const val INTRO = "partner_intro.json"

    /** The banner of the server's [files] (name to text), or null while the server offers none. */
    suspend fun banner(repository: ServerFilesRepository, files: Map<String, String>): PartnerBanner? {
        val json = file(files, BANNER) ?: return null
        return PartnerBanner(
            headline = json.optString("headline"),
            caption = json.optString("caption"),
            button = json.optString("button"),
            logo = picture(repository, json.optString("logo")),
            background = colour(json.optString("background")),
        )
    }

    /** The page of the server's file [name] (PAGE or INTRO), or null while the server offers none. */
    suspend fun page(repository: ServerFilesRepository, files: Map<String, String>, name: String): PartnerPage? {
        val json = file(files, name) ?: return null
        return PartnerPage(
            title = json.optString("title"),
            text = json.optString("text"),
            firstButton = json.optString("first_button"),
            link = json.optString("link").ifEmpty { null },
            secondButton = json.optString("second_button"),
            paidContentNotice = json.optString("paid_content_notice"),
            photo = picture(repository, json.optString("photo")),
            background = colour(json.optString("background")),
        )
    }

    private fun file(files: Map<String, String>, name: String): JSONObject? {
        val text = files[name] ?: return null
        return try {
            JSONObject(text)
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun picture(repository: ServerFilesRepository, name: String): Bitmap? {
        if (name.isEmpty()) return null
        val bytes = repository.bytes(name) ?: return null
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    private fun colour(text: String): Int? = try {
        if (text.isEmpty()) null else Color.parseColor(text)
    } catch (e: IllegalArgumentException) {
        null
    }
}
