/*
 * Gathers the app's helpers on one object. It lists the photos the app has saved, from MediaStore
 * on Android 10 and later or from the app folder's files before that. It reads and resets the
 * boolean option flags kept in the private "surveycam" preferences, and picks locale defaults from
 * the SIM or network country. It also builds watermark details such as altitude text, the
 * timestamp and the arrow drawable. State is shared through AppState: queryAppImages stores the
 * preferences in AppState.preferences, and other methods read preferences, altitude, address and
 * folder paths back from it. The option lists are string-array resources whose entries double as
 * preference keys, so the order of entries in those arrays matters to every method that reads them
 * by index.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.ContentUris
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.LocationManager
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import app.camera.WatermarkTask

import core.AppState
import com.dratara.survey.cam.R
import ui.MediaItem

import java.io.File
import java.io.FileOutputStream
import java.security.GeneralSecurityException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale

import javax.crypto.Mac

/**
 * The app's helper singleton (AppState.scope). The library callbacks that R8 merged into this
 * class, where kind picks the branch, are kept out of the build in AppSettings.library.kt.
 */
class AppSettings {
    // Selects which behaviour the merged library callbacks perform
    @JvmField
    val kind: Int

    // Object the callbacks work on; the toast when used for settings
    @JvmField
    var target: Any?

    constructor(target: Any?, kind: Int) {
        // Both fields are set exactly as given; kind stays fixed for the object's life, while
        // target may later be replaced, as showToast does.
        this.kind = kind
        this.target = target
    }

    /**
     * The no-argument form leaves target empty, so the first showToast call has no earlier toast
     * to cancel.
     */
    constructor() {
        kind = 17
        target = null
    }

    /**
     * Returns the JPEG images this app owns in MediaStore, oldest first; loadSavedImages reverses
     * the list. As a side effect it stores the private "surveycam" preferences in
     * AppState.preferences for the rest of the app.
     */
    fun queryAppImages(context: Context): List<MediaItem> {
        // Keep the preferences available app-wide
        val sharedPref = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        AppState.preferences = sharedPref
        val images: MutableList<MediaItem> = ArrayList()
        val contentResolver = context.contentResolver

        // Query MediaStore for images saved by this app
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.RELATIVE_PATH,
            MediaStore.Images.Media.OWNER_PACKAGE_NAME
        )
        val sortOrder = "date_added ASC"
        // With the package name as the only LIKE argument, an underscore in it would act as a
        // one-character wildcard, which is why the loop compares the owner exactly a second time.
        val selection = MediaStore.Images.Media.OWNER_PACKAGE_NAME + " like ? "
        val selectionArgs = arrayOf(
            context.packageName
        )
        // use closes the cursor after the loop and also accepts a null result, which the inner
        // null check then skips, so an unavailable provider yields an empty list.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        ).use { cursor ->
            if (cursor != null) {
                // Column indices are looked up once, before the loop; getColumnIndexOrThrow throws
                // IllegalArgumentException if a projected column is missing from the result.
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val relativePathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH)
                val timestampColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                val bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val ownerColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.OWNER_PACKAGE_NAME)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val relativePath = cursor.getString(relativePathColumn)
                    val timestamp = cursor.getLong(timestampColumn)
                    val bucket = cursor.getLong(bucketColumn)
                    val name = cursor.getString(nameColumn)
                    val owner = cursor.getString(ownerColumn)
                    val contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    // Names starting with IMG2 are dropped, a prefix that covers
                    // IMAGES_NAME_PATTERN. Only names ending in jpg are kept, and the dot is not
                    // required, so both "a.jpg" and "ajpg" pass. The owner must also equal this
                    // package.
                    if (name.startsWith("IMG2")) {
                        //skip
                    } else if (name.endsWith("jpg") && owner == context.packageName) {
                        images.add(MediaItem(contentUri, name, timestamp))
                    }
                }
            }
        }
        return images
    }

    fun getDefaultOptions(context: Context): Array<String> {
        return AppConstants.defaultPrefArray()
    }

    /**
     * Each option getter returns a string array whose entries are also the boolean preference keys
     * that the matching reset method clears. applyLocaleDefaults and formatTimestamp pick entries
     * by index, so reordering these resources changes behaviour.
     */
    fun getCoordinateOptions(context: Context): Array<String> {
        return context.resources.getStringArray(R.array.coordinate_system_pref_array)
    }

    fun getAltitudeOptions(context: Context): Array<String> {
        return context.resources.getStringArray(R.array.altitude_pref_array)
    }

    fun getAccuracyOptions(context: Context): Array<String> {
        return context.resources.getStringArray(R.array.accuracy_pref_array)
    }

    fun getDateTimeOptions(context: Context): Array<String> {
        return context.resources.getStringArray(R.array.date_time_pref_array)
    }

    fun getAddressOptions(context: Context): Array<String> {
        return context.resources.getStringArray(R.array.address_pref_array)
    }

    fun getDirectionOptions(context: Context): Array<String> {
        return context.resources.getStringArray(R.array.direction_pref_array)
    }

    /** True while the device has no connected network (the banner listeners log it with the request). */
    fun isNetworkUnavailable(context: Context): Boolean {
        // A missing service, no active network, or a network that is not connected all count as
        // unavailable, because only an exact true from isConnected makes the result false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected != true
    }

    /**
     * target holds the last toast shown, so calls on the same object replace each other instead of
     * queueing. The cast throws ClassCastException if target holds anything other than a Toast.
     */
    fun showToast(context: Context, text: String, duration: Int) {
        // Cancel the toast still on screen before showing the next one
        (target as Toast?)?.cancel()
        val toastView = Toast.makeText(context, text, duration)
        target = toastView
        toastView.show()
    }

    /**
     * Maps the saved watermark text colour to the arrow drawable of the same shade by exact ARGB
     * comparison. parseColor on six-digit hex gives full alpha, so a stored colour with other
     * alpha or outside this palette falls through to the white arrow. Example: a stored 0xFF00B500
     * matches #00B500 and returns the green arrow.
     */
    fun getTextColorDrawable(): Int {
        val sharedPref = AppState.getPreferences()
        val colorInt = sharedPref.getInt("watermark_text_colour", AppConstants.defaultTextColour)
        if (colorInt == Color.parseColor("#FFFFFF"))
        {
            return R.drawable.ic_direction_arrow_white
        }
        if (colorInt == Color.parseColor("#BFBFBF"))
        {
            return R.drawable.ic_direction_arrow_grey_light
        }
        if (colorInt == Color.parseColor("#838383"))
        {
            return R.drawable.ic_direction_arrow_grey_medium
        }
        if (colorInt == Color.parseColor("#3C3C3C"))
        {
            return R.drawable.ic_direction_arrow_grey_dark
        }
        if (colorInt == Color.parseColor("#000000"))
        {
            return R.drawable.ic_direction_arrow_black
        }
        if (colorInt == Color.parseColor("#FF0000"))
        {
            return R.drawable.ic_direction_arrow_red
        }
        if (colorInt == Color.parseColor("#FF5100"))
        {
            return R.drawable.ic_direction_arrow_orange_dark
        }
        if (colorInt == Color.parseColor("#FF7F00"))
        {
            return R.drawable.ic_direction_arrow_orange
        }
        if (colorInt == Color.parseColor("#FFE100"))
        {
            // #FFE100 and #FFFF00 are distinct values with their own drawables; each stored colour
            // matches at most one branch, so the order of checks does not change the result.
            return R.drawable.ic_direction_arrow_yellow_logo
        }
        if (colorInt == Color.parseColor("#FFFF00"))
        {
            return R.drawable.ic_direction_arrow_yellow
        }
        if (colorInt == Color.parseColor("#7FFF00"))
        {
            return R.drawable.ic_direction_arrow_chartreuse
        }
        if (colorInt == Color.parseColor("#6FCF00"))
        {
            return R.drawable.ic_direction_arrow_green_light
        }
        if (colorInt == Color.parseColor("#00B500"))
        {
            return R.drawable.ic_direction_arrow_green
        }
        if (colorInt == Color.parseColor("#006A00"))
        {
            return R.drawable.ic_direction_arrow_green_dark
        }
        if (colorInt == Color.parseColor("#00BC87"))
        {
            return R.drawable.ic_direction_arrow_turquoise
        }
        if (colorInt == Color.parseColor("#00FFFF"))
        {
            return R.drawable.ic_direction_arrow_cyan
        }
        if (colorInt == Color.parseColor("#00CCFF"))
        {
            return R.drawable.ic_direction_arrow_ocean_blue
        }
        if (colorInt == Color.parseColor("#007FFF"))
        {
            return R.drawable.ic_direction_arrow_azure
        }
        if (colorInt == Color.parseColor("#0000FF"))
        {
            return R.drawable.ic_direction_arrow_blue
        }
        if (colorInt == Color.parseColor("#7F00FF"))
        {
            return R.drawable.ic_direction_arrow_violet
        }
        if (colorInt == Color.parseColor("#FF00FF"))
        {
            return R.drawable.ic_direction_arrow_magenta
        }
        if (colorInt == Color.parseColor("#FF007F"))
        {
            return R.drawable.ic_direction_arrow_bright_pink
        }
        if (colorInt == Color.parseColor("#FF6DBD"))
        {
            return R.drawable.ic_direction_arrow_light_pink
        }
        if (colorInt == Color.parseColor("#BC3C00"))
        {
            return R.drawable.ic_direction_arrow_brown_light
        }
        if (colorInt == Color.parseColor("#552200"))
        {
            return R.drawable.ic_direction_arrow_brown_dark
        }
        return R.drawable.ic_direction_arrow_white
    }

    /**
     * Returns the altitude as a whole number with a unit suffix. It returns an empty string while
     * AppState.altitude holds -100.0, the value isGpsEnabled writes when GPS is off.
     */
    fun getAltitudeText(): String {
        val altitudeValue = AppState.altitude
        val df = DecimalFormat("#")
        if (altitudeValue != -100.0) {
            val sharedPref = AppState.getPreferences()
            val altitudeArray = AppConstants.altitudePrefArrayRes
            // The first altitude key defaults to true, so metres are used until that flag is
            // stored as false. Example: 152.4 gives "152" plus meterSuffix; in feet, 152.4 ×
            // 3.28084 = 500.0 gives "500" plus feetSuffix.
            if (sharedPref.getBoolean(altitudeArray[0], true)) {
                return df.format(altitudeValue) + AppConstants.meterSuffix
            } else {
                return df.format(altitudeValue * 3.28084) + AppConstants.feetSuffix
            }
        } else {
            return ""
        }
    }

    /**
     * Every coordinate key is set false, each through its own apply(). apply writes in the
     * background but updates the in-memory values at once, so a following putBoolean(…, true) on
     * the same preferences wins.
     */
    fun resetCoordinatePrefs(context: Context) {
        val sharedPref = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        val coordinateOptionList: Array<String> =
            context.resources.getStringArray(R.array.coordinate_system_pref_array)
        coordinateOptionList.forEach {
            sharedPref.edit().putBoolean(it, false).apply()
        }
    }

    fun resetAltitudePrefs(context: Context) {
        val sharedPref = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        val altitudeOptionList: Array<String> = context.resources.getStringArray(R.array.altitude_pref_array)
        altitudeOptionList.forEach {
            sharedPref.edit().putBoolean(it, false).apply()
        }
    }

    fun resetDateTimePrefs(context: Context) {
        val sharedPref = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        val dateTimeOptionList: Array<String> = context.resources.getStringArray(R.array.date_time_pref_array)
        dateTimeOptionList.forEach {
            sharedPref.edit().putBoolean(it, false).apply()
        }
    }

    fun resetAccuracyPrefs(context: Context) {
        val sharedPref = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        val accuracyOptionList: Array<String> = context.resources.getStringArray(R.array.accuracy_pref_array)
        accuracyOptionList.forEach {
            sharedPref.edit().putBoolean(it, false).apply()
        }
    }

    /**
     * Builds the timestamp for the current time from the first date-time flag found true, checking
     * entries in array order. Entry 0 defaults to true, so with nothing stored the pattern is
     * ddMMyyyy_HHmmss. If no entry is true, the year-first pattern is used.
     */
    fun formatTimestamp(context: Context): String {
        // An unstored entry 0 still reads as true here, so another format is chosen only after
        // entry 0 has been stored false, as resetDateTimePrefs does.
        val sharedPref = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        // Set date format
        val simpleDateFormat =
            if (sharedPref.getBoolean(
                    context.resources.getStringArray(R.array.date_time_pref_array)[0],
                    true
                )
            ) {
                SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(Date())
            } else if (sharedPref.getBoolean(
                    context.resources.getStringArray(R.array.date_time_pref_array)[1],
                    false
                )
            ) {
                SimpleDateFormat("MMddyyyy_HHmmss", Locale.getDefault()).format(Date())
            } else if (sharedPref.getBoolean(
                    context.resources.getStringArray(R.array.date_time_pref_array)[2],
                    false
                )
            ) {
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            } else if (sharedPref.getBoolean(
                    context.resources.getStringArray(R.array.date_time_pref_array)[3],
                    false
                )
            ) {
                SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(Date())
            } else if (sharedPref.getBoolean(
                    context.resources.getStringArray(R.array.date_time_pref_array)[4],
                    false
                )
            ) {
                SimpleDateFormat("MMddyyyy_HHmmss", Locale.getDefault()).format(Date())
            } else {
                SimpleDateFormat(
                    "yyyyMMdd_HHmmss",
                    Locale.getDefault()
                ).format(Date())
            }
        Log.d("log", "DATETIME: $simpleDateFormat")
        return simpleDateFormat
    }

    /**
     * Sets defaults by country code. For us, mm and lr, the altitude and accuracy flags are
     * cleared, entry 1 of each is set true, and the option text is saved under altitudeSystemPref
     * and accuracySystemPref. Any other code, including the empty string returned when no country
     * is found, leaves those preferences unchanged.
     */
    fun applyLocaleDefaults(context: Context) {
        val sharedPref = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        // The country lookup goes through AppState.scope rather than this object; getCountryCode
        // reads no fields, so either object gives the same result.
        val settings = AppState.scope
        val countryCode = settings.getCountryCode(context)
        //Applying locale specific defaults
        val imperialCountries = arrayOf("us", "mm", "lr")
        val applyImperial = countryCode in imperialCountries
        if (applyImperial) {
            //Setting altitude to feet and std system
            resetAltitudePrefs(context)
            resetAccuracyPrefs(context)
            sharedPref.edit().putBoolean(context.resources.getStringArray(R.array.altitude_pref_array)[1], true).apply()
            sharedPref.edit().putBoolean(context.resources.getStringArray(R.array.accuracy_pref_array)[1], true).apply()
            sharedPref.edit().putString("accuracySystemPref", settings.getAccuracyOptions(context)[1]).apply()
            sharedPref.edit().putString("altitudeSystemPref", settings.getAltitudeOptions(context)[1]).apply()
        }

        // A listed country gets date-time entry 2, the yyyyMMdd pattern in formatTimestamp. us,
        // absent from this list, gets entry 4, the MMddyyyy pattern. Any other code keeps whatever
        // date flags are already stored.
        val standardContries = arrayOf("cn", "jp", "kr", "ca", "kp", "tw", "hu", "mn", "lt", "bt")
        if (countryCode in standardContries) {
            //Setting date time system to YMD
            resetDateTimePrefs(context)
            sharedPref.edit().putBoolean(context.resources.getStringArray(R.array.date_time_pref_array)[2], true).apply()
            sharedPref.edit().putString("dateTimeSystemPref", settings.getDateTimeOptions(context)[2]).apply()
        } else if (countryCode == "us") {
            //Setting date time system to MDY
            resetDateTimePrefs(context)
            sharedPref.edit().putBoolean(context.resources.getStringArray(R.array.date_time_pref_array)[4], true).apply()
            sharedPref.edit().putString("dateTimeSystemPref", settings.getDateTimeOptions(context)[4]).apply()
        }
    }

    /**
     * Returns a lower-case two-letter country code, or an empty string. Any exception from the
     * service lookup or the non-null cast, such as on a device without telephony, also yields the
     * empty string.
     */
    fun getCountryCode(context: Context): String {

        try {
            // Try to get country code from TelephonyManager service
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Query first getSimCountryIso()
            if (tm.simCountryIso.length == 2) return tm.simCountryIso.lowercase(
                Locale.US
            )
            // The SIM country wins when it has exactly two letters. Otherwise the network country
            // is tried, except on CDMA phones, and a value of any other length falls through to
            // the empty string.
            if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                // The network country is not used on CDMA devices
                if (tm.networkCountryIso.length == 2) return tm.networkCountryIso.lowercase(
                    Locale.US
                )
            }
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * True only when all four permissions are granted; the && chain stops at the first one that is
     * denied.
     */
    fun hasAllPermissions(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Searches the no-watermark folder bucket for an image named IMAGES_NAME_PATTERN + fileName
     * and returns true once it is found, even when deleteOriginal is false, so it also serves as
     * an existence check. Example: fileName "A.jpg" looks for "IMG2_A.jpg". Only the first match,
     * in ascending date order, is handled before the loop breaks.
     */
    fun deleteWatermarkedImage(context: Context, fileName: String, deleteOriginal: Boolean): Boolean {
        val watermarkedName = IMAGES_NAME_PATTERN + fileName
        var imgUri: Uri
        var timestamp: Long
        var bucket: String?
        var name: String?
        var deleted = false
        val contentResolver = context.contentResolver
        // Query MediaStore for images in the folder without watermark
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DISPLAY_NAME
        )
        val sortOrder = "date_added ASC"
        // The bucket is matched with LIKE and then compared exactly in the loop, so a wildcard
        // character in the folder string cannot widen the match.
        val selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " like ? "
        val selectionArgs = arrayOf(context.getString(R.string.folder_no_watermark))
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            // Cache column indices
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val timestampColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
            val bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                timestamp = cursor.getLong(timestampColumn)
                bucket = cursor.getString(bucketColumn)
                name = cursor.getString(nameColumn)

                // Stores ID as content URI
                imgUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                )
                if (bucket == context.getString(R.string.folder_no_watermark) && name == watermarkedName) {
                    deleted = true
                    if (deleteOriginal){
                        // From Android 10 the image is deleted through the resolver alone. A
                        // failure is rethrown as a plain Exception whose message is the URI path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                contentResolver.delete(imgUri, null, null)
                            } catch (e: Exception) {
                                throw Exception(imgUri.path)
                            }
                        } else {
                            // Store full file path
                            val fileWmk = File(AppState.folderPathNoWatermark + "/" + watermarkedName)
                            // Check if file exists; use to avoid attempting to delete
                            if (fileWmk.exists()) {
                                // Attempt to delete image from MediaStore
                                try {
                                    contentResolver.delete(imgUri, null, null)
                                    // Attempt to delete file from disk
                                    fileWmk.delete()
                                } catch (e: Exception) {
                                    // A failure is rethrown with the absolute path as its message,
                                    // so the media scan below runs only after both delete calls
                                    // return.
                                    throw Exception(fileWmk.absolutePath)
                                }
                                // Remove old image from MediaScanner
                                MediaScannerConnection.scanFile(context, arrayOf(fileWmk.path), null, null)
                            }
                        }
                    }
                    break
                }
            }
        }
        return deleted
    }

    /**
     * Reads up to ten notes saved under fixed keys and returns them up to the first empty one, so
     * a gap hides every later note. Example: first "A", second "B" and third "" give ["A", "B"]
     * even if fourth is set. With no first note the result is a one-element array holding an empty
     * string, never an empty array.
     */
    fun loadNotes(context: Context): Array<String> {
        val sharedPref = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE)

        // Get values
        val first: String = sharedPref.getString("firstArrayNote", "").orEmpty()
        val second: String = sharedPref.getString("secondArrayNote", "").orEmpty()
        val third: String = sharedPref.getString("thirdArrayNote", "").orEmpty()
        val fourth: String = sharedPref.getString("fourthArrayNote", "").orEmpty()
        val fifth: String = sharedPref.getString("fifthArrayNote", "").orEmpty()
        val sixth: String = sharedPref.getString("sixthArrayNote", "").orEmpty()
        val seventh: String = sharedPref.getString("seventhArrayNote", "").orEmpty()
        val eighth: String = sharedPref.getString("eighthArrayNote", "").orEmpty()
        val ninth: String = sharedPref.getString("ninthArrayNote", "").orEmpty()
        val tenth: String = sharedPref.getString("tenthArrayNote", "").orEmpty()

        if (first == "") return arrayOf("")

        if (second == "") return arrayOf(first)

        if (third == "") return arrayOf(first, second)

        if (fourth == "") return arrayOf(first, second, third)

        if (fifth == "") return arrayOf(first, second, third, fourth)

        if (sixth == "") return arrayOf(first, second, third, fourth, fifth)

        if (seventh == "") return arrayOf(first, second, third, fourth, fifth, sixth)

        if (eighth == "") return arrayOf(first, second, third, fourth, fifth, sixth, seventh)

        if (ninth == "") {
            return arrayOf(first, second, third, fourth, fifth, sixth, seventh, eighth)
        }

        if (tenth == "") {
            val notesArray = arrayOf(
                first,
                second,
                third,
                fourth,
                fifth,
                sixth,
                seventh,
                eighth,
                ninth
            )
            val notesArrayToString = Arrays.toString(notesArray)
            Log.d("NotesArray", notesArrayToString)
            return notesArray
        } else {
            return arrayOf(
                first,
                second,
                third,
                fourth,
                fifth,
                sixth,
                seventh,
                eighth,
                ninth,
                tenth,
            )
        }
    }

    fun getReferenceOptions(context: Context): Array<String> {
        return context.resources.getStringArray(R.array.reference_pref_array)
    }

    /**
     * Scales to the largest size that fits the box while keeping the aspect ratio: the tighter
     * side is set to the box and the other side is derived from it. Example: 4000×2000 (ratio 2.0)
     * into 800×800 gives 800/800 = 1, which is not above 2.0, so the width is 800 and the height
     * 800 / 2 = 400. The input is not an upper limit, so small bitmaps are enlarged.
     */
    fun scaleBitmapToFit(bitmap: Bitmap, maxWidth: Double, maxHeight: Double): Bitmap {
        val aspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()

        // Calculate new width and height based on maxWidth and maxHeight
        val newWidth: Int
        val newHeight: Int

        if (maxWidth.toFloat() / maxHeight.toFloat() > aspectRatio) {
            newHeight = maxHeight.toInt()
            newWidth = (maxHeight * aspectRatio).toInt()
        } else {
            newWidth = maxWidth.toInt()
            newHeight = (maxWidth / aspectRatio).toInt()
        }

        // Sizes are truncated toward zero; if either side ends up as 0, the original bitmap is
        // returned unscaled.
        return if (newWidth > 0 && newHeight > 0) {
            Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        } else {
            bitmap
        }
    }

    /**
     * Writes the bitmap as logo.png in the app-private imageDir directory, replacing any earlier
     * file, and returns the directory path rather than the file path. A write failure is only
     * printed, so the path is returned even if no file was written. PNG is lossless, so the
     * quality value 95 has no effect.
     */
    fun saveLogoToDir(context: Context, bitmap: Bitmap): String {
        val cw = ContextWrapper(context)
        val directory: File = cw.getDir("imageDir", Context.MODE_PRIVATE)
        val path: File = File(directory, "logo.png")
        try {
            FileOutputStream(path).use { fos ->
                // Use the compress method on the BitMap object to
                // write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.PNG, 95, fos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return directory.absolutePath
    }

    /**
     * Each call starts a new plain thread running a WatermarkTask with this object, the activity
     * and 5; the thread is not kept or joined here.
     */
    fun startBackgroundTask(ctx: FragmentActivity) {
        Thread(WatermarkTask(this, ctx, 5)).start()
    }

    /**
     * Maps a size step to a scale factor in steps of 0.15, from 0.4 at step 1 to 1.6 at step 9.
     * Step 5 has no branch, so 0, 5 and any out-of-range value all give 1.0, which lies between
     * step 4 (0.85) and step 6 (1.15).
     */
    fun getScaleForSize(size: Int): Float {
        return when (size) {
            0 -> 1f
            1 -> 0.4f
            2 -> 0.55f
            3 -> 0.7f
            4 -> 0.85f
            6 -> 1.15f
            7 -> 1.3f
            8 -> 1.45f
            9 -> 1.6f
            else -> 1f
        }
    }

    /**
     * Lists the .jpg files in AppState.folderPath, oldest first by modification time. A missing or
     * unreadable folder makes listFiles return null, giving an empty list. getUriForFile throws
     * IllegalArgumentException for a file outside the paths configured for the ".provider"
     * authority.
     */
    fun listImagesFromFolder(context: Context): List<MediaItem> {
        val images: MutableList<MediaItem> = ArrayList()
        // Load images from internal storage
        val filesInFolder = File(AppState.folderPath).listFiles()
        filesInFolder?.sortedBy { it.lastModified() }?.forEach {
            val photoURI = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", it)
            if (!it.name.endsWith(".jpg")) return@forEach
            val mediaItem = MediaItem(photoURI, it.name, it.lastModified())
            images.add(mediaItem)
        }
        return images
    }

    /**
     * On Android 10 and later the app's images are found in MediaStore by owner package; on
     * earlier versions the app folder is listed directly. Both sources return oldest first.
     */
    fun loadSavedImages(context: Context): List<MediaItem> {
        // Newest first: callers take element 0 as the latest photo
        return (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                queryAppImages(context)
            } else {
                listImagesFromFolder(context)
            }
        ).reversed()
    }

    /**
     * An activity counts as alive only while it is neither destroyed nor finishing. Any other
     * non-null context, such as the application context, is treated as alive.
     */
    fun isContextAlive(context: Context?): Boolean =
        if (context == null) {
            false
        } else if (context is Activity) {
            !(context.isDestroyed || context.isFinishing)
        } else {
            true
        }

    /**
     * Reports only whether the GPS provider is on, so a network-only location setting counts as
     * off. The cast assumes the location service is present.
     */
    fun isGpsEnabled(activity: FragmentActivity): Boolean {
        val gpsService = Context.LOCATION_SERVICE
        val locationManager = activity
            .getSystemService(gpsService) as LocationManager
        val providerEnabled = locationManager
            .isProviderEnabled(LocationManager.GPS_PROVIDER)
        // Turning GPS off also clears the altitude (back to the -100.0 sentinel) and the full address.
        if (!providerEnabled) {
            AppState.altitude = -100.0
            AppState.address = ""
        }
        return providerEnabled
    }

    /**
     * True if the text contains any of fifteen characters: path separators, colon, wildcard and
     * quote characters, angle and square brackets, braces, $, § and the pipe. An empty string
     * returns false.
     */
    fun containsInvalidFilenameChar(str: CharSequence): Boolean {
        return str.contains("/") || str.contains("\\") || str.contains(":") || str.contains("*")
                || str.contains("?") || str.contains("\"") || str.contains("<") || str.contains(">")
                || str.contains("$") || str.contains("]") || str.contains("[") || str.contains("{")
                || str.contains("}") || str.contains("§")
                || str.contains("|")
    }

    /**
     * Returns false only for the four codes in partialMarkets. An empty code, which getCountryCode
     * returns when no country is found, counts as not excluded.
     */
    fun isNotExcludedCountry(context: Context): Boolean {
        val countryCode = AppState.scope.getCountryCode(context)
        val activeMarkets = arrayOf("ar", "br", "bo", "cl", "co", "cr", "ec", "id", "mx", "my",
            "pa", "pe", "ph", "py", "uy", "za", "th", "kz")
        val partialMarkets = arrayOf("af", "cd", "cg", "hk")
        return countryCode !in partialMarkets
    }

    companion object {
        /**
         * Prefix of the names that deleteWatermarkedImage searches for; queryAppImages drops any
         * name starting with IMG2, which includes this prefix.
         */
        private const val IMAGES_NAME_PATTERN = "IMG2_"
    }
}
