package core;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;

import java.util.Timer;

import kotlin.jvm.internal.Intrinsics;

import app.core.AppSettings;
import app.support.AppUtils;
import settings.ScreenSettings;


/**
 * Process-wide mutable state shared across screens as plain static fields. Every field is public,
 * so writes can bypass the setters below.
 */
public final class AppState {
    public static SharedPreferences preferences;
    public static boolean isImageCaptureRequest;
    public static float heading;
    public static SharedPreferences defaultPreferences;
    public static double compassAngle;
    public static boolean isTracking;
    public static Bitmap logoForPhoto;
    public static boolean isRecording;
    public static double lat;
    public static double lon;
    public static int direction;
    public static int qualityLevel;
    public static boolean isLocked;
    public static boolean locationServiceStarted;
    public static boolean hasCaptureOutput;
    public static Uri captureOutputUri;
    public static boolean directionSensorsRegistered;
    public static SensorManager sensorManager;
    /**
     * Strings start as "" rather than null, so readers such as getAddress() get "" until something
     * is stored.
     */
    public static String projectName = "";
    public static String fileName = "";
    public static int lensFacing = 1;
    public static int counter;
    public static double latitude;
    public static double longitude;
    /**
     * -100 means unknown until the location service reports a fix.
     */
    public static double altitude = -100.0d;
    public static double accuracy = -100.0d;
    public static boolean hasPhoto;
    public static Geocoder geocoder;
    public static Bitmap bitmapCaptured;
    public static boolean isFirstLaunch;
    public static boolean isMainActivityResumed;
    public static String addressLine = "";
    public static String address = "";
    public static String city = "";
    public static String country = "";
    public static String postalCode = "";
    public static String street = "";
    public static String status = "";
    public static String note = "";
    public static String description = "";
    public static String title = "";
    public static String folderPath = "";
    public static String folderPathNoWatermark = "";
    public static String dateTime = "01.01.2000 00:00";
    public static String date = "01.01.2000";
    public static Timer timer = new Timer();
    public static final AppSettings scope = new AppSettings();
    public static final ScreenSettings settingsStore = ScreenSettings.INSTANCE;
    public static final AppUtils eventBus = new AppUtils();
    public static String lastSavedPath = "";
    public static String lastSavedName = "";
    public static String lastSavedDate = "";
    // Compass point of the azimuth (N, NE, ...; app.listeners2.DirectionUpdateCoroutine)
    public static String directionLabel = "";
    public static String pendingPath = "";
    public static String pendingName = "";
    public static String pendingDate = "";
    public static String pendingTime = "";
    public static String pendingNote = "";
    public static String pendingTitle = "";
    public static String pendingCity = "";
    public static String pendingAddress = "";
    public static String pendingStreet = "";
    public static String pendingPostal = "";
    public static String pendingCountry = "";
    public static String pendingStatus = "";
    public static String pendingDescription = "";
    public static String pendingLabel = "";
    public static String pendingText = "";
    public static String logoPathValue = "";
    public static String logoLabelValue = "";
    // The compass point and azimuth texts shown on the camera screen and drawn on the photo
    public static String directionText = "";
    public static String angleText = "";
    public static String mapPathValue = "";
    public static String mapNameValue = "";
    public static String mapLabelValue = "";
    public static String mapTextValue = "";
    public static String mapNoteValue = "";
    public static String mapTitleValue = "";
    public static String mapCityValue = "";
    public static String mapStreetValue = "";
    public static String mapCountryValue = "";
    public static String mapPostalValue = "";
    public static String mapStatusValue = "";
    public static String mapDescriptionValue = "";
    public static String mapDateValue = "";
    public static String mapTimeValue = "";
    public static String mapAddressValue = "";
    public static String mapSourceValue = "";
    public static String mapTargetValue = "";
    public static String mapOverlayValue = "";
    public static String mapLayerValue = "";
    public static String mapMarkerValue = "";
    public static String mapRouteValue = "";
    public static String mapTrackValue = "";
    public static String exportPathValue = "";
    public static String exportNameValue = "";
    public static String exportDateValue = "";
    /**
     * pageNames is sized once at class load, so raising maxPages later does not grow the array.
     */
    public static int maxPages = 8;
    public static int pageSize = 6;
    public static String[] pageNames = new String[8];
    public static boolean isEnabled = true;
    public static String pendingMessage = "";
    public static boolean isVisible = true;
    /**
     * Three values per sensor reading and a 3x3 rotation matrix. The arrays are final, so callers
     * fill them in place.
     */
    public static final float[] accelerometerValues = new float[3];
    public static final float[] magnetometerValues = new float[3];
    public static final float[] rotationMatrix = new float[9];
    // Projected easting and northing of the current position, in whole units (AppUtils.formatLocation)
    public static String easting = "";
    public static String northing = "";
    // ED50 position text of the ED50 coordinate system (AppUtils.formatLocation)
    public static String ed50Easting = "";
    public static String ed50Northing = "";
    // Address without house number and postcode, the "short address" option (TaskRunner kind 5)
    public static String shortAddress = "";
    // Address without house number but with the postcode, the "no civic number" option (TaskRunner kind 5)
    public static String addressNoNumber = "";
    // The advanced settings were opened (AdvancedSettingsFragment sets it on each resume)
    public static boolean advancedSettingsOpened;
    // The settings screen goes on to the advanced settings at its next resume
    public static boolean advancedSettingsPending;
    // Device orientation from the camera screen's OrientationListener: 0 portrait, 1 landscape left, 2 landscape right
    public static int deviceOrientation;
    // Rotation in degrees the captured photo is turned by (CameraFragment.updateImageRotation)
    public static float imageRotation;
    // Company name of the camera's start panel (the "companyName" preference)
    public static String companyName = "";
    // Reference number entered with the photo's note, and its working copy, caption and header text
    public static String referenceDefault = "";
    public static String reference = "";
    public static String referenceCaption = "";
    public static String referenceHeader = "";
    // Working copy of the photo's note (AppState.note) and its caption text
    public static String notes = "";
    public static String notesCaption = "";
    // File-name parts from the reference and the note (CameraFragment.updateFileNamePrefs)
    public static String filePrefix = "";
    public static String fileSuffix = "";
    public static String fileReference = "";
    public static String fileNotes = "";
    // Watermark lines left empty by the last WatermarkTask run (the camera overlay hides that many rows)
    public static int filterCount;
    // Coordinates text of the watermark line (WatermarkTask), and its copy for the file name
    public static String coordinatesText = "";
    public static String coordinatesFileText = "";
    // Reference kind caption of the photo (Ref. no., Code, Ch.; CameraFragment.updateFileNamePrefs), for the EXIF MakerNote
    public static String referenceType = "";
    // File-name parts, each ending in "_" or empty (CameraFragment.updateFileNamePrefs; reference and notes are filePrefix and fileSuffix)
    public static String projectPart = "";
    public static String companyPart = "";
    public static String directionPart = "";
    public static String altitudePart = "";
    public static String coordinatesPart = "";
    public static String dateTimePart = "";
    // Capture time in the EXIF form yyyy:MM:dd HH:mm:ss (base.PhotoCaptureCallback)
    public static String dateTimeOriginalExif = "";
    // Path of the last photo saved as a file, below Android 10 (ImageWatermarker.saveImage)
    public static String savedImagePath = "";

    static {
        new Bundle();
        // Holds for each new process, because the static block runs once per class load.
        isFirstLaunch = true;
    }

    /**
     * Acts as a late-initialised property: it throws UninitializedPropertyAccessException until
     * setDefaultPreferences() has stored a non-null value.
     */
    public static final SharedPreferences getDefaultPreferences() {
        SharedPreferences sharedPreferences = defaultPreferences;
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        Intrinsics.throwUninitializedPropertyAccessException("defaultPreferences");
        throw null;
    }

    /**
     * Throws UninitializedPropertyAccessException until a bitmap is stored, and again after
     * setBitmapCaptured(null).
     */
    public static final Bitmap getBitmapCaptured() {
        Bitmap bitmap = bitmapCaptured;
        if (bitmap != null) {
            return bitmap;
        }
        Intrinsics.throwUninitializedPropertyAccessException("bitmapCaptured");
        throw null;
    }

    public static final String getAddress() {
        return address;
    }

    /**
     * Throws UninitializedPropertyAccessException until setLogoForPhoto() has stored a non-null
     * bitmap.
     */
    public static final Bitmap getLogoForPhoto() {
        Bitmap bitmap = logoForPhoto;
        if (bitmap != null) {
            return bitmap;
        }
        Intrinsics.throwUninitializedPropertyAccessException("logoForPhoto");
        throw null;
    }

    public static final double getLongitude() {
        return longitude;
    }

    public static final String getCity() {
        return city;
    }

    /**
     * Throws UninitializedPropertyAccessException if preferences has not been assigned yet.
     */
    public static final SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        Intrinsics.throwUninitializedPropertyAccessException("preferences");
        throw null;
    }

    /**
     * Throws UninitializedPropertyAccessException until sensorManager is assigned.
     */
    public static final SensorManager getSensorManager() {
        SensorManager manager = sensorManager;
        if (manager != null) {
            return manager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sensorManager");
        throw null;
    }

    /**
     * String setters reject null with an exception, which keeps these fields non-null for their
     * getters.
     */
    public static final void setMapLabelValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        mapLabelValue = str;
    }

    public static final void setPendingDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        pendingDate = str;
    }

    /**
     * No null check here: passing null is accepted, and the getter then throws on its next call.
     */
    public static final void setDefaultPreferences(SharedPreferences sharedPreferences) {
        defaultPreferences = sharedPreferences;
    }

    public static final void setMapNameValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        mapNameValue = str;
    }

    /**
     * Accepts null; getBitmapCaptured() then throws instead of returning null.
     */
    public static final void setBitmapCaptured(Bitmap bitmap) {
        bitmapCaptured = bitmap;
    }

    public static final void setLogoLabelValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        logoLabelValue = str;
    }

    public static final void setPendingNote(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        pendingNote = str;
    }

    public static final void setMapPostalValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        mapPostalValue = str;
    }

    public static final void setMapPathValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        mapPathValue = str;
    }

    public static final void setPendingName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        pendingName = str;
    }

    public static final void setMapTextValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        mapTextValue = str;
    }

    public static final void setMapStreetValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        mapStreetValue = str;
    }

    /**
     * Accepts null; getLogoForPhoto() then throws.
     */
    public static final void setLogoForPhoto(Bitmap bitmap) {
        logoForPhoto = bitmap;
    }

    public static final void setPendingCountry(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        pendingCountry = str;
    }

    public static final void setLogoPathValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        logoPathValue = str;
    }

    public static final void setPendingAddress(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        pendingAddress = str;
    }

    public static final void setExportNameValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        exportNameValue = str;
    }
}
