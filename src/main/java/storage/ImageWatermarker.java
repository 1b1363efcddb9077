/*
 * Draws a text watermark onto the captured photo held in AppState, saves it as a JPEG and tags it
 * with EXIF metadata. drawWatermark is the entry point: it reads the display toggles from the
 * "surveycam" preferences and sizes the text, margins and direction arrow from the image height.
 * It then wraps eight caption fields with wrapText and draws a background box, the lines, an
 * optional logo, a direction label and an optional signature, before handing the bitmap to
 * saveImage. The layout methods share state through the instance fields and one Paint: wrapText
 * accumulates the widest line and the line count, drawBackground may add a shadow to the paint,
 * and drawTextLines advances the shared baseline textY so consecutive fields stack. saveImage
 * writes through MediaStore on API 29 and later or through a plain file before that, then calls
 * writeExifTags followed by writeUserExif on the written image.
 */
package storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.exifinterface.media.ExifInterface;

import app.core.AppSettings;
import app.core.Labels;
import core.AppState;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratara.survey.cam.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tasks.PhotoSaveTask;

public final class ImageWatermarker {
    /**
     * Set by drawWatermark from the private "surveycam" preferences; saveImage and
     * drawDirectionLabel read it through getPrefs, so drawWatermark must have assigned it first.
     */
    public SharedPreferences prefs;
    /**
     * Inset of the text anchor from the side edge; drawWatermark sets it and topMargin to half the
     * text size, e.g. 20 px for 40 px text.
     */
    public float sideMargin;
    public float topMargin;
    /**
     * Canvas over the captured bitmap itself, so every draw call changes AppState's bitmap in
     * place.
     */
    public Canvas watermarkCanvas;
    /**
     * Baseline of the next text line. drawWatermark sets its start for each corner, and
     * drawTextLines moves it one lineHeight per drawn line, upward for bottom corners and downward
     * for top corners.
     */
    public float textY;
    public float lineHeight;
    /**
     * Widest wrapped line of any enabled field, in whole pixels; drawWatermark resets it to 0 and
     * derives the background width from it.
     */
    public int maxTextWidth;
    /**
     * Total lines of the enabled fields, kept as a float so it multiplies lineHeight directly when
     * the background height is computed.
     */
    public float lineCount;
    /**
     * Base font size in px, set from the image height in drawWatermark; the margins, padding, line
     * height and arrow sizes all derive from it.
     */
    public float textSize;
    /**
     * Horizontal anchor for drawText: the left edge for left corners and the right edge for right
     * corners, read according to the paint's alignment.
     */
    public float textX;
    /**
     * Arrow size, gap and the two label text sizes stay 0 unless the direction label is enabled,
     * so wrapText then reserves no arrow room in portrait images.
     */
    public float arrowWidth;
    public float arrowHeight;
    public float directionTextSize;
    public float azimuthTextSize;
    public float arrowGap;
    /**
     * Direction arrow and its shadow, scaled to arrowWidth by arrowHeight before
     * drawDirectionLabel draws the shadow and then the arrow at the same spot.
     */
    public Bitmap arrowBitmap;
    public Bitmap arrowShadowBitmap;
    public FirebaseAnalytics analytics;
    /**
     * Single paint shared by the measuring in wrapText and by all text drawing; the size,
     * alignment, typeface and shadow set by one method carry into the next call.
     */
    public final Paint paint = new Paint();

    // Splits the text into lines that fit into the available image width
    public final String[] wrapText(String str, float imageHeight, float imageWidth, boolean enabled) {
        // Returns at most 50 lines. As a side effect, when the field is enabled, it adds every
        // returned line to lineCount and widens maxTextWidth.
        String allText = str;
        Log.d("ARRAY", "START: text do deal with: " + str);

        // Keeps one wide glyph of slack: the scan below stops at the first prefix that reaches the
        // limit, so a hard-cut line can run about one character past the measured boundary.
        final float getMeasuredTextWidth = this.paint.measureText("W");
        // Example: a 1000 px wide image with sideMargin 20, textSize 40 and a 30 px "W" leaves
        // 1000 - 20 - 13.3 - 30 = 936.7 px.
        final float widthAvailblePortrait = imageWidth - (this.sideMargin * 1) - (this.textSize / 3) - getMeasuredTextWidth;
        final float widthAvailbleLandscape;
        // Landscape images give the text half that width, 468.3 px with the numbers above;
        // portrait images instead subtract the arrow and a gap on each side, 936.7 - 88 - 40 =
        // 808.7 px when the direction label is on.
        if (imageHeight < imageWidth) {
            widthAvailbleLandscape = widthAvailblePortrait / 2;
        } else {
            widthAvailbleLandscape = widthAvailblePortrait - this.arrowWidth - (2 * this.arrowGap);
        }

        // Fixed capacity; the outer loop stops before index 49, so slot 49 is always left free for
        // the remainder.
        final String[] arrWrappedTexts = new String[50]; //array to store the individual lines of text that you want to draw
        Log.d("ARRAY", "available image width: " + widthAvailbleLandscape);
        Log.d("ARRAY", "remaining string width: " + this.paint.measureText(str));

        int i4;
        // Each pass cuts one line off the front of allText while the rest is still at least as
        // wide as the limit. A zero or negative limit skips wrapping, and the whole text then
        // becomes one line.
        for (i4 = 0; this.paint.measureText(allText) >= widthAvailbleLandscape && i4 < 49 && widthAvailbleLandscape > 0.0f; i4++) {
            int i2;
            //every time it measures the current length of the string and it stops when it hits the maximum width already
            for (i2 = 0; this.paint.measureText(allText, 0, i2) < widthAvailbleLandscape && allText.length() - 1 > i2; i2++) {
            }

            // i2 is now the length of the shortest prefix that reaches the limit, or length - 1
            // when the text ends first.
            Log.d("ARRAY", "end of line charachter: " + i2);

            final String stringToCheck = allText.substring(0, i2);

            if (stringToCheck.contains(" ")) {
                Log.d("ARRAY", "substring contains space. Substring is: " + stringToCheck);

                // break the line after the last space that still fits
                int i5 = stringToCheck.lastIndexOf(" ") + 1;

                // The break keeps the space at the end of this line, e.g. "North gate fence" cut
                // inside "fence" yields "North gate " and the remainder "fence".
                String substring = allText.substring(0, i5); //substring is the string portion written in the current iteration in the new variable
                arrWrappedTexts[i4] = substring;
                allText = allText.substring(i5, allText.length()); //this string will be used in the next iteration
                Log.d("ARRAY", "String in array: " + arrWrappedTexts[i4]);
                Log.d("ARRAY", "Remaining string: " + allText);
            } else {
                Log.d("ARRAY", "substring does NOT contains space. Substring is: " + stringToCheck);

                // A run with no space is cut hard at i2 and marked with a hyphen, so the stored
                // line is one hyphen wider than what was measured.
                String substring4 = allText.substring(0, i2);
                arrWrappedTexts[i4] = substring4 + "-";
                allText = allText.substring(i2, allText.length());
                Log.d("ARRAY", "String in array: " + arrWrappedTexts[i4]);
                Log.d("ARRAY", "Remaining string: " + allText);
            }
        }
        // Whatever is left after the last cut, possibly an empty string, becomes the final line.
        arrWrappedTexts[i4] = allText;

        // count the filled lines
        int i_monitor;
        // Counts leading entries that are neither null nor empty; an empty final remainder is
        // dropped here, and empty input gives a count of 0.
        for (i_monitor = 0; arrWrappedTexts[i_monitor] != null && !"".equals(arrWrappedTexts[i_monitor])
                && i_monitor < arrWrappedTexts.length - 1; i_monitor++) {
        }

        // length ends up equal to i_monitor, the number of lines returned.
        int textCount = i_monitor - 1;
        int length = textCount + 1;

        String[] srTextToWrite = new String[length];

        // With no lines the caller gets an empty array, and lineCount and maxTextWidth stay
        // unchanged.
        if (length != 0) {
            for (int intPrefs = 0; intPrefs <= srTextToWrite.length - 1; intPrefs++) {
                srTextToWrite[intPrefs] = arrWrappedTexts[intPrefs];

                //the background width in drawWatermark relies on maxTextWidth to be sure that background for text is enough
                if (this.paint.measureText(String.valueOf(srTextToWrite[intPrefs])) > this.maxTextWidth && enabled) {
                    this.maxTextWidth = (int) this.paint.measureText(String.valueOf(srTextToWrite[intPrefs]));
                }
                // Counted only when the field is enabled. drawWatermark sizes the background height
                // from this total across all eight fields.
                if (enabled) {
                    this.lineCount += 1.0f;
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Text array: ");
        String arrayToString = Arrays.toString(srTextToWrite);
        sb.append(arrayToString);
        sb.append(length == 0);
        Log.d("log", sb.toString());
        return srTextToWrite;
    }

    public final SharedPreferences getPrefs() {
        return this.prefs;
    }

    public final Canvas getWatermarkCanvas() {
        return this.watermarkCanvas;
    }

    /**
     * Draws the compass text centred on x = f with its lowest baseline at y = f2 and the arrow
     * above it, so callers pass the arrow's centre x. It leaves the shared paint centred, bold and
     * at directionTextSize, which is why drawWatermark calls it only after all text lines are
     * drawn.
     */
    public final void drawDirectionLabel(float f, float f2) {
        final float FLOAT_PATH_UP = 0.9f;
        final float degreeWidth = 3;
        final float arrowWidthHalf_left = 2;

        this.paint.setTextSize(this.azimuthTextSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setShadowLayer(this.textSize / 15, 0.0f, 0.0f, ViewCompat.MEASURED_STATE_MASK);
        float gap = this.azimuthTextSize * 0.2f;
        float f_watermark_text = f2;

        // With azimuth on, the angle text takes the baseline at f2, nudged right by a third of a
        // degree sign's width, and the direction text moves up by one azimuth line plus a 20% gap;
        // e.g. an azimuthTextSize of 28 lifts it by 33.6 px.
        if (getPrefs().getBoolean("directionAzimuthPref", false)) {
            getWatermarkCanvas().drawText(AppState.angleText, (this.paint.measureText("\u00b0") / degreeWidth) + f, f_watermark_text, this.paint);
            f_watermark_text = f_watermark_text - this.azimuthTextSize - gap;
        }

        // Style 1 is Typeface.BOLD.
        this.paint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        this.paint.setTextSize(this.directionTextSize);
        getWatermarkCanvas().drawText(AppState.directionText, f, f_watermark_text, this.paint);
        // The arrow's top sits one direction text height plus 90% of the arrow height above the
        // direction baseline; with 40 px text (direction size 60, arrow 88) and a baseline of
        // 966.4 that gives 966.4 - 60 - 79.2 = 827.2.
        final float arrowTop = f_watermark_text - this.directionTextSize - this.arrowHeight * FLOAT_PATH_UP;
        // Both bitmaps share the same left edge, half an arrow width left of f; the shadow is
        // drawn first so the arrow covers it.
        getWatermarkCanvas().drawBitmap(this.arrowShadowBitmap, f - (this.arrowWidth / arrowWidthHalf_left), arrowTop, (Paint) null);
        getWatermarkCanvas().drawBitmap(this.arrowBitmap, f - (this.arrowWidth / arrowWidthHalf_left), arrowTop, (Paint) null);
    }

    // Draws a filled rectangle behind the watermark text, or a text shadow when the background is off
    public final void drawBackground(Context context, int i, int i2, int i3, int i4) {
        if (AppState.getDefaultPreferences().getBoolean("watermark_grey_background", false)) {
            Paint paint2 = new Paint();
            SharedPreferences advancedSettingsPrefs = AppState.getDefaultPreferences();
            int val = context.getResources().getInteger(R.integer.default_watermark_transparency);

            // Transparency levels 1 to 4 pick the matching colours; any other stored value uses
            // the fifth colour.
            switch (advancedSettingsPrefs.getInt("watermark_background_transparency", val)) {
                case 1:
                    paint2.setColor(ContextCompat.getColor(context, R.color.grey_watermark_background1));
                    break;
                case 2:
                    paint2.setColor(ContextCompat.getColor(context, R.color.grey_watermark_background2));
                    break;
                case 3:
                    paint2.setColor(ContextCompat.getColor(context, R.color.grey_watermark_background3));
                    break;
                case 4:
                    paint2.setColor(ContextCompat.getColor(context, R.color.grey_watermark_background4));
                    break;
                default:
                    paint2.setColor(ContextCompat.getColor(context, R.color.grey_watermark_background5));
                    break;
            }
            paint2.setStyle(Paint.Style.FILL);
            paint2.setAntiAlias(true);
            // Rect takes left, top, right, bottom, so the parameters mean i = top, i2 = bottom, i3
            // = left and i4 = right.
            Rect rect = new Rect(i3, i, i4, i2);
            Log.d("log", "Watermark lines: " + this.lineCount);
            getWatermarkCanvas().drawRect(rect, paint2);
            return;
        }
        // Without the box, the shared paint gets a shadow of radius textSize / 15, e.g. 2.7 px for
        // 40 px text; drawWatermark calls this before drawTextLines so the text picks it up.
        this.paint.setShadowLayer(this.textSize / 15, 0.0f, 0.0f, ViewCompat.MEASURED_STATE_MASK);
    }

    /**
     * Draws one field's lines at textX from the shared textY and leaves textY one lineHeight past
     * the last drawn line, so successive calls stack the fields. The alignment, size and shadow
     * come from the paint as drawWatermark left it.
     */
    public final void drawTextLines(String[] arr) {
        boolean isEmpty = arr.length == 0;

        if (!isEmpty) {
            // Bottom positions draw lines last to first and top positions first to last. Empty
            // entries are skipped and take no space.
            final String position = AppState.getDefaultPreferences().getString("watermark_position", "watermark_bottom_left");
            final boolean upward = "watermark_bottom_left".equals(position) || "watermark_bottom_right".equals(position);
            for (int j = arr.length - 1; j >= 0; j--) {
                // Example with three lines: bottom corners visit indexes 2, 1, 0, drawing the last
                // line lowest, while top corners visit 0, 1, 2. In both cases the first line ends
                // up on top.
                final int i = upward ? j : arr.length - 1 - j;
                if (!"".equals(arr[i])) {
                    final String str = arr[i];
                    // Draws the text with origin at (x,y); the origin is interpreted based on the Align setting in the paint
                    if (str != null) getWatermarkCanvas().drawText(str, this.textX, this.textY, this.paint);

                    // bottom positions grow upwards, top positions grow downwards
                    if (upward)
                        this.textY -= this.lineHeight;
                    else {
                        this.textY += this.lineHeight;
                    }
                }
            }
        }
    }

    /**
     * Fills the given ExifInterface from AppState's capture values and commits once with
     * saveAttributes at the end, so nothing set here reaches the file if an earlier call throws.
     */
    public final void writeExifTags(ExifInterface exifWriter, Context context) throws IOException {
        if (!"".equals(AppState.companyName)) {
            exifWriter.setAttribute("CameraOwnerName", AppState.companyName);
            // The year comes from the clock at save time, not from the capture time.
            String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
            exifWriter.setAttribute("Copyright", "Copyright (c) " + AppState.companyName + ' ' + year);
        }
        if (!"".equals(AppState.projectName)) {
            exifWriter.setAttribute("ImageDescription", AppState.projectName);
        }
        // Packs the caption values into one bracketed key[value] string in which empty values
        // still appear as empty brackets; the coordinate system name defaults to the first entry
        // of Labels.coordinateSystemNames().
        exifWriter.setAttribute("MakerNote",
                "Project[" + AppState.projectName + "] Company[" + AppState.companyName + "] Notes["
                        + AppState.notes + "] Reference[" + AppState.reference + "] ReferenceType["
                        + AppState.referenceType + "] Coordinates[" + AppState.coordinatesText + "] CoordinateSystem["
                        + AppState.getPreferences().getString("coordinateSystemCaptionPref", Labels.coordinateSystemNames()[0]) + "] Accuracy[" + AppState.accuracy + "] Altitude[" + AppState.altitude
                        + "] Date[" + AppState.pendingTime + "] Address[" + AppState.address + "] Direction["
                        + AppState.directionText + "] DirectionAngle[" + AppState.angleText + ']');
        String string = context.getResources().getString(R.string.app_name);
        exifWriter.setAttribute("Software", string);
        exifWriter.setAttribute("Make", Build.MANUFACTURER.toString());
        exifWriter.setAttribute("Model", Build.MODEL.toString());
        if (AppState.directionSensorsRegistered) {
            // Whole-unit rational; the "M" reference marks the bearing as magnetic in EXIF.
            exifWriter.setAttribute("GPSImgDirection", AppState.direction + "/1");
            exifWriter.setAttribute("GPSImgDirectionRef", "M");
        }
        DecimalFormat format = new DecimalFormat("#.#");
        String altitudeString = String.valueOf(AppState.altitude);
        // The raw altitude is written first, then replaced below when a real value is present.
        exifWriter.setAttribute("GPSAltitude", altitudeString);
        exifWriter.setAttribute("GPSAltitudeRef", "0");
        double altitudeValue = AppState.altitude;
        // -100 marks a missing value
        if (altitudeValue != -100.0) {
            // Negative altitudes get ref "1" (below sea level) and their absolute value; e.g.
            // -12.34567 gives (long) 123456.7 = 123456, written as "123456/10000".
            String altitudeRef = altitudeValue >= 0.0 ? "0" : "1";
            exifWriter.setAttribute("GPSAltitude", (long) (Math.abs(altitudeValue) * 10000.0) + "/10000");
            exifWriter.setAttribute("GPSAltitudeRef", altitudeRef);
            Log.d("mylog", "EXIF Altitude: " + altitudeString);
        }
        if (AppState.accuracy != -100.0) {
            // One decimal place through "#.#", e.g. 4.56 becomes "4.6/1"; the -100 marker skips
            // the tag.
            String accuracyError = format.format(AppState.accuracy) + "/1";
            exifWriter.setAttribute("GPSHPositioningError", accuracyError);
            Log.d("mylog", "Accuracy error: " + accuracyError);
        }
        DegreeFormatter formatter = DegreeFormatter.INSTANCE;
        Log.d("mylog", "EXIF Latitude:" + formatter.formatDegrees(AppState.latitude) + ' ' + formatter.latitudeHemisphere(AppState.latitude));
        Log.d("mylog", "EXIF Longitude:" + formatter.formatDegrees(AppState.longitude) + " " + formatter.longitudeHemisphere(AppState.longitude));
        Log.d("mylog", "EXIF DateTimeExif: " + AppState.pendingTime);
        Log.d("mylog", "EXIF DateTimeOriginalExif: " + AppState.dateTimeOriginalExif);
        // The GPS position is written only when both coordinates are non-zero, so a point exactly
        // on the equator or the prime meridian is left out.
        if (AppState.latitude != 0.0 && AppState.longitude != 0.0) {
            exifWriter.setLatLong(AppState.latitude, AppState.longitude);
        }
        // All three EXIF timestamps use the same capture value; pendingTime goes only into
        // MakerNote.
        exifWriter.setAttribute("DateTime", AppState.dateTimeOriginalExif);
        exifWriter.setAttribute("DateTimeOriginal", AppState.dateTimeOriginalExif);
        exifWriter.setAttribute("DateTimeDigitized", AppState.dateTimeOriginalExif);
        // The "XXX" pattern yields offsets such as "+02:00", or "Z" at UTC; the API 24 guard keeps
        // it off older releases, whose SimpleDateFormat lacks the X letter.
        if (Build.VERSION.SDK_INT >= 24) {
            String offset = new SimpleDateFormat("XXX", Locale.getDefault()).format(new Date());
            exifWriter.setAttribute("OffsetTimeDigitized", offset);
            exifWriter.setAttribute("OffsetTimeOriginal", offset);
            exifWriter.setAttribute("OffsetTime", offset);
        }

        // Writes the collected attributes back to the file or descriptor that the ExifInterface
        // was opened on.
        exifWriter.saveAttributes();
    }

    /**
     * Sets UserComment from the reference header and the notes: when both are present they are
     * joined with " | ", when one is present it is written alone, and when both are empty the tag
     * is not touched before saveAttributes.
     */
    public final void writeUserExif(ExifInterface exifStore) throws IOException {
        if (!"".equals(AppState.referenceHeader) && !"".equals(AppState.notes)) {
            exifStore.setAttribute("UserComment", AppState.referenceHeader + " | " + AppState.notes);
        } else if (!"".equals(AppState.referenceHeader) || !"".equals(AppState.notes)) {
            exifStore.setAttribute("UserComment", AppState.referenceHeader + AppState.notes);
        }

        exifStore.saveAttributes();
    }

    /**
     * Runs the whole capture pipeline on AppState.bitmapCaptured: layout setup, an optional plain
     * copy, drawing, then saving.
     */
    public final void drawWatermark(Context context) {
        try {
            // Assigned first because every getPrefs call here and in saveImage reads this field.
            this.prefs = context.getSharedPreferences("surveycam", Context.MODE_PRIVATE);
            Log.d("mylog", "SAVING STARTED!!!");
            int capturedPhotos = getPrefs().getInt("capturedPhotos", 0);
            // Running count of watermarked photos, increased once per call even when saving is
            // skipped later.
            getPrefs().edit().putInt("capturedPhotos", capturedPhotos + 1).apply();
            Log.d("my_log", "PHOTO NO. " + getPrefs().getInt("capturedPhotos", 0));

            // The instance is reused between photos and wrapText adds to maxTextWidth and
            // lineCount, so these must start at zero for each image or the background would keep
            // growing.
            sideMargin = 0.0f;
            topMargin = 0.0f;
            textY = 0.0f;
            lineHeight = 0.0f;
            maxTextWidth = 0;
            lineCount = 0.0f;
            textSize = 0.0f;
            arrowWidth = 0.0f;
            arrowHeight = 0.0f;
            directionTextSize = 0.0f;
            azimuthTextSize = 0.0f;
            arrowGap = 0.0f;

            final String prefsSettingsValue = "watermark_position";
            // JPEG quality passed to Bitmap.compress for both the plain copy and the watermarked
            // image.
            final int intPrefsOld = AppState.getDefaultPreferences().getInt("photo_compression", context.getResources().getInteger(R.integer.default_compression));

            final boolean projectEnabled = getPrefs().getBoolean("photoProjectPref", true);
            final boolean companyEnabled = getPrefs().getBoolean("photoCompanyPref", true);
            final boolean notesEnabled = getPrefs().getBoolean("photoNotesPref", true);
            final boolean referenceEnabled = getPrefs().getBoolean("photoReferencePref", false);
            final boolean coordinatesEnabled = getPrefs().getBoolean("photoCoordinatesPref", true);
            final boolean altitudeEnabled = getPrefs().getBoolean("photoAltitudePref", false);
            final boolean dateTimeEnabled = getPrefs().getBoolean("photoDateTimePref", true);
            final boolean addressEnabled = getPrefs().getBoolean("photoAddressPref", true);
            final boolean logoEnabled = getPrefs().getBoolean("photoLogoPref", false);
            final boolean directionEnabled = getPrefs().getBoolean("photoDirectionPref", false);
            final Bitmap logo2 = AppState.getLogoForPhoto();
            final AppSettings cameraUtils = AppState.scope;

            // Non-bitmap drawables, such as vectors, are rendered into an ARGB_8888 bitmap at
            // their intrinsic size so they can be scaled and drawn like the shadow bitmap.
            final Drawable directionArrowDrawable = ContextCompat.getDrawable(context, cameraUtils.getTextColorDrawable());
            if (directionArrowDrawable instanceof BitmapDrawable) {
                arrowBitmap = ((BitmapDrawable) directionArrowDrawable).getBitmap();
            } else {
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(directionArrowDrawable.getIntrinsicWidth(), directionArrowDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(bitmapCreateBitmap);
                directionArrowDrawable.setBounds(0, 0, canvas2.getWidth(), canvas2.getHeight());
                directionArrowDrawable.draw(canvas2);
                arrowBitmap = bitmapCreateBitmap;
            }

            final Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_direction_arrow_shadow_thick);
            arrowShadowBitmap = decodeResource;
            // Rotation replaces AppState's bitmap with a rotated copy, so every size and position
            // below uses the rotated dimensions; a 90° turn swaps width and height.
            if (AppState.imageRotation != 0.0f) {
                final Matrix matrix = new Matrix();
                matrix.postRotate(AppState.imageRotation);
                Log.d("mylog", "DEGREES of final rotation in imageprocessor: " + AppState.imageRotation);
                final Bitmap bitmap5 = Bitmap.createBitmap(AppState.getBitmapCaptured(), 0, 0, AppState.getBitmapCaptured().getWidth(), AppState.getBitmapCaptured().getHeight(), matrix, true);
                AppState.bitmapCaptured = bitmap5;
            }

            final float height = AppState.getBitmapCaptured().getHeight();
            final float width = AppState.getBitmapCaptured().getWidth();

            // The text unit is the image height divided by a resource dividend chosen by
            // orientation (height <= width counts as landscape, squares included) and by the 16:9
            // setting; e.g. a height of 3000 and a dividend of 100 give 30.
            final float f_textDivisionFactor = height / (height <= width
                    ? "16_9".equals(AppState.getDefaultPreferences().getString("aspect_ratio_photo", ""))
                    ? context.getResources().getInteger(R.integer.text_size_landscape_dividend_16_9)
                    : context.getResources().getInteger(R.integer.text_size_landscape_dividend_4_3)
                    : "16_9".equals(AppState.getDefaultPreferences().getString("aspect_ratio_photo", ""))
                    ? context.getResources().getInteger(R.integer.text_size_portrait_dividend_16_9)
                    : context.getResources().getInteger(R.integer.text_size_portrait_dividend_4_3));

            final float scaleFactorImageProcessor = cameraUtils.getScaleForSize(AppState.getDefaultPreferences().getInt("watermark_logo_size", context.getResources().getInteger(R.integer.default_logo_size)));
            // The user's text size setting scales that unit; e.g. a scale of 1.2 on 30 gives 36 px
            // text, 43.2 px lines and 18 px margins.
            final float f_textfontsize = cameraUtils.getScaleForSize(AppState.getDefaultPreferences().getInt("watermark_text_size", context.getResources().getInteger(R.integer.default_text_size))) * f_textDivisionFactor;
            textSize = f_textfontsize;
            //lineHeight is the value used to determine the linebreak text position
            lineHeight = 1.2f * f_textfontsize;
            final float textSizeDivisor = 2;
            sideMargin = topMargin = f_textfontsize / textSizeDivisor;

            /* CAUTION! THIS BELOW WILL ACT AS IF THERE IS AN INTEGER DIVISION. CAUTION! */
            final double paintAndLogoWidth = (double) f_textDivisionFactor * (context.getResources().getInteger(R.integer.logo_size_dividend) / 10) * scaleFactorImageProcessor * 1.3 * 2.0;

            // Direction sizes follow the text size, e.g. 40 px text gives an 88 px square arrow,
            // 60 px direction text, 28 px azimuth text and a gap equal to the side margin.
            if (directionEnabled) {
                final float textSizeValue = textSize;
                arrowHeight = arrowWidth = 2.2f * textSizeValue;
                directionTextSize = textSizeValue * 1.5f;
                arrowGap = sideMargin;
                if (getPrefs().getBoolean("directionAzimuthPref", false)) {
                    azimuthTextSize = textSize * 0.7f;
                }
            }

            // file name parts in the order chosen in the settings
            final String[] Value = new String[8];
            // Each part goes to the slot its position preference names; the positions must be
            // distinct values from 0 to 7, since an unfilled slot stays null.
            Value[getPrefs().getInt("project_file_name_position", 0)] = AppState.projectPart;
            Value[getPrefs().getInt("company_file_name_position", 1)] = AppState.companyPart;
            Value[getPrefs().getInt("reference_file_name_position", 2)] = AppState.filePrefix;
            Value[getPrefs().getInt("notes_file_name_position", 3)] = AppState.fileSuffix;
            Value[getPrefs().getInt("direction_file_name_position", 4)] = AppState.directionPart;
            Value[getPrefs().getInt("altitude_file_name_position", 5)] = AppState.altitudePart;
            Value[getPrefs().getInt("coordinates_accuracy_file_name_position", 6)] = AppState.coordinatesPart;
            Value[getPrefs().getInt("date_time_file_name_position", 7)] = AppState.dateTimePart;

            // drop the trailing separator of the last non-empty part
            int lastIndexOfText = 7;
            // Walks back from slot 7 to the last part with text; at least one part must be
            // non-empty, and every slot it reaches must be non-null.
            while (Value[lastIndexOfText].length() == 0) {
                lastIndexOfText--;
            }
            final String lastPart = Value[lastIndexOfText];
            // Assumes each part ends with a one-character separator, e.g. "Site_" becomes "Site".
            Value[lastIndexOfText] = lastPart.substring(0, lastPart.length() - 1);

            // Name for the copy without a watermark: a fixed "IMG2_" prefix, with no stripping of
            // leading separators.
            final String secondaryFileName = new StringBuilder().append("IMG2_").append(Value[0]).append(Value[1]).append(Value[2]).append(Value[3])
                    .append(Value[4]).append(Value[5]).append(Value[6]).append(Value[7]).append(".jpg").toString();
            String fileName = new StringBuilder().append(Value[0]).append(Value[1]).append(Value[2]).append(Value[3]).append(Value[4])
                    .append(Value[5]).append(Value[6]).append(Value[7]).append(".jpg").toString();

            // strip leading separators
            while (fileName.substring(0, 1).equals("_") || fileName.substring(0, 1).equals(" ")) {
                // The ".jpg" suffix guarantees a character that is not a separator, so this loop
                // always ends; e.g. "_Site.jpg" becomes "Site.jpg".
                fileName = fileName.substring(1);
            }

            // The plain copy is saved before the canvas exists, because drawing writes into this
            // same bitmap; it is skipped for image capture requests, and showPath false keeps its
            // location out of prefs.
            if (AppState.getDefaultPreferences().getBoolean("double_photo", false) && !AppState.isImageCaptureRequest) {
                saveImage(AppState.getBitmapCaptured(), AppState.folderPathNoWatermark, intPrefsOld, secondaryFileName, false, context);
                TimeUnit.MILLISECONDS.sleep(500L);
            }

            // From here every draw call alters AppState's bitmap; Canvas needs that bitmap to be
            // mutable.
            watermarkCanvas = new Canvas(AppState.getBitmapCaptured());

            // The logo is fitted into a square of paintAndLogoWidth, whose resource quotient is
            // truncated by integer division, e.g. a dividend of 25 contributes 2.
            final Bitmap scaledLogo = AppState.scope.scaleBitmapToFit(logo2, paintAndLogoWidth, paintAndLogoWidth);
            arrowBitmap = AppState.scope.scaleBitmapToFit(arrowBitmap, arrowWidth, arrowHeight);
            arrowShadowBitmap = AppState.scope.scaleBitmapToFit(arrowShadowBitmap, arrowWidth, arrowHeight);

            getWatermarkCanvas().drawBitmap(AppState.getBitmapCaptured(), 0.0f, 0.0f, (Paint) null);
            // The size and typeface must be set before wrapText, which measures with the paint as
            // it stands.
            paint.setTextSize(textSize);
            paint.setColor(AppState.getDefaultPreferences().getInt("watermark_text_colour", ContextCompat.getColor(context, R.color.white)));
            paint.setStyle(Paint.Style.FILL);
            // Style 0 is Typeface.NORMAL, undoing the bold that drawDirectionLabel left on the
            // shared paint for a previous photo.
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));

            // All eight fields are wrapped even when disabled. The enabled flag only controls
            // whether a field can widen or heighten the background.
            final String[] arrayNotesTextLines = wrapText(AppState.notesCaption, height, width, notesEnabled);
            final String[] arrayReferenceTextLines = wrapText(AppState.referenceCaption, height, width, referenceEnabled);
            final String[] arrayProjectTextLines = wrapText(AppState.logoPathValue, height, width, projectEnabled);
            final String[] arrayCompanyTextLines = wrapText(AppState.logoLabelValue, height, width, companyEnabled);
            final String[] arrayAddressTextLines = wrapText(AppState.mapLabelValue, height, width, addressEnabled);
            final String[] arrayAltitudeTextLines = wrapText(AppState.mapNameValue, height, width, altitudeEnabled);
            final String[] arrayCoordinateValueTextLines = wrapText(AppState.coordinatesFileText, height, width, coordinatesEnabled);
            final String[] arrayDateFormatPatternTextLines = wrapText(AppState.mapTextValue, height, width, dateTimeEnabled);

            // A quarter of the text size pads the background on each side, e.g. 10 px for 40 px
            // text.
            final float f_textPositionVerticalAdd = textSize / 4;
            // Example: with 40 px text and 20 px margins on a 1000 px wide image, a widest line of
            // 500 gives 20 + 500 = 520 px, while 900 exceeds 800 and gives 20 + 960 = 980 px.
            final int maxWidth = maxTextWidth;
            final double widthDouble = width;
            // background width: the widest line, limited when it is wider than 80% of the image
            final float textBackgroundWidth = textSizeDivisor * f_textPositionVerticalAdd
                    + (maxWidth > 0.8 * widthDouble ? width - sideMargin * textSizeDivisor : maxWidth);

            // Bottom corners loop over slots 7 down to 0 and top corners over 0 up to 7, so in
            // every layout slot 0 is the topmost field and slot 7 the lowest.
            final String str2 = AppState.getDefaultPreferences().getString(prefsSettingsValue, "watermark_bottom_left");
            if ("watermark_bottom_left".equals(str2)) {
                paint.setTextAlign(Paint.Align.LEFT);
                final float margin = sideMargin;
                textX = margin;
                // The first baseline sits one top margin above the bottom edge, and the box spans
                // lineCount lines up from the image bottom; e.g. a height of 3000, margin 20, five
                // 48 px lines and padding 10 give top 2750 and bottom 2990.
                final float bottom = textY = height - topMargin;
                drawBackground(context, (int) (height - lineCount * lineHeight - f_textPositionVerticalAdd),
                        (int) (bottom + f_textPositionVerticalAdd), (int) (margin - f_textPositionVerticalAdd),
                        (int) (textBackgroundWidth + margin - f_textPositionVerticalAdd));
                // For each slot the chain takes the first field whose position equals it; if that
                // field is off, the slot stays empty, and a second field with the same position is
                // never drawn.
                for (int i3 = 7; i3 >= 0; i3--) {
                    if (i3 == getPrefs().getInt("company_watermark_position", 0)) {
                        if (companyEnabled) {
                            drawTextLines(arrayCompanyTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("project_watermark_position", 1)) {
                        if (projectEnabled) {
                            drawTextLines(arrayProjectTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("reference_watermark_position", 2)) {
                        if (referenceEnabled) {
                            drawTextLines(arrayReferenceTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("notes_watermark_position", 3)) {
                        if (notesEnabled) {
                            drawTextLines(arrayNotesTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("date_time_watermark_position", 4)) {
                        if (dateTimeEnabled) {
                            drawTextLines(arrayDateFormatPatternTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("coordinates_accuracy_watermark_position", 5)) {
                        if (coordinatesEnabled) {
                            drawTextLines(arrayCoordinateValueTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("altitude_watermark_position", 6)) {
                        if (altitudeEnabled) {
                            drawTextLines(arrayAltitudeTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("address_watermark_position", 7) && addressEnabled) {
                        drawTextLines(arrayAddressTextLines);
                    }
                }
                if (logoEnabled) {
                    // After the lines, textY is one lineHeight above the top baseline, so the
                    // logo's bottom edge rests there and the logo sits above the text block.
                    getWatermarkCanvas().drawBitmap(scaledLogo, textX, textY - scaledLogo.getHeight(), (Paint) null);
                }
                if (directionEnabled) {
                    // The direction label goes to the opposite bottom corner, centred half an
                    // arrow width in from the right margin.
                    drawDirectionLabel(width - sideMargin - arrowWidth / textSizeDivisor, height - topMargin);
                }
            } else if ("watermark_bottom_right".equals(str2)) {
                paint.setTextAlign(Paint.Align.RIGHT);
                // Right alignment makes textX the right edge of each line; the box runs from
                // rightEdge - textBackgroundWidth to textX plus the padding.
                final float right = textX = width - sideMargin;
                final float bottom = textY = height - topMargin;
                final float top = height - lineCount * lineHeight - f_textPositionVerticalAdd;
                final float rightEdge = right + f_textPositionVerticalAdd;
                drawBackground(context, (int) top, (int) (bottom + f_textPositionVerticalAdd),
                        (int) (rightEdge - textBackgroundWidth), (int) rightEdge);
                for (int i3 = 7; i3 >= 0; i3--) {
                    if (i3 == getPrefs().getInt("company_watermark_position", 0)) {
                        if (companyEnabled) {
                            drawTextLines(arrayCompanyTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("project_watermark_position", 1)) {
                        if (projectEnabled) {
                            drawTextLines(arrayProjectTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("reference_watermark_position", 2)) {
                        if (referenceEnabled) {
                            drawTextLines(arrayReferenceTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("notes_watermark_position", 3)) {
                        if (notesEnabled) {
                            drawTextLines(arrayNotesTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("date_time_watermark_position", 4)) {
                        if (dateTimeEnabled) {
                            drawTextLines(arrayDateFormatPatternTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("coordinates_accuracy_watermark_position", 5)) {
                        if (coordinatesEnabled) {
                            drawTextLines(arrayCoordinateValueTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("altitude_watermark_position", 6)) {
                        if (altitudeEnabled) {
                            drawTextLines(arrayAltitudeTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("address_watermark_position", 7) && addressEnabled) {
                        drawTextLines(arrayAddressTextLines);
                    }
                }
                if (logoEnabled) {
                    // The logo's right edge lines up with the text's right edge.
                    getWatermarkCanvas().drawBitmap(scaledLogo, textX - scaledLogo.getWidth(), textY - scaledLogo.getHeight(), (Paint) null);
                }
                if (directionEnabled) {
                    final float directionY = height - topMargin;
                    drawDirectionLabel(arrowWidth / textSizeDivisor + sideMargin, directionY);
                }
            } else if ("watermark_top_left".equals(str2)) {
                paint.setTextAlign(Paint.Align.LEFT);
                final float margin = sideMargin;
                textX = margin;
                final float top = topMargin;
                // Top corners start the first baseline one text size below the top margin, so the
                // first line's glyphs begin near the margin.
                textY = textSize + top;
                // The box covers lineCount lines down from the top margin, padded by a quarter
                // text size above and below.
                drawBackground(context, (int) (top - f_textPositionVerticalAdd),
                        (int) (lineCount * lineHeight + top + f_textPositionVerticalAdd),
                        (int) (margin - f_textPositionVerticalAdd),
                        (int) (textBackgroundWidth + margin - f_textPositionVerticalAdd));
                for (int i3 = 0; i3 <= 7; i3++) {
                    if (i3 == getPrefs().getInt("company_watermark_position", 0)) {
                        if (companyEnabled) {
                            drawTextLines(arrayCompanyTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("project_watermark_position", 1)) {
                        if (projectEnabled) {
                            drawTextLines(arrayProjectTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("reference_watermark_position", 2)) {
                        if (referenceEnabled) {
                            drawTextLines(arrayReferenceTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("notes_watermark_position", 3)) {
                        if (notesEnabled) {
                            drawTextLines(arrayNotesTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("date_time_watermark_position", 4)) {
                        if (dateTimeEnabled) {
                            drawTextLines(arrayDateFormatPatternTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("coordinates_accuracy_watermark_position", 5)) {
                        if (coordinatesEnabled) {
                            drawTextLines(arrayCoordinateValueTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("altitude_watermark_position", 6)) {
                        if (altitudeEnabled) {
                            drawTextLines(arrayAltitudeTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("address_watermark_position", 7) && addressEnabled) {
                        drawTextLines(arrayAddressTextLines);
                    }
                }
                if (logoEnabled) {
                    // After the lines, textY is one lineHeight below the last baseline; the logo's
                    // top is placed half a text size above that, which puts the logo under the
                    // text.
                    getWatermarkCanvas().drawBitmap(scaledLogo, textX, textY - textSize * 0.5f, (Paint) null);
                }
                if (directionEnabled) {
                    final float gap = azimuthTextSize * 0.2f;
                    // Places the arrow's top exactly at topMargin, because drawDirectionLabel
                    // subtracts directionTextSize and 0.9 * arrowHeight again; e.g. 79.2 + 20 + 60
                    // = 159.2 gives an arrow top of 20. With azimuth on, the added azimuthTextSize
                    // + gap cancels the lift that drawDirectionLabel applies.
                    final float directionY = arrowHeight * 0.9f + topMargin + directionTextSize;
                    final float labelY = getPrefs().getBoolean("directionAzimuthPref", false) ? directionY + (azimuthTextSize + gap) : directionY;
                    drawDirectionLabel(width - sideMargin - arrowWidth / textSizeDivisor, labelY);
                }
            } else {
                // watermark_top_right and any other value
                paint.setTextAlign(Paint.Align.RIGHT);
                final float right = textX = width - sideMargin;
                final float top = topMargin;
                textY = textSize + top;
                final float bottom = lineCount * lineHeight + top + f_textPositionVerticalAdd;
                final float rightEdge = right + f_textPositionVerticalAdd;
                drawBackground(context, (int) (top - f_textPositionVerticalAdd), (int) bottom,
                        (int) (rightEdge - textBackgroundWidth), (int) rightEdge);
                for (int i3 = 0; i3 <= 7; i3++) {
                    if (i3 == getPrefs().getInt("company_watermark_position", 0)) {
                        if (companyEnabled) {
                            drawTextLines(arrayCompanyTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("project_watermark_position", 1)) {
                        if (projectEnabled) {
                            drawTextLines(arrayProjectTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("reference_watermark_position", 2)) {
                        if (referenceEnabled) {
                            drawTextLines(arrayReferenceTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("notes_watermark_position", 3)) {
                        if (notesEnabled) {
                            drawTextLines(arrayNotesTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("date_time_watermark_position", 4)) {
                        if (dateTimeEnabled) {
                            drawTextLines(arrayDateFormatPatternTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("coordinates_accuracy_watermark_position", 5)) {
                        if (coordinatesEnabled) {
                            drawTextLines(arrayCoordinateValueTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("altitude_watermark_position", 6)) {
                        if (altitudeEnabled) {
                            drawTextLines(arrayAltitudeTextLines);
                        }
                    } else if (i3 == getPrefs().getInt("address_watermark_position", 7) && addressEnabled) {
                        drawTextLines(arrayAddressTextLines);
                    }
                }
                if (logoEnabled) {
                    getWatermarkCanvas().drawBitmap(scaledLogo, textX - scaledLogo.getWidth(), textY - textSize * 0.5f, (Paint) null);
                }
                if (directionEnabled) {
                    final float gap = azimuthTextSize * 0.2f;
                    final float directionY = arrowHeight * 0.9f + topMargin + directionTextSize;
                    final float labelY = getPrefs().getBoolean("directionAzimuthPref", false) ? directionY + (azimuthTextSize + gap) : directionY;
                    drawDirectionLabel(arrowWidth / textSizeDivisor + sideMargin, labelY);
                }
            }

            // The signature goes to the corner away from the text: bottom right for top layouts
            // and any other position value, top right for bottom layouts.
            if (AppState.getDefaultPreferences().getBoolean("watermark_surveycam_signature", false)) {
                if (!"watermark_bottom_left".equals(AppState.getDefaultPreferences().getString(prefsSettingsValue, "watermark_bottom_left"))
                        && !"watermark_bottom_right".equals(AppState.getDefaultPreferences().getString(prefsSettingsValue, "watermark_bottom_left"))) {
                    // watermark at the top: signature in the bottom right corner
                    final Bitmap bitmapSignatureBottom = BitmapFactory.decodeResource(context.getResources(), R.drawable.signature_bottom);
                    // height / 10 in portrait and height / 6 otherwise, e.g. 400 px for a portrait
                    // image 4000 px tall.
                    final double signatureBottomSize = height / (height > width ? 10 : 6);
                    final Bitmap resultBitmap4 = AppState.scope.scaleBitmapToFit(bitmapSignatureBottom, signatureBottomSize, signatureBottomSize);
                    getWatermarkCanvas().drawBitmap(resultBitmap4, (float) (widthDouble - signatureBottomSize), (float) (height - signatureBottomSize), (Paint) null);
                } else {
                    // watermark at the bottom: signature in the top right corner
                    final Bitmap bitmapSignatureTop = BitmapFactory.decodeResource(context.getResources(), R.drawable.signature_top);
                    final double signatureTopSize;
                    // This is the shorter side divided by 6, e.g. a 3000 x 4000 portrait image
                    // gives 500 px.
                    if (height > width) {
                        signatureTopSize = width / 6;
                    } else {
                        signatureTopSize = height / 6;
                    }
                    final Bitmap resultBitmap3 = AppState.scope.scaleBitmapToFit(bitmapSignatureTop, signatureTopSize, signatureTopSize);
                    getWatermarkCanvas().drawBitmap(resultBitmap3, (float) (widthDouble - signatureTopSize), 0.0f, (Paint) null);
                }
            }

            // Image capture requests without an output target stop here: the drawn bitmap stays in
            // AppState, nothing is written and the note fields are not cleared.
            if (AppState.isImageCaptureRequest && !AppState.hasCaptureOutput) {
                return;
            }
            // showPath is true here, so saveImage records the new image's location in prefs.
            saveImage(AppState.getBitmapCaptured(), AppState.folderPath, intPrefsOld, fileName, true, context);
            // The task runs on its own thread with this instance; the 200 ms sleep holds this
            // thread before the note fields are cleared.
            new Thread(new PhotoSaveTask(this, context, 7)).start();
            TimeUnit.MILLISECONDS.sleep(200L);
            // Resets the note and the default reference to empty after each saved photo.
            AppState.note = "";
            AppState.referenceDefault = "";
        } catch (Throwable throwable) {
            // Checked exceptions, such as InterruptedException from the sleeps or IOException,
            // leave unchanged but undeclared.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Compresses bmp to JPEG and writes it to folderPrefLocation/filePath, or to the capture
     * output Uri for image capture requests, then adds EXIF. A null MediaStore Uri or a null
     * stream ends the call silently with nothing written.
     */
    public final void saveImage(Bitmap bmp, String folderPrefLocation, int saveQualityFactor, String filePath, boolean showPath, Context context) {
        try {
            Log.d("mylog", "Image saving is run in thread: " + Thread.currentThread().getName());
            // This path is used only by the EXIF step for releases before API 29.
            String fullPath = folderPrefLocation + "/" + filePath;
            File parentFile = new File(folderPrefLocation);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            ContentResolver content = context.getContentResolver();
            OutputStream outstream;
            Uri imageUri;

            // API 29 and later go through MediaStore with folderPrefLocation as RELATIVE_PATH;
            // earlier releases write the file directly.
            if (Build.VERSION.SDK_INT >= 29) {
                Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, filePath);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, folderPrefLocation);

                // Capture requests write into the Uri supplied with the request instead of
                // inserting a new row.
                if (AppState.isImageCaptureRequest) {
                    imageUri = AppState.captureOutputUri;
                } else {
                    imageUri = context.getContentResolver().insert(collection, contentValues);
                    if (imageUri == null) {
                        return;
                    }
                }
                outstream = content.openOutputStream(imageUri);
                if (outstream == null) {
                    return;
                }

                // For the main image, the inserted row's _ID and BUCKET_ID are stored in prefs; if
                // the cursor had several rows, the last one wins.
                if (showPath && !AppState.isImageCaptureRequest) {
                    Cursor cursor = content.query(imageUri, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        long id = 0L;
                        long bucketId = 0L;
                        while (cursor.moveToNext()) {
                            String idIndex = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            id = Long.parseLong(idIndex);
                            String bucketIndex = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                            bucketId = Long.parseLong(bucketIndex);
                        }
                        getPrefs().edit().putLong("imageId", id).apply();
                        getPrefs().edit().putLong("bucketId", bucketId).apply();
                        Log.d("mylog", "bucketId: " + bucketId);
                        Log.d("mylog", "id: " + id);
                        Log.d("mylog", "uri from saved image: " + imageUri);
                        cursor.close();
                    }
                }
            } else {
                // Before API 29 the file is created at the folder path, and for the main image its
                // absolute path goes to AppState and prefs.
                if (!AppState.isImageCaptureRequest) {
                    File imgFile = new File(folderPrefLocation, filePath);
                    imgFile.createNewFile();
                    outstream = new FileOutputStream(imgFile);
                    if (showPath && !AppState.isImageCaptureRequest) {
                        String absolutePath = imgFile.getAbsolutePath();
                        AppState.savedImagePath = absolutePath;
                        Log.d("mylog", absolutePath);
                        getPrefs().edit().putString("imagePath", AppState.savedImagePath).apply();
                    }
                } else {
                    outstream = context.getContentResolver().openOutputStream(AppState.captureOutputUri);
                }
                // No Uri exists on this branch; the EXIF step below returns before it would read
                // one.
                imageUri = null;
            }

            // The quality comes from the compression setting; Bitmap.compress accepts 0 to 100.
            try {
                // Compression errors are printed and rethrown. The stream is still closed and the
                // EXIF step does not run.
                bmp.compress(Bitmap.CompressFormat.JPEG, saveQualityFactor, outstream);
                outstream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                outstream.close();
            }

            // EXIF write failures are ignored
            try {
                // Files before API 29 are tagged by path, each method on its own ExifInterface so
                // the second reads what the first saved, and the media scanner is told about the
                // new file.
                if (Build.VERSION.SDK_INT < 29) {
                    writeExifTags(new ExifInterface(fullPath), context);
                    writeUserExif(new ExifInterface(fullPath));
                    MediaScannerConnection.scanFile(context, new String[]{fullPath}, null, null);
                    return;
                }
                // API 29 and later tag through read-write descriptors; writeUserExif gets a second
                // descriptor opened after writeExifTags has saved, so its ExifInterface starts
                // from the updated file.
                try (InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
                     ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(imageUri, "rw")) {
                    FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                    writeExifTags(new ExifInterface(fileDescriptor), context);
                    try (ParcelFileDescriptor descriptor1 = context.getContentResolver().openFileDescriptor(imageUri, "rw")) {
                        FileDescriptor fileDescriptor1 = descriptor1.getFileDescriptor();
                        writeUserExif(new ExifInterface(fileDescriptor1));
                    }
                }
            } catch (Exception e) {
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable leaves unchanged; callers
        // infer T as an unchecked type and write throw sneakyThrow(t), and the method never
        // actually returns.
        throw (T) thrown;
    }
}
