/*
 * render draws each photo on its own page in one pass. It reads the photo's MakerNote fields,
 * draws the header down from the top margin, and counts the field lines to find the room left for
 * the photo. Then it draws the photo, the lines and the footer, carrying one y position down the
 * page. The document stays open for save, which closes it in every outcome, so a document is saved
 * only once. The check boxes default to true, except the logo, accuracy, altitude and additional
 * notes, which default to false.
 */
package report

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.dratara.survey.cam.R
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ui.ProhibitedCharFilter

/**
 * Writes the PDF report of the photos picked in the gallery with Android's PdfDocument: one A4
 * page a photo, the header the user chose on top (logo, title, project, company, creation date)
 * and the photo's own fields under it, read from the EXIF data the camera wrote. Which fields go
 * in is read from the report screen's check boxes (the "surveycam" preferences).
 */
class PdfRenderer(private val context: Context, private val prefs: SharedPreferences) {

    /**
     * Sizes are in points, and each drawLine call advances y by textSize plus LINE_GAP: 22 for a
     * title line, 14 for a text line.
     */
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 18f
        typeface = Typeface.DEFAULT_BOLD
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 10f
    }
    private val footerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 8f
    }

    /** Draws the report; the caller saves and closes the document. */
    fun render(photos: List<Uri>, title: String, company: String, logo: Bitmap?): PdfDocument {
        val document = PdfDocument()
        // Taken once, so every page of one report shows the same creation date.
        val created = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date())
        // An empty list gives a document with no pages.
        photos.forEachIndexed { index, uri ->
            val fields = readFields(uri)
            val page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, index + 1).create())
            val canvas = page.canvas
            var y = MARGIN

            // The header
            val logoShown = logo != null && prefs.getBoolean("add_logo_to_pdf_header", false)
            if (logoShown) {
                // Fits the logo in a 60-point square and keeps its shape: a 300 x 120 logo gets
                // min(0.2, 0.5) = 0.2 and is drawn 60 x 24, flush with the right margin.
                val scale = minOf(LOGO_SIZE / logo!!.width, LOGO_SIZE / logo.height)
                val right = PAGE_WIDTH - MARGIN
                canvas.drawBitmap(logo, null, RectF(right - logo.width * scale, y, right, y + logo.height * scale), null)
            }
            val headerStart = y
            if (prefs.getBoolean("add_title_to_pdf_header", true) && title.isNotBlank()) {
                y = drawLine(canvas, title, y, titlePaint)
            }
            if (prefs.getBoolean("add_project_to_pdf_header", true)) {
                fields["Project"]?.let { y = drawLine(canvas, label(R.string.pdf_field_project, it), y, textPaint) }
            }
            // The company typed on the report screen comes first. When it is blank, the photo's
            // Company field is used, and with neither the line is left out.
            if (prefs.getBoolean("add_company_to_pdf_header", true)) {
                (company.ifBlank { fields["Company"] })?.let { y = drawLine(canvas, label(R.string.pdf_field_company, it), y, textPaint) }
            }
            if (prefs.getBoolean("add_creation_date_to_pdf_header", true)) {
                y = drawLine(canvas, label(R.string.pdf_field_creation_date, created), y, textPaint)
            }
            // Header text beside the logo may be shorter than the logo: with one text line, y is
            // pushed to 36 + 60 = 96 so the photo starts below the logo.
            if (logoShown) y = maxOf(y, headerStart + LOGO_SIZE)
            y += GAP

            // The photo's fields take the lines under the photo, which gets the rest of the page
            val lines = photoLines(fields)
            // Room is kept under the photo for the field lines, the footer and a gap: with three
            // lines, 842 - 36 - 16 - 3 x 14 - 8 = 740.
            val photoBottom = PAGE_HEIGHT - MARGIN - FOOTER - lines.size * (textPaint.textSize + LINE_GAP) - GAP
            // A photo that cannot be decoded is skipped, and the page still gets its fields and
            // footer.
            decode(uri, PAGE_WIDTH.toFloat(), photoBottom - y)?.let { photo ->
                val width = PAGE_WIDTH - 2 * MARGIN
                // A 2000 x 1500 bitmap with 620 points left gets min(523/2000, 620/1500) = 0.2615
                // and is drawn about 523 x 392. left centres narrower results in the column.
                val scale = minOf(width / photo.width, (photoBottom - y) / photo.height)
                val left = MARGIN + (width - photo.width * scale) / 2
                canvas.drawBitmap(photo, null, RectF(left, y, left + photo.width * scale, y + photo.height * scale), null)
                y += photo.height * scale
                // Freed before the next page decodes its photo, since each bitmap can be about
                // twice its drawn size.
                photo.recycle()
            }
            y += GAP
            lines.forEach { y = drawLine(canvas, it, y, textPaint) }
            // The baseline sits on the bottom margin at 806, inside the FOOTER band kept free
            // above it.
            canvas.drawText(context.getString(R.string.pdf_page, index + 1, photos.size), MARGIN, PAGE_HEIGHT - MARGIN, footerPaint)
            document.finishPage(page)
        }
        return document
    }

    /**
     * Saves the report as a PDF in the Documents folder of the app (through MediaStore on Android
     * 10+, as the photos are), closes it and gives its uri and file name.
     */
    fun save(document: PdfDocument, title: String): Pair<Uri, String> {
        // Uses the trimmed title, or the report string when it is empty, with every character of
        // PROHIBITED_CHARS removed.
        val base = title.trim().ifEmpty { context.getString(R.string.pdf_report) }.filterNot { it in ProhibitedCharFilter.PROHIBITED_CHARS }
        // Locale.US keeps the timestamp in ASCII digits, whatever the device's language.
        val name = base + "_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".pdf"
        val folder = Environment.DIRECTORY_DOCUMENTS + "/" + context.getString(R.string.app_name)
        try {
            // From Android 10 the file is added through MediaStore under Documents/<app name>. On
            // older versions it is written to that public folder directly.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
                }
                // A null row throws here, and the finally block still closes the document.
                val uri = context.contentResolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values)
                    ?: throw IllegalStateException("The report could not be added to the documents")
                context.contentResolver.openOutputStream(uri)!!.use { document.writeTo(it) }
                uri
            } else {
                @Suppress("DEPRECATION")
                val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), context.getString(R.string.app_name))
                directory.mkdirs()
                val file = File(directory, name)
                FileOutputStream(file).use { document.writeTo(it) }
                Uri.fromFile(file)
            }
            return uri to name
        } finally {
            document.close()
        }
    }

    /**
     * Each line is dropped when its value is null or blank or its check box is off. The line
     * count, and with it the photo's room, can therefore differ from page to page.
     */
    private fun photoLines(fields: Map<String, String>): List<String> {
        val lines = mutableListOf<String>()
        fun add(key: String, labelId: Int, value: String?) {
            if (prefs.getBoolean(key, true) && !value.isNullOrBlank()) lines.add(label(labelId, value))
        }
        // Unlike add, these default to off and also skip a value that parses to -100, whether it
        // is written -100 or -100.0.
        fun addKnown(key: String, labelId: Int, value: String?) {
            // -100 is the camera's mark of a value it did not know
            if (prefs.getBoolean(key, false) && !value.isNullOrBlank() && value.toDoubleOrNull() != -100.0) lines.add(label(labelId, value))
        }
        add("add_date_time_to_pdf_photo", R.string.pdf_field_date_time, fields["Date"])
        add("add_notes_to_pdf_photo", R.string.pdf_field_notes, fields["Notes"])
        val referenceType = fields["ReferenceType"].orEmpty()
        // The reference is prefixed by its type when there is one: type X and value 12 give X 12.
        add("add_reference_to_pdf_photo", R.string.pdf_field_reference,
            fields["Reference"]?.takeIf { it.isNotBlank() }?.let { if (referenceType.isBlank()) it else "$referenceType $it" })
        // Coordinates get their system in brackets when it is known. A system without coordinates
        // adds nothing.
        add("add_coordinates_to_pdf_photo", R.string.pdf_field_coordinates,
            fields["Coordinates"]?.takeIf { it.isNotBlank() }?.let { coordinates -> fields["CoordinateSystem"]?.takeIf { it.isNotBlank() }?.let { "$coordinates ($it)" } ?: coordinates })
        addKnown("add_accuracy_to_pdf_photo", R.string.pdf_field_accuracy, fields["Accuracy"])
        addKnown("add_altitude_to_pdf_photo", R.string.pdf_field_altitude, fields["Altitude"])
        // Direction and its angle are joined by a space. With neither, the empty string is skipped
        // by add.
        add("add_direction_to_pdf", R.string.pdf_field_direction,
            listOfNotNull(fields["Direction"], fields["DirectionAngle"]).filter { it.isNotBlank() }.joinToString(" "))
        add("add_address_to_pdf_photo", R.string.pdf_field_address, fields["Address"])
        if (prefs.getBoolean("add_additional_notes_to_pdf_photo", false)) {
            fields["UserComment"]?.takeIf { it.isNotBlank() }?.let { lines.add(label(R.string.pdf_field_additional_notes, it)) }
        }
        return lines
    }

    private fun label(labelId: Int, value: String) = context.getString(labelId) + ": " + value

    /** Draws one line of text, cut to the page's width, and gives the top of the next line. */
    private fun drawLine(canvas: Canvas, text: String, top: Float, paint: Paint): Float {
        val width = PAGE_WIDTH - 2 * MARGIN
        // When characters are cut, one more is dropped to make room for the ellipsis: if 80 of 100
        // characters fit, 79 are shown plus the ellipsis.
        val count = paint.breakText(text, true, width, null)
        val shown = if (count < text.length) text.substring(0, maxOf(0, count - 1)) + "…" else text
        // drawText places the baseline, so top plus textSize puts the text below top.
        canvas.drawText(shown, MARGIN, top + paint.textSize, paint)
        return top + paint.textSize + LINE_GAP
    }

    /** The fields the camera wrote into the photo's MakerNote ("Name[value] ..."), with its UserComment and date. */
    private fun readFields(uri: Uri): Map<String, String> = try {
        // A uri that cannot be opened, or any parsing exception, gives an empty map, and the page
        // is still drawn.
        context.contentResolver.openInputStream(uri)?.use { stream ->
            val exif = ExifInterface(stream)
            // Project[Bridge A] Notes[north side] gives two entries. A repeated name keeps its
            // last value.
            val fields = MAKER_NOTE_FIELD.findAll(exif.getAttribute(ExifInterface.TAG_MAKER_NOTE).orEmpty())
                .associate { it.groupValues[1] to it.groupValues[2] }.toMutableMap()
            // Set after the MakerNote pairs, so it replaces any UserComment pair found there.
            exif.getAttribute(ExifInterface.TAG_USER_COMMENT)?.let { fields["UserComment"] = it.trim() }
            if (fields["Date"].isNullOrBlank()) exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)?.let { fields["Date"] = it }
            fields
        } ?: emptyMap()
    } catch (e: Exception) {
        emptyMap()
    }

    /** The photo, read at about twice the size it gets on the page. */
    private fun decode(uri: Uri, width: Float, height: Float): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // The sample doubles while the halved image still exceeds twice the target on both sides.
        // For 4000 x 3000 with a 595 x 620 target it stops at 2, since 4000 / 4 = 1000 < 1190, so
        // 2000 x 1500 is decoded.
        while (bounds.outWidth / (sample * 2) >= width * 2 && bounds.outHeight / (sample * 2) >= height * 2) sample *= 2
        // A new stream is opened because the bounds pass used up the first one.
        return context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        }
    }

    companion object {
        /** A4 in PostScript points */
        const val PAGE_WIDTH = 595
        const val PAGE_HEIGHT = 842
        /**
         * The usable width is 595 - 2 x 36 = 523.
         */
        private const val MARGIN = 36f
        private const val GAP = 8f
        private const val LINE_GAP = 4f
        private const val FOOTER = 16f
        private const val LOGO_SIZE = 60f
        private val MAKER_NOTE_FIELD = Regex("(\\w+)\\[([^\\]]*)]")
    }
}
