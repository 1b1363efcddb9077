/*
 * Turns the current WGS84 position held in AppState into display text for the coordinate system
 * chosen in preferences, and holds a set of unrelated static helpers and constants.
 * formatCoordinates switches on the coordinateSystemPref value. Decimal and degree forms are built
 * with DecimalFormat and DegreeFormatter, UTM is computed inline by toUtm, MGRS and USNG come from
 * i4.f_2.mgrsFromLatLon, and grid systems are described by EPSG codes with proj parameter strings.
 * toUtm and convertToProjection write easting and northing into the AppState fields lastPhotoPath
 * and addressText, and the projected cases read those fields back when building text. The static
 * preference arrays must be assigned before formatting, because their getters throw while they are
 * unset. The other helpers cover a camera quirk list, a deep Bundle comparison, guarded trace
 * sections, editor hint lookup, task completion and argument checks.
 */
package app.coordinates;

import a7.ga_2;

import app.util.FetchResultLogger;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.n1_2;

import com.google.android.gms.common.api.Status;

import h7.s2_2;
import h7.t2_2;
import h7.u2_2;

import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import ad.container.i4_2;

import app.listeners.AppState;

import storage.DegreeFormatter;

import t.v_2;

import app.bridge.a32;
import app.bridge.ed0;
import app.bridge.gh0;
import app.bridge.gn0;
import app.bridge.jm0;
import app.bridge.mv;
import app.bridge.oj;
import app.bridge.we0;

import v.r_2;

import z.e1_2;

/**
 * Every field is static, so the instances declared below carry no state of their own and behave
 * alike. Among the instance methods, formatCoordinates, toUtm and convertToProjection read and
 * write only static data in this class and in AppState.
 */
public class CoordinateUtils implements h_2, a32, s2_2, i4_2, gn0 {

    public static String firstCaption = "";
    public static String secondCaption = "";
    public static String thirdCaption = "";
    public static String fourthCaption = "";
    public static String fifthCaption = "";
    public static String sixthCaption = "";
    public static String seventhCaption = "";
    public static int firstNumber;
    public static int secondNumber;
    public static int thirdNumber;
    public static int fourthNumber;
    public static int fifthNumber;
    public static int sixthNumber;
    public static int seventhNumber;
    public static int eighthNumber;
    public static int ninthNumber;
    public static int tenthNumber;
    public static int eleventhNumber;
    /**
     * formatCoordinates reads northLabel, eastLabel and zoneLabel at call time, so reassigning one
     * changes every later string that uses it.
     */
    public static String northLabel = "N";
    public static String eastLabel = "E";
    public static String westLabel = "W";
    public static String southLabel = "S";
    /**
     * Appended straight after the rounded accuracy number with no space between them, so "5" plus
     * "m" gives "5m".
     */
    public static String meterUnit = "m";
    public static String feetUnit = "ft";
    public static String zoneLabel = "Zone";
    public static String[] optionArrayRes;
    /**
     * These preference arrays stay null until assigned. Their getters below never return null and
     * throw instead. Assign them before formatCoordinates runs, because it reads the first
     * coordinates entry as its default.
     */
    public static String[] dateTimePrefArrayRes;
    public static String[] coordinatesPrefArrayRes;
    public static String[] coordinatesCaptionArrayRes;
    public static Drawable cachedDrawable;
    public static String eighthCaption = "";
    public static String ninthCaption = "";
    public static String tenthCaption = "";
    public static final int[] spectrumPaletteAttrs = {com.dratara.survey.cam.R.attr.spectrum_autoPadding,
            com.dratara.survey.cam.R.attr.spectrum_colors, com.dratara.survey.cam.R.attr.spectrum_columnCount,
            com.dratara.survey.cam.R.attr.spectrum_outlineWidth};
    public static final int[] spectrumPreferenceAttrs = {com.dratara.survey.cam.R.attr.spectrum_closeOnSelected,
            com.dratara.survey.cam.R.attr.spectrum_colors, com.dratara.survey.cam.R.attr.spectrum_columnCount,
            com.dratara.survey.cam.R.attr.spectrum_outlineWidth};
    /**
     * instance, sharedInstance and defaultInstance are three distinct objects. The class has no
     * instance fields, so any of them can be used with its methods.
     */
    public static final CoordinateUtils instance = new CoordinateUtils();
    public static final int[] animatedStateListDrawableAttrs = {android.R.attr.dither, android.R.attr.visible,
            android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration,
            android.R.attr.exitFadeDuration};
    public static final int[] animatedStateListItemAttrs = {android.R.attr.id, android.R.attr.drawable};
    public static final int[] animatedStateListTransitionAttrs = {android.R.attr.drawable, android.R.attr.toId,
            android.R.attr.fromId, android.R.attr.reversible};
    public static final k8.e_2 defaultEntry = new k8.e_2();
    public static final mv zeroModeFunction = new mv(0);
    public static final we0 oneModeFunction = new we0(1);
    public static final CoordinateUtils sharedInstance = new CoordinateUtils();
    public static final gh0 oneModeTransform = new gh0(1);
    public static final ed0 threeModeFunction = new ed0(3);
    public static final CoordinateUtils defaultInstance = new CoordinateUtils();
    public static final int[] channelCountTable = {1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
    public static final int[] sampleRateTable = {-1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000,
            24000, 48000, -1, -1};
    public static final int[] bitrateTable = {64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152,
            1280, 1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680};

    /**
     * Collects the quirk objects that apply to one camera, in a fixed order. The choice depends on
     * the camera's reported hardware level, its lens direction, and the Build brand, model and
     * device strings. Each check is independent, so one device can collect several quirks, and a
     * device that matches none gets an empty list passed to e1_2.
     */
    public static e1_2 buildQuirks(v_2 cameraCharacteristics) {
        ArrayList arrayList = new ArrayList();
        // INFO_SUPPORTED_HARDWARE_LEVEL value 2 is the LEGACY level. A null result, when the key
        // is not reported, skips the quirk instead of unboxing null.
        Integer integer = cameraCharacteristics.a(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        int matched = 1;
        boolean isLegacy = integer != null && integer.intValue() == 2;
        if (isLegacy) {
            // Legacy-level cameras always get both v.a_2 here and v.d_2 further down, and each is
            // given the characteristics wrapper.
            arrayList.add(new v.a_2(cameraCharacteristics));
        }
        Integer integer2 = cameraCharacteristics.a(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // Only legacy-level cameras running API level 21 qualify. The hardware level is read again
        // here, and each read is null-checked on its own.
        boolean isLegacyOnApi21 = integer2 != null && integer2.intValue() == 2 && Build.VERSION.SDK_INT == 21;
        if (isLegacyOnApi21) {
            arrayList.add(new v.b_2());
        }
        // Locale.US keeps the lowercase and uppercase conversions independent of the user's
        // locale. Without it, identifiers containing an i could change under locales with special
        // casing rules, such as Turkish.
        boolean contains = v.l_2.a.contains(Build.DEVICE.toLowerCase(Locale.US));
        if (contains) {
            arrayList.add(new v.l_2());
        }
        Integer integer3 = cameraCharacteristics.a(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        boolean isLegacyLevel = integer3 != null && integer3.intValue() == 2;
        if (isLegacyLevel) {
            arrayList.add(new v.d_2(cameraCharacteristics));
        }
        // LENS_FACING value 1 is the back-facing lens, so these Samsung model lists add a quirk
        // only for the rear camera.
        if ("SAMSUNG".equals(Build.BRAND.toUpperCase(Locale.US)) && v.k_2.a.contains(Build.MODEL.toUpperCase(Locale.US)) && cameraCharacteristics.a(CameraCharacteristics.LENS_FACING).intValue() == 1) {
            arrayList.add(new v.k_2());
        }
        if ("SAMSUNG".equals(Build.BRAND.toUpperCase(Locale.US)) && v.e_2.a.contains(Build.MODEL.toUpperCase(Locale.US)) && cameraCharacteristics.a(CameraCharacteristics.LENS_FACING).intValue() == 1) {
            arrayList.add(new v.e_2());
        }
        // && binds tighter than ||, so this condition matches exactly three brand and model pairs,
        // each compared without regard to case.
        if ("motorola".equalsIgnoreCase(Build.BRAND) && "MotoG3".equalsIgnoreCase(Build.MODEL) || "samsung".equalsIgnoreCase(Build.BRAND) && "SM-G532F".equalsIgnoreCase(Build.MODEL) || "samsung".equalsIgnoreCase(Build.BRAND) && "SM-J700F".equalsIgnoreCase(Build.MODEL)) {
            arrayList.add(new r_2());
        }
        // The ternary yields 1 only when the uppercased model is in v.c_2.a and the lens faces
        // back, so the quirk needs both conditions.
        if ((!v.c_2.a.contains(Build.MODEL.toUpperCase(Locale.US)) || cameraCharacteristics.a(CameraCharacteristics.LENS_FACING).intValue() != 1 ? 0 : matched) != 0) {
            arrayList.add(new v.c_2());
        }
        return new e1_2(arrayList);
    }

    /**
     * throw null raises a NullPointerException if i4.f_2.s returns normally. Callers therefore
     * receive either the array or an exception, never null. The two getters below follow the same
     * pattern.
     */
    public static final String[] getDateTimePrefArray() {
        String[] strArr = dateTimePrefArrayRes;

        if (strArr != null) {
            return strArr;
        }
        i4.f_2.s("dateTimePrefArrayRes");

        throw null;
    }

    public static final String[] getCoordinatesPrefArray() {
        String[] strArr = coordinatesPrefArrayRes;

        if (strArr != null) {
            return strArr;
        }
        i4.f_2.s("coordinatesPrefArrayRes");

        throw null;
    }

    public static final String[] getCoordinatesCaptionArray() {
        String[] strArr = coordinatesCaptionArrayRes;

        if (strArr != null) {
            return strArr;
        }
        i4.f_2.s("coordinatesCaptionArrayRes");

        throw null;
    }

    public static final String getNorthLabel() {
        return northLabel;
    }

    public static final String getEastLabel() {
        return eastLabel;
    }

    public static final String getZoneLabel() {
        return zoneLabel;
    }

    // Merges two strings character by character; the first may be at most one character longer.
    public static String interleave(String first, String second) {
        // Rejects a second string longer than the first, or a first string more than one character
        // longer. For "ace" and "bd" the loop emits a, b, c, d, e, and on the last index it skips
        // the second string because that string has run out.
        int lengthDiff = first.length() - second.length();
        if (lengthDiff < 0 || lengthDiff > 1) throw new IllegalArgumentException("Invalid input received");
        StringBuilder stringBuilder = new StringBuilder(first.length() + second.length());
        int i = 0;
        while (i < first.length()) {
            stringBuilder.append(first.charAt(i));
            if (second.length() > i) {
                stringBuilder.append(second.charAt(i));
            }
            ++i;
        }
        return stringBuilder.toString();
    }

    /**
     * Fills EditorInfo.hintText from the nearest n1_2 ancestor of the view when no hint is set
     * yet, and leaves an existing hint untouched. It always returns the connection it was given,
     * and a null connection skips the lookup entirely.
     */
    public static InputConnection applyHintText(InputConnection inputConnection, EditorInfo editorInfo, View view) {
        if (inputConnection != null) {
            if (editorInfo.hintText != null) {
                return inputConnection;
            }
            ViewParent parent = view.getParent();
            // The walk stops at the first parent that is not a View, such as a root's non-View
            // parent or null. A view with no n1_2 ancestor therefore keeps a null hint.
            while (parent instanceof View) {
                if (parent instanceof n1_2) {
                    editorInfo.hintText = ((n1_2) parent).a();
                    return inputConnection;
                }
                parent = parent.getParent();
            }
        }
        return inputConnection;
    }

    /**
     * Settles a task source from a Status. When the status field s is zero or less, the task
     * succeeds with the given object. Otherwise it fails with an i6.b_2 built from the status.
     */
    public static void completeTask(Status status, Object object, n7.j_2 taskSource) {
        if (status.s <= 0) {
            taskSource.a.t(object);
            return;
        }
        i6.b_2 exception = new i6.b_2(status);
        taskSource.a.s(exception);
    }

    /**
     * Returns the value unchanged when it is strictly positive. requirePositive(0, "count") throws
     * IllegalArgumentException with the message "count > 0 required but it was 0".
     */
    public static int requirePositive(int value, String name) {
        if (value > 0) {
            return value;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(name);
            stringBuilder.append(" > 0 required but it was ");
            stringBuilder.append(value);
            throw new IllegalArgumentException(stringBuilder.toString());
        }
    }

    /**
     * android.os.Trace appeared in API level 18, and a section is opened only when oj.a is at
     * least 18. Each traceBegin should be matched by traceEnd on the same thread, because sections
     * nest per thread.
     */
    public static void traceBegin(String string) {
        if (oj.a >= 18) {
            Trace.beginSection(string);
        }
    }

    /**
     * Compares two Bundles by content, since Bundle does not override equals. It recurses into
     * nested Bundles and walks arrays element by element. Two null bundles count as equal, and a
     * single null does not.
     */
    public static boolean bundlesEqual(Bundle bundle, Bundle bundle2) {
        if (bundle != null && bundle2 != null) {
            // Equal sizes, plus every key of the first bundle being present in the second, mean
            // both hold the same key set. The second bundle's keys therefore need no separate
            // pass.
            if (bundle.size() != bundle2.size()) {
                return false;
            }
            for (String key : bundle.keySet()) {
                if (!bundle2.containsKey(key)) {
                    return false;
                }
                Object value = bundle.get(key);
                Object otherValue = bundle2.get(key);
                if (value != null && otherValue != null) {
                    // A nested Bundle matches only another Bundle with equal content. Any other
                    // type on the other side is a mismatch.
                    if (value instanceof Bundle) {
                        if (otherValue instanceof Bundle && bundlesEqual((Bundle) value, (Bundle) otherValue)) {
                            continue;
                        }
                        return false;
                    }
                    // Both values must be arrays of the same length, and each pair of elements is
                    // checked with k6.m_2.a. Two separate int arrays holding 1 and 2 match here,
                    // although equals on arrays would compare identity.
                    if (value.getClass().isArray()) {
                        int length = Array.getLength(value);
                        if (otherValue.getClass().isArray() && length == Array.getLength(otherValue)) {
                            for (int i = 0; i < length; i++) {
                                if (!k6.m_2.a(Array.get(value, i), Array.get(otherValue, i))) {
                                    return false;
                                }
                            }
                            continue;
                        }
                        return false;
                    }
                    // All other values use the first value's equals, so the comparison is only as
                    // symmetric as that equals implementation.
                    if (value.equals(otherValue)) continue;
                    return false;
                }
                // both values must be null to match; keep checking the remaining keys
                if (value != null || otherValue != null) {
                    return false;
                }
            }
            return true;
        }
        // Reached only when at least one bundle is null, and the result is true only when both are
        // null.
        if (bundle == null) return bundle2 == null;
        return false;
    }

    /**
     * Uses the same API check as traceBegin, so a section is ended only when one could have been
     * started.
     */
    public static void traceEnd() {
        if (oj.a >= 18) {
            Trace.endSection();
        }
    }

    @Override
    public void a(Object payloadObj) {
        m3.s2_2 payload = (m3.s2_2) payloadObj;
    }

    @Override
    public Object c(String str, Provider provider) throws NoSuchAlgorithmException {
        // A null provider asks the installed providers, in preference order, for the algorithm.
        // Otherwise only the given provider is used. An unknown algorithm surfaces as
        // NoSuchAlgorithmException in both cases.
        return provider == null ? MessageDigest.getInstance(str) : MessageDigest.getInstance(str, provider);
    }

    @Override
    public void d_4(Object obj) {
        ((jm0) obj).zza();
    }

    /**
     * Builds the display text for the current AppState position in the system named by
     * coordinateSystemPref. When includeAccuracy is set, it appends an accuracy suffix, and
     * fromFile chooses which of two accuracy preferences applies. A null or unknown preference
     * value gives an empty coordinate part. A longitude outside the zones a regional system covers
     * gives "!!!".
     */
    public String formatCoordinates(boolean fromFile, boolean includeAccuracy) {
        DecimalFormat decimalFormatWGS = new DecimalFormat("#.#####");
        // A latitude or longitude of exactly 0.0 is taken as no position. The method then returns
        // an empty string at once and skips the accuracy suffix as well.
        if (AppState.latitudeWGS84 == 0.0 || AppState.longitudeWGS84 == 0.0) return "";
        String format;
        // The first entry of the coordinates preference array is the fallback when the preference
        // is absent, so this line throws if that array was never assigned.
        String id = AppState.getPrefs().getString("coordinateSystemPref", getCoordinatesPrefArray()[0]);
        if (id != null) {
            switch (id) {
                // MGRS and USNG both use the same mgrsFromLatLon output, so the two preferences
                // produce identical text.
                case "MGRSPref": {
                    format = i4.f_2.mgrsFromLatLon(AppState.latitudeWGS84, AppState.longitudeWGS84);
                    i4.f_2.f(format, "mgrsFromLatLon(latitudeWGS84, longitudeWGS84)");
                    break; }
                case "UTMPref": {
                    // As a side effect, toUtm also overwrites AppState.lastPhotoPath and
                    // addressText with the UTM easting and northing.
                    format = toUtm();
                    break; }
                case "USNGPref": {
                    format = i4.f_2.mgrsFromLatLon(AppState.latitudeWGS84, AppState.longitudeWGS84);
                    i4.f_2.f(format, "mgrsFromLatLon(latitudeWGS84, longitudeWGS84)");
                    break; }
                case "NZTM2000Pref": {
                    // Each projected system passes an EPSG code and a proj parameter string to
                    // FetchResultLogger.notifyAndCreateBuilder. It then appends the east label,
                    // AppState.lastPhotoPath, the north label and AppState.addressText to the
                    // returned builder. convertToProjection fills those two fields with easting
                    // and northing, and whatever they hold at append time is what gets printed.
                    format = FetchResultLogger.notifyAndCreateBuilder(this, "2193", "+proj=tmerc +lat_0=0 +lon_0=173 +k=0.9996 +x_0=1600000 +y_0=10000000 +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).toString();
                    break; }
                case "wgs84Pref": {
                    // DecimalFormat "#.#####" keeps at most five decimals and drops trailing
                    // zeros, so 51.5074456 becomes 51.50745. It formats with the default locale,
                    // so the raw text can carry a comma separator before it passes through
                    // fe.f_2.W. Negative values keep their minus sign in this case.
                    String lat = decimalFormatWGS.format(AppState.latitudeWGS84);
                    i4.f_2.f(lat, "numberFormatWGS.format(latitudeWGS84)");
                    lat = fe.f_2.W(lat, ",", ".", false, 4);
                    String lon = decimalFormatWGS.format(AppState.longitudeWGS84);
                    i4.f_2.f(lon, "numberFormatWGS.format(longitudeWGS84)");
                    format = lat + ", " + fe.f_2.W(lon, ",", ".", false, 4);
                    break; }
                case "wgs84NEPref": {
                    // Formats magnitudes only, so a negative coordinate loses its minus sign. Any
                    // sign information must come from the suffix DegreeFormatter returns after the
                    // degree sign.
                    String lat = decimalFormatWGS.format(Math.abs(AppState.latitudeWGS84));
                    i4.f_2.f(lat, "numberFormatWGS.format(Math.abs(latitudeWGS84))");
                    lat = fe.f_2.W(lat, ",", ".", false, 4);

                    DegreeFormatter dmsFormatHelper = DegreeFormatter.INSTANCE;
                    String latDir = dmsFormatHelper.latitudeHemisphere(AppState.latitudeWGS84);

                    String lon = decimalFormatWGS.format(Math.abs(AppState.longitudeWGS84));
                    i4.f_2.f(lon, "numberFormatWGS.format(Math.abs(longitudeWGS84))");
                    lon = fe.f_2.W(lon, ",", ".", false, 4);

                    format = lat + "°" + latDir + " " + lon + "°" + dmsFormatHelper.longitudeHemisphere(AppState.longitudeWGS84);
                    break; }

                case "wgs84DegreePref": {
                    DegreeFormatter dmsFormatHelper = DegreeFormatter.INSTANCE;
                    // Keeps the signed values and passes each to DegreeFormatter.formatDegrees,
                    // then appends the hemisphere suffix with no separator between them.
                    format = dmsFormatHelper.formatDegrees(AppState.latitudeWGS84) + dmsFormatHelper.latitudeHemisphere(AppState.latitudeWGS84) + " " + dmsFormatHelper.formatDegrees(AppState.longitudeWGS84) + dmsFormatHelper.longitudeHemisphere(AppState.longitudeWGS84);
                    break; }
                case "britishPref": {
                    format = FetchResultLogger.notifyAndCreateBuilder(this, "EPSG:27700","+proj=tmerc +lat_0=49 +lon_0=-2 +k=0.9996012717 +x_0=400000 +y_0=-100000 +ellps=airy +towgs84=446.448,-125.157,542.06,0.15,0.247,0.842,-20.489 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).toString();
                    break; }
                case "irishPref": {
                    format = FetchResultLogger.notifyAndCreateBuilder(this, "EPSG:29902","+proj=tmerc +lat_0=53.5 +lon_0=-8 +k=1.000035 +x_0=200000 +y_0=250000 +ellps=mod_airy +towgs84=482.5,-130.6,564.6,-1.042,-0.214,-0.631,8.15 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).toString();
                    break; }
                case "CH1903+Pref": {
                    // Unlike the other grid systems, this one separates labels from values with "=
                    // " and " = " instead of ": ".
                    format = FetchResultLogger.notifyAndCreateBuilder(this, "2056","+proj=somerc +lat_0=46.95240555555556 +lon_0=7.439583333333333 +k_0=1 +x_0=2600000 +y_0=1200000 +ellps=bessel +towgs84=674.374,15.056,405.346,0,0,0,0 +units=m +no_defs").append(eastLabel).append("= ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(" = ").append(AppState.addressText).toString();
                    break; }
                case "ETRS89Pref": {
                    // Picks the UTM zone from the longitude in 6-degree bands, each open at the
                    // lower end and closed at the upper end, and each with its own EPSG code. A
                    // longitude of 10.5 falls in (6, 12], giving zone 32 and code 3044, and
                    // exactly 12.0 also stays in zone 32. A longitude outside (-30, 56] matches no
                    // branch.
                    double longitude = AppState.longitudeWGS84;
                    if (longitude > -30.0 && longitude <= -24.0) {
                        // Zones 26 to 31 finish the text through androidx.activity.e_2.b with the
                        // zone label and number. Zones 32 to 39 append the label and number inline
                        // and call toString. Both paths put a space after the northing.
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "3038","+proj=utm +zone=26 +ellps=GRS80 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 26");
                        break;
                    } else if (longitude > -24.0 && longitude <= -18.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "3039","+proj=utm +zone=27 +ellps=GRS80 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 27");
                        break;
                    } else if (longitude > -18.0 && longitude <= -12.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "3040","+proj=utm +zone=28 +ellps=GRS80 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 28");
                        break;
                    } else if (longitude > -12.0 && longitude <= -6.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "3041","+proj=utm +zone=29 +ellps=GRS80 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 29");
                        break;
                    } else if (longitude > -6.0 && longitude <= 0.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "3042","+proj=utm +zone=30 +ellps=GRS80 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 30");
                        break;
                    } else if (longitude > 0.0 && longitude <= 6.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "3043","+proj=utm +zone=31 +ellps=GRS80 +units=m +no_defs ").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 31");
                        break;
                    } else if (longitude > 6.0 && longitude <= 12.0) {
                        // getEastLabel, getNorthLabel and getZoneLabel return the same static
                        // fields that the earlier branches read directly.
                        format = FetchResultLogger.notifyAndCreateBuilder(this, "3044","+proj=utm +zone=32 +ellps=GRS80 +units=m +no_defs ").append(getEastLabel()).append(": ").append(AppState.getLastPhotoPath()).append(' ').append(getNorthLabel()).append(": ").append(AppState.getAddressText()).append(' ').append(getZoneLabel()).append(" 32").toString();
                        break;
                    } else if (longitude > 12.0 && AppState.getLongitudeWGS84() <= 18.0) {
                        format = FetchResultLogger.notifyAndCreateBuilder(this, "3045","+proj=utm +zone=33 +ellps=GRS80 +units=m +no_defs ").append(getEastLabel()).append(": ").append(AppState.getLastPhotoPath()).append(' ').append(getNorthLabel()).append(": ").append(AppState.getAddressText()).append(' ').append(getZoneLabel()).append(" 33").toString();
                        break;
                    } else if (AppState.longitudeWGS84 > 18.0 && AppState.getLongitudeWGS84() <= 24.0) {
                        format = FetchResultLogger.notifyAndCreateBuilder(this, "3046","+proj=utm +zone=34 +ellps=GRS80 +units=m +no_defs ").append(getEastLabel()).append(": ").append(AppState.getLastPhotoPath()).append(' ').append(getNorthLabel()).append(": ").append(AppState.getAddressText()).append(' ').append(getZoneLabel()).append(" 34").toString();
                        break;
                    } else if (AppState.getLongitudeWGS84() > 24.0 && AppState.getLongitudeWGS84() <= 30.0) {
                        format = FetchResultLogger.notifyAndCreateBuilder(this, "3047","+proj=utm +zone=35 +ellps=GRS80 +units=m +no_defs ").append(getEastLabel()).append(": ").append(AppState.getLastPhotoPath()).append(' ').append(getNorthLabel()).append(": ").append(AppState.getAddressText()).append(' ').append(getZoneLabel()).append(" 35").toString();
                        break;
                    } else if (AppState.getLongitudeWGS84() > 30.0 && AppState.getLongitudeWGS84() <= 36.0) {
                        format = FetchResultLogger.notifyAndCreateBuilder(this, "3048","+proj=utm +zone=36 +ellps=GRS80 +units=m +no_defs ").append(getEastLabel()).append(": ").append(AppState.getLastPhotoPath()).append(' ').append(getNorthLabel()).append(": ").append(AppState.getAddressText()).append(' ').append(getZoneLabel()).append(" 36").toString();
                        break;
                    } else if (AppState.getLongitudeWGS84() > 36.0 && AppState.getLongitudeWGS84() <= 42.0) {
                        format = FetchResultLogger.notifyAndCreateBuilder(this, "3049","+proj=utm +zone=37 +ellps=GRS80 +units=m +no_defs ").append(getEastLabel()).append(": ").append(AppState.getLastPhotoPath()).append(' ').append(getNorthLabel()).append(": ").append(AppState.getAddressText()).append(' ').append(getZoneLabel()).append(" 37").toString();
                        break;
                    } else if (AppState.getLongitudeWGS84() > 42.0 && AppState.getLongitudeWGS84() <= 48.0) {
                        format = FetchResultLogger.notifyAndCreateBuilder(this, "3050","+proj=utm +zone=38 +ellps=GRS80 +units=m +no_defs ").append(getEastLabel()).append(": ").append(AppState.getLastPhotoPath()).append(' ').append(getNorthLabel()).append(": ").append(AppState.getAddressText()).append(' ').append(getZoneLabel()).append(" 38").toString();
                        break;
                    } else if (AppState.getLongitudeWGS84() > 48.0 && AppState.getLongitudeWGS84() <= 56.0) {
                        // The last band spans 8 degrees, (48, 56], unlike the 6-degree bands
                        // before it.
                        format = FetchResultLogger.notifyAndCreateBuilder(this, "3051","+proj=utm +zone=39 +ellps=GRS80 +units=m +no_defs").append(getEastLabel()).append(": ").append(AppState.getLastPhotoPath()).append(' ').append(getNorthLabel()).append(": ").append(AppState.getAddressText()).append(' ').append(getZoneLabel()).append(" 39").toString();
                        break;
                    }
                    // Reached only when no band matched, because every matching branch breaks out
                    // before this line.
                    format = "!!!";
                    break; }
                case "ED50Pref": {
                    DecimalFormat decimalFormatE2 = new DecimalFormat("#.#####");
                    pe.b_2 geographicCrsFactory = new pe.b_2();
                    // Transforms from EPSG:4326 to a longlat definition, so the target point again
                    // holds longitude and latitude in degrees. That is why five decimals are kept
                    // instead of whole units.
                    pe.d_2 ED50sourceCRS = geographicCrsFactory.a("EPSG:4326");
                    i4.f_2.f(ED50sourceCRS, "factory.createFromName(\"EPSG:4326\")");
                    pe.d_2 ED50targetCRS = geographicCrsFactory.b("4230", "+proj=longlat +ellps=intl +towgs84=-87,-98,-121,0,0,0,0 +no_defs".split("\\s+"));
                    i4.f_2.f(ED50targetCRS, "factory.createFromParameters(epsg, epsgSuffix)");
                    pe.a_2 transformer = new pe.a_2(ED50sourceCRS, ED50targetCRS);
                    // Points take x then y, so longitude goes first and latitude second. Swapping
                    // them would transform a different position.
                    pe.g sourcePoint = new pe.g(AppState.longitudeWGS84, AppState.latitudeWGS84);
                    pe.g targetPoint = new pe.g(0.0, 0.0);
                    transformer.a(sourcePoint, targetPoint);
                    double easting = targetPoint.a;
                    double northing = targetPoint.b;
                    String eastingString = decimalFormatE2.format(easting);
                    i4.f_2.f(eastingString, "numberFormat.format(easting)");
                    AppState.ed50Easting = eastingString;
                    String northingString = decimalFormatE2.format(northing);
                    i4.f_2.f(northingString, "numberFormat.format(northing)");
                    AppState.ed50Northing = northingString;
                    // Prints the second coordinate, the latitude stored as ed50Northing, before
                    // the first, giving "latitude, longitude". Both strings also stay in AppState
                    // after the call.
                    format = fe.f_2.W(AppState.ed50Northing, ",", ".", false, 4) + ", " + fe.f_2.W(AppState.ed50Easting, ",", ".", false, 4);
                    break; }
                case "rdNapTrans2018Pref": {
                    format = FetchResultLogger.notifyAndCreateBuilder(this, "28992","+proj=sterea +lat_0=52.15616055555555 +lon_0=5.38763888888889 +k=0.9999079 +x_0=155000 +y_0=463000 +ellps=bessel +towgs84=565.7346,50.4058,465.2895,-0.395023,0.330776,-1.876073,4.07242 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).toString();
                    break; }
                case "mapGridOfAustralia2020Pref": {
                    double longitude = AppState.longitudeWGS84;
                    // Australian zones 49 to 56 use 6-degree bands that are open at the bottom and
                    // closed at the top, except zone 56, which excludes 156.0 itself. So 151.2
                    // maps to zone 56 and 144.0 to zone 54. A longitude of 108 or less, or of 156
                    // or more, matches nothing.
                    if (longitude > 150.0 && longitude < 156.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "28356","+proj=utm +zone=56 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 56");
                        break;
                    } else if (longitude > 144.0 && longitude <= 150.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "28355","+proj=utm +zone=55 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 55");
                        break;
                    } else if (longitude > 138.0 && longitude <= 144.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "28354","+proj=utm +zone=54 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 54");
                        break;
                    } else if (longitude > 132.0 && longitude <= 138.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "28353","+proj=utm +zone=53 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 53");
                        break;
                    } else if (longitude > 126.0 && longitude <= 132.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "28352","+proj=utm +zone=52 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 52");
                        break;
                    } else if (longitude > 120.0 && longitude <= 126.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "28351","+proj=utm +zone=51 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 51");
                        break;
                    } else if (longitude > 114.0 && longitude <= 120.0) {
                        format = androidx.activity.e_2.b(FetchResultLogger.notifyAndCreateBuilder(this, "28350","+proj=utm +zone=50 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(eastLabel).append(": ").append(AppState.lastPhotoPath).append(' ').append(northLabel).append(": ").append(AppState.addressText).append(' '), zoneLabel, " 50");
                        break;
                    } else if (longitude > 108.0 && longitude <= 114.0) {
                        format = FetchResultLogger.notifyAndCreateBuilder(this, "28349","+proj=utm +zone=49 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(getEastLabel()).append(": ").append(AppState.getLastPhotoPath()).append(' ').append(getNorthLabel()).append(": ").append(AppState.getAddressText()).append(' ').append(getZoneLabel()).append(" 49").toString();
                        break;
                    }
                    // Fallback for longitudes outside the covered zones, because every matching
                    // branch breaks before reaching it.
                    format = "!!!";
                    break; }
                default: {
                    // An unrecognised preference value leaves the coordinate part empty, but an
                    // accuracy suffix can still follow.
                    format = "";
                    break; }
            }
        } else {
            format = "";
        }

        // now trying to add accuracy data if preferences ask for it
        DecimalFormat decimalFormatE3 = new DecimalFormat("#");
        // fromFile splits the suffix between two preferences: photoAccuracyPref covers the
        // non-file case and fileAccuracyPref covers the file case. At most one suffix is ever
        // appended. The "#" pattern rounds half to even to a whole number.
        if (includeAccuracy) {
            String accuracy;
            // In the photo case, an accuracy of -100.0 is treated as missing and prints "?".
            // Otherwise the value is shown in metres, or in feet after multiplying by 3.2808, so
            // 4.6 gives "5m" or "15ft". If neither unit preference matches, the suffix is " (±)".
            if (AppState.getPrefs().getBoolean("photoAccuracyPref", false) && !fromFile) {
                if (AppState.accuracy != -100.0) {
                    if (fe.f_2.M(AppState.getPrefs().getString("accuracySystemPref", ""), "accuracyMetricPref", false, 2))
                        accuracy = decimalFormatE3.format(AppState.accuracy * 1.0) + meterUnit;
                    else if (fe.f_2.M(AppState.getPrefs().getString("accuracySystemPref", ""), "accuracyImperialPref", false, 2))
                        accuracy = decimalFormatE3.format(AppState.accuracy * 3.2808) + feetUnit;
                    else
                        accuracy = "";
                } else {
                    accuracy = "?";
                }
                format = format + " (\u00B1" + accuracy + ")";
            } else {
                accuracy = "";
            }
            // In the file case, a missing accuracy of -100.0 adds nothing at all, unlike the "?"
            // shown in the photo case.
            if (AppState.getPrefs().getBoolean("fileAccuracyPref", false) && fromFile && AppState.accuracy != -100.0) {
                if (fe.f_2.M(AppState.getPrefs().getString("accuracySystemPref", ""), "accuracyMetricPref", false, 2))
                    accuracy = decimalFormatE3.format(AppState.accuracy * 1.0) + meterUnit;
                else if (fe.f_2.M(AppState.getPrefs().getString("accuracySystemPref", ""), "accuracyImperialPref", false, 2))
                    accuracy = decimalFormatE3.format(AppState.accuracy * 3.2808) + feetUnit;
                // When neither unit preference matches here, accuracy still holds the empty string
                // set in the photo branch's else, because fromFile is true. The suffix then
                // becomes " (±)".
                format = format + " (\u00B1" + accuracy + ")";
            }
        }
        return format;

    }

    // Converts the current WGS84 position to UTM, stores easting and northing and returns "zone letter easting northing".
    public String toUtm() {
        // The zone is floor(longitude / 6 + 31). For 10.5 that is floor(32.75) = 32, and its
        // central meridian, computed below, is 32 * 6 - 183 = 9 degrees.
        int utmZone = (int) Math.floor(AppState.longitudeWGS84 / 6 + 31);
        double latitude = AppState.latitudeWGS84;
        char zoneLetter;
        if (latitude < -72.0) zoneLetter = 'C';
        else if (latitude < -64.0) zoneLetter = 'D';
        else if (latitude < -56.0) zoneLetter = 'E';
        else if (latitude < -48.0) zoneLetter = 'F';
        else if (latitude < -40.0) zoneLetter = 'G';
        else if (latitude < -32.0) zoneLetter = 'H';
        else if (latitude < -24.0) zoneLetter = 'J';
        else if (latitude < -16.0) zoneLetter = 'K';
        else if (latitude < -8.0) zoneLetter = 'L';
        else if (latitude < 0.0) zoneLetter = 'M';
        else if (latitude < 8.0) zoneLetter = 'N';
        else if (latitude < 16.0) zoneLetter = 'P';
        else if (latitude < 24.0) zoneLetter = 'Q';
        else if (latitude < 32.0) zoneLetter = 'R';
        else if (latitude < 40.0) zoneLetter = 'S';
        else if (latitude < 48.0) zoneLetter = 'T';
        else if (latitude < 56.0) zoneLetter = 'U';
        else if (latitude < 64.0) zoneLetter = 'V';
        else if (latitude < 72.0) zoneLetter = 'W';
        else zoneLetter = 'X';

        // Angles are converted to radians inline. The same cosine and sine of the latitude, and of
        // the longitude offset from the central meridian, recur throughout. A change to one
        // conversion has to be repeated in every copy.
        double cosLat = Math.cos(latitude * Math.PI / 180.0);
        double lonRad = AppState.longitudeWGS84 * Math.PI / 180.0;
        double centralMeridianRad = (utmZone * 6 - 183) * Math.PI / 180.0;
        double logNumerator = Math.sin(lonRad - centralMeridianRad) * cosLat + 1.0;
        double cosLat2 = Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0);
        // This is half the log of (1 + sin Δλ cos φ) over (1 - sin Δλ cos φ), where Δλ is the
        // offset from the central meridian, scaled by 0.9996 and a radius constant. The following
        // lines divide it by an ellipsoid term and multiply it by a second-order correction.
        double eastingBase = Math.log(logNumerator / (1.0 - Math.sin(AppState.longitudeWGS84 * Math.PI / 180.0 - centralMeridianRad) * cosLat2)) * 0.5 * 0.9996
                * 6.39959362E06;
        double eccentricitySq = Math.pow(0.0820944379, 2.0);
        double scaledEasting = eastingBase / Math.pow(Math.pow(Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0), 2.0) * eccentricitySq + 1.0, 0.5);
        double eccentricitySq2 = Math.pow(0.0820944379, 2.0);
        double cosLat3 = Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0);
        double logNumerator2 = Math.sin(AppState.longitudeWGS84 * Math.PI / 180.0 - centralMeridianRad) * cosLat3 + 1.0;
        double cosLat4 = Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0);
        double eastingTerm = Math.pow(Math.log(logNumerator2 / (1.0 - Math.sin(AppState.longitudeWGS84 * Math.PI / 180.0 - centralMeridianRad) * cosLat4)) * 0.5, 2.0)
                * (eccentricitySq2 / 2.0);
        double eastingCorrection = Math.pow(Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0), 2.0) * eastingTerm;
        // Adds the 500000 false easting and rounds to hundredths with Math.round(x * 100) * 0.01.
        // Points west of the central meridian therefore still get a positive easting.
        double easting = Math.round(((eastingCorrection / 3.0 + 1.0) * scaledEasting + 500000) * 100.0) * 0.01;

        // The northing starts from atan(tan φ / cos Δλ) minus φ, scaled like the easting, and then
        // gets a squared-log correction. When Δλ is 0 this starting term is zero.
        double atan = Math.atan(Math.tan(AppState.latitudeWGS84 * Math.PI / 180.0)
                / Math.cos(AppState.longitudeWGS84 * Math.PI / 180.0 - centralMeridianRad));
        double latRad = AppState.latitudeWGS84 * Math.PI / 180.0;
        double northingBase = (atan - latRad) * 0.9996 * 6.399593625E06
                / Math.sqrt(Math.pow(Math.cos(latRad), 2.0) * 0.006739496742 + 1.0);
        double cosLat5 = Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0);
        double logNumerator3 = Math.sin(AppState.longitudeWGS84 * Math.PI / 180.0 - centralMeridianRad) * cosLat5 + 1.0;
        double cosLat6 = Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0);
        double northingTerm = Math.pow(Math.log(logNumerator3 / (1.0 - Math.sin(AppState.longitudeWGS84 * Math.PI / 180.0 - centralMeridianRad) * cosLat6)) * 0.5, 2.0)
                * 0.003369748371;
        double northingCorrected = (Math.pow(Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0), 2.0) * northingTerm + 1.0) * northingBase;
        double lat2 = AppState.latitudeWGS84;
        double lat2Rad = lat2 * Math.PI / 180.0;
        // arcTerm1, arcTerm2 and arcTerm3 form a series in φ and sin 2φ. Their sum, scaled by the
        // constant below, is added to the corrected term to give the northing before any false
        // northing.
        double arcTerm1 = lat2Rad - (Math.sin(lat2 * 2.0 * Math.PI / 180.0) / 2.0 + lat2Rad) * 0.005054622556;
        double lat3 = AppState.latitudeWGS84;
        double arcBase2 = (Math.sin(lat3 * 2.0 * Math.PI / 180.0) / 2.0 + lat3 * Math.PI / 180.0) * 3.0;
        double sinDoubleLat = Math.sin(AppState.latitudeWGS84 * 2.0 * Math.PI / 180.0);
        double arcTerm2 = (Math.pow(Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0), 2.0) * sinDoubleLat + arcBase2) * 4.258201531e-05;
        double lat4 = AppState.latitudeWGS84;
        double arcBase3 = (Math.sin(lat4 * 2.0 * Math.PI / 180.0) / 2.0 + lat4 * Math.PI / 180.0) * 3.0;
        double sinDoubleLat2 = Math.sin(AppState.latitudeWGS84 * 2.0 * Math.PI / 180.0);
        double arcTerm3 = (Math.pow(Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0), 2.0) * sinDoubleLat2 + arcBase3) * 5 / 4.0;
        double sinDoubleLat3 = Math.sin(AppState.latitudeWGS84 * 2.0 * Math.PI / 180.0);
        double cosSqSin = Math.pow(Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0), 2.0) * sinDoubleLat3;
        double northing_temp = (arcTerm2 / 4.0 + arcTerm1
                - (Math.pow(Math.cos(AppState.latitudeWGS84 * Math.PI / 180.0), 2.0) * cosSqSin + arcTerm3) * 1.674057895e-07 / 3.0)
                * 6.3970337875500005E06 + northingCorrected;
        // southern hemisphere bands (up to 'M') use the false northing
        double northing = Math.round((zoneLetter <= 'M' ? northing_temp + 10000000 : northing_temp) * 100.0) * 0.01;
        // The "#" pattern drops the hundredths kept by the rounding above, so the stored strings
        // are whole numbers, rounded half to even.
        DecimalFormat decimalFormatE4 = new DecimalFormat("#");
        String utmEasting = decimalFormatE4.format(easting);
        i4.f_2.f(utmEasting, "numberFormat.format(easting)");
        // Overwrites the AppState fields that the projected cases of formatCoordinates also read,
        // so calling toUtm replaces any projected values stored there.
        AppState.lastPhotoPath = utmEasting;
        String utmNorthing = decimalFormatE4.format(northing);
        i4.f_2.f(utmNorthing, "numberFormat.format(northing)");
        AppState.addressText = utmNorthing;
        // The result is zone number, band letter, easting and northing, separated by spaces. At
        // latitude 48.1 and longitude 11.6 the prefix is "32U".
        String format = "" + utmZone + zoneLetter + " " + AppState.lastPhotoPath + " " + AppState.addressText;
        return format;
    }

    /**
     * Projects the current AppState position from EPSG:4326 into the system given by an EPSG name
     * and a proj parameter string. The result is stored as whole-unit strings, easting in
     * AppState.lastPhotoPath and northing in AppState.addressText. The method returns nothing, so
     * callers must read those fields afterwards.
     */
    public void convertToProjection(String epsg, String epsgSuffix) {
        DecimalFormat decimalFormat = new DecimalFormat("#");
        pe.b_2 geographicCrsFactory = new pe.b_2();

        pe.d_2 sourceCRS = geographicCrsFactory.a("EPSG:4326");
        i4.f_2.f(sourceCRS, "factory.createFromName(\"EPSG:4326\")");
        // The parameter string is split on runs of whitespace into separate tokens. String.split
        // drops trailing empty strings, so the trailing space in some ETRS89 definitions adds no
        // empty token.
        String[] substring = epsgSuffix.split("\\s+");
        pe.d_2 targetCRS = geographicCrsFactory.b(epsg, substring);
        i4.f_2.f(targetCRS, "factory.createFromParameters(epsg, epsgSuffix)");

        pe.a_2 transformer = new pe.a_2(sourceCRS, targetCRS);
        // x is longitude and y is latitude, the same order the ED50 branch uses.
        pe.g sourcePoint = new pe.g(AppState.longitudeWGS84, AppState.latitudeWGS84);
        pe.g targetPoint = new pe.g(0.0, 0.0);
        transformer.a(sourcePoint, targetPoint);
        double easting = targetPoint.a;
        double northing = targetPoint.b;
        // Each coordinate is rounded to whole units with half-even rounding before it is stored,
        // so a fractional metre is lost here.
        String formattedEasting = decimalFormat.format(easting);
        i4.f_2.f(formattedEasting, "numberFormat.format(easting)");
        AppState.lastPhotoPath = formattedEasting;
        String formattedNorthing = decimalFormat.format(northing);
        i4.f_2.f(formattedNorthing, "numberFormat.format(northing)");
        AppState.addressText = formattedNorthing;
    }

    @Override
    public Object zza_2() {
        t2_2 flag = u2_2.b;
        return ga_2.s.zza_2().k();
    }

    // Maps 0..8 to 1..9; anything else maps to 0.
    public static int nextLevel(int i) {
        switch (i) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            default:
                return 0;
        }
    }

    // Sets the reference only if it is still null; returns false if another value was set first.
    public static boolean setOnce(AtomicReference atomicReference, Object obj) {
        // Loops again only when compareAndSet fails but get() then reads null, which happens if
        // another thread cleared the reference in between. Passing null as obj succeeds without
        // changing anything while the reference is null.
        while (true) {
            if (atomicReference.compareAndSet(null, obj)) {
                return true;
            }
            if (atomicReference.get() != null) {
                return false;
            }
        }
    }

    @Override
    public void b(Activity activity) {
    }
}
