/*
 * Holds app-wide mutable state as public static fields: preferences, sensor and geocoder handles,
 * the latest location readings, address parts, label and formatted text pieces for photos and file
 * names, and shared helper objects. Any code can read or write the fields directly, and a few
 * fields also have accessors. Getters for fields with no default throw
 * UninitializedPropertyAccessException naming the field while it is null. Their owner must
 * therefore set prefs, advancedSettingsPrefs, sensorManager, geocoder, addresses, logoForPhoto and
 * bitmapCaptured before those getters run. Nothing here synchronizes access across threads.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;

import app.coordinates.CoordinateUtils;
import app.json.JsonUtils;
import app.watermark.CameraUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Timer;

//Global state and helper instances for the app.
public final class AppState {

    static {
        new Bundle();
    }

    /**
     * Null until assigned; getPrefs throws while it is null, but reading the field directly just
     * yields null.
     */
    public static SharedPreferences prefs;
    public static boolean gpsEnabled;
    public static float tiltAngle;
    public static double mapLatitude;
    /**
     * Set through setAdvancedSettingsPrefs; getAdvancedSettingsPrefs throws until then, which is
     * why banner loading needs it set before the first layout.
     */
    public static SharedPreferences advancedSettingsPrefs;
    public static double mapLongitude;
    public static boolean photoInProgress;
    public static Bitmap logoForPhoto;
    public static boolean logoEnabled;
    public static double lastAltitude;
    public static double lastAccuracy;
    public static int tickCount;
    public static int eventCount;
    public static boolean compassEnabled;
    public static boolean sensorsRegistered;
    public static boolean autoFocusEnabled;
    public static Uri photoUri;
    public static boolean photoSaved;
    /**
     * getSensorManager throws until this is assigned.
     */
    public static SensorManager sensorManager;
    /**
     * Text fields start as empty strings, so readers get "" rather than null until something
     * assigns them; the setters accept null without a check.
     */
    public static String addressText = "";
    public static String lastPhotoPath = "";
    public static int photoCounter = 1;
    public static int altitudeValue;
    public static double currentLatitude;
    public static double currentLongitude;
    /**
     * -100.0 lies outside the valid latitude range of -90 to 90, so this starting value cannot
     * equal any real fix.
     */
    public static double previousLatitude = -100.0;
    /**
     * Starts at the same -100.0 as previousLatitude, although -100 is a valid longitude.
     */
    public static double previousLongitude = -100.0;
    public static boolean locationFound;
    public static Geocoder geocoder;
    /**
     * Held with a wildcard type; getAddresses exposes it as List<Address>.
     */
    public static List<? extends Address> addresses;
    public static Bitmap bitmapCaptured;
    public static float compassBearing;
    public static double lastSpeed;
    public static boolean firstLaunch = true;
    public static String cityName = "";
    public static String countryName = "";
    public static String stateName = "";
    public static String postalCode = "";
    public static String subLocality = "";
    public static String featureName = "";
    public static String thoroughfare = "";
    public static String countryCode = "";
    public static String premises = "";
    public static String subAdminArea = "";
    public static String subThoroughfare = "";
    public static String dateTimeDefault = "01.01.2000 00:00";
    public static String dateDefault = "01.01.2000";
    /**
     * A java.util.Timer starts its background thread when it is constructed, so that thread exists
     * from the first use of AppState. A cancelled Timer cannot schedule again, so after cancelling
     * this shared one, a new Timer must be assigned before it is reused.
     */
    public static Timer timer = new Timer();
    /**
     * The three final helpers are created once, when the class loads, and are shared by every
     * caller.
     */
    public static final CameraUtils cameraUtils = new CameraUtils(18, null);
    public static final JsonUtils jsonUtils = new JsonUtils();
    public static final CoordinateUtils coordinateUtils = new CoordinateUtils();
    public static String latitudeLabel = "";
    public static String longitudeLabel = "";
    public static String altitudeLabel = "";
    public static String accuracyLabel = "";
    public static String addressLabel = "";
    public static String dateLabel = "";
    public static String timeLabel = "";
    public static String projectLabel = "";
    public static String noteLabel = "";
    public static String compassLabel = "";
    public static String speedLabel = "";
    public static String headingLabel = "";
    public static String latitudeFormatted = "";
    public static String longitudeFormatted = "";
    public static String altitudeFormatted = "";
    public static String accuracyFormatted = "";
    public static String dateFormatted = "";
    public static String timeFormatted = "";
    public static String timeZoneText = "";
    public static String projectName = "";
    public static String noteText = "";
    public static String compassText = "";
    public static String speedText = "";
    public static String headingText = "";
    public static String fileNamePrefix = "";
    public static String fileNameDate = "";
    public static String fileNameTime = "";
    public static String fileNameLatitude = "";
    public static String fileNameLongitude = "";
    public static String fileNameAltitude = "";
    public static String fileNameAccuracy = "";
    public static String fileNameAddress = "";
    public static String fileNameProject = "";
    public static String fileNameNote = "";
    public static String utmText = "";
    public static String mgrsText = "";
    public static String dmsLatitude = "";
    public static String dmsLongitude = "";
    public static String plusCode = "";
    public static String magneticFieldText = "";
    public static String weatherText = "";
    public static String temperatureText = "";
    public static String humidityText = "";
    public static String pressureText = "";
    public static String windText = "";
    public static String sunriseText = "";
    public static String sunsetText = "";
    public static String customText = "";
    /**
     * labelCount and labelArray both start at 8 but are not linked, so changing labelCount does
     * not resize labelArray.
     */
    public static int labelCount = 8;
    public static int spinnerCount = 6;
    public static String[] labelArray = new String[8];
    public static boolean spinnerTickAllowed = true;
    public static String lastAddressLine = "";
    /**
     * Three entries, one per sensor axis; the final modifier fixes only the array reference, and
     * its contents stay writable.
     */
    public static final float[] accelValues = new float[3];
    public static final float[] magnetValues = new float[3];
    /**
     * Nine entries, the size of a 3x3 matrix.
     */
    public static final float[] rotationMatrix = new float[9];

    public static final void setHeadingLabel(String str) {
        headingLabel = str;
    }

    public static final void setSunsetText(String str) {
        sunsetText = str;
    }

    public static final void setFeatureName(String str) {
        featureName = str;
    }

    /**
     * The cast to List<Address> is unchecked, but reading elements stays type-correct because
     * every element is an Address. The getter throws if addresses was never assigned.
     */
    public static final List<Address> getAddresses() {
        List<? extends Address> addresses = AppState.addresses;
        if (addresses == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addresses");
            // The helper always throws; throw null only marks the branch as ending so the method
            // compiles without a return.
            throw null;
        }
        return (List<Address>) addresses;
    }

    public static final SharedPreferences getAdvancedSettingsPrefs() {
        SharedPreferences sharedPreferences = advancedSettingsPrefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("advancedSettingsPrefs");
            throw null;
        }
        return sharedPreferences;
    }

    /**
     * Throws until setBitmapCaptured has stored a non-null bitmap. Passing null later makes it
     * throw again.
     */
    public static final Bitmap getBitmapCaptured() {
        Bitmap bitmap = bitmapCaptured;
        if (bitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bitmapCaptured");
            throw null;
        }
        return bitmap;
    }

    /**
     * Plain getters like this never throw and return the field's "" or 0.0 default if it was never
     * assigned.
     */
    public static final String getCityName() {
        return cityName;
    }

    public static final Geocoder getGeocoder() {
        Geocoder geocoder = AppState.geocoder;
        if (geocoder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("geocoder");
            throw null;
        }
        return geocoder;
    }

    /**
     * Same rule as getBitmapCaptured: throws while logoForPhoto is null, including after
     * setLogoForPhoto(null).
     */
    public static final Bitmap getLogoForPhoto() {
        Bitmap bitmap = logoForPhoto;
        if (bitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logoForPhoto");
            throw null;
        }
        return bitmap;
    }

    public static final double getCurrentLongitude() {
        return currentLongitude;
    }

    public static final String getCountryName() {
        return countryName;
    }

    public static final SharedPreferences getPrefs() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        return sharedPreferences;
    }

    public static final SensorManager getSensorManager() {
        SensorManager manager = sensorManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sensorManager");
            throw null;
        }
        return manager;
    }

    /**
     * Setters store the value exactly as given, with no formatting or null check.
     */
    public static final void setFileNameDate(String str) {
        fileNameDate = str;
    }

    public static final void setTimeLabel(String str) {
        timeLabel = str;
    }

    public static final void setAdvancedSettingsPrefs(SharedPreferences sharedPreferences) {
        advancedSettingsPrefs = sharedPreferences;
    }

    public static final void setFileNamePrefix(String str) {
        fileNamePrefix = str;
    }

    public static final void setBitmapCaptured(Bitmap bitmap) {
        bitmapCaptured = bitmap;
    }

    public static final void setNoteText(String str) {
        noteText = str;
    }

    public static final void setNoteLabel(String str) {
        noteLabel = str;
    }

    public static final void setFileNameProject(String str) {
        fileNameProject = str;
    }

    public static final void setHeadingText(String str) {
        headingText = str;
    }

    public static final void setDateLabel(String str) {
        dateLabel = str;
    }

    public static final void setFileNameTime(String str) {
        fileNameTime = str;
    }

    public static final void setFileNameAccuracy(String str) {
        fileNameAccuracy = str;
    }

    public static final void setLogoForPhoto(Bitmap bitmap) {
        logoForPhoto = bitmap;
    }

    public static final void setThoroughfare(String str) {
        thoroughfare = str;
    }

    public static final void setAltitudeFormatted(String str) {
        altitudeFormatted = str;
    }

    public static final void setProjectName(String str) {
        projectName = str;
    }
}
