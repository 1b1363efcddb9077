/*
 * Gathers static helpers and one position formatter that works on shared state. The static helpers
 * cover XOR over byte arrays and ByteBuffers, null-aware and constant-time equality, null checks
 * by index, saturating atomic counters, byte concatenation, the shared SharedPreferences holder,
 * picking a browser package for Custom Tabs, naming APK splits, hashing files and stretching an
 * AnimatorSet. The instance methods read the current position and preferences from AppState and
 * turn them into text in the chosen coordinate system. The projected and UTM paths first write
 * AppState.easting and AppState.northing, then read those fields back while building the string.
 * Accuracy text is appended last, when asked for.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.ProjCoordinate;

import app.core.AppConstants;
import core.AppState;
import storage.DegreeFormatter;
import storage.Mgrs;

/**
 * The app's helpers: the coordinate text of the current position (formatLocation, through
 * AppState.eventBus), the "surveycam" preferences holder and the main-thread coroutine scope. The
 * library members that R8 merged into this class are kept out of the build in
 * AppUtils.library.java; the pure-Java ones that compile stay here.
 */
public class AppUtils {
    /**
     * Three separate instances are kept. The instance methods below hold no state of their own;
     * everything they read and write lives in AppState.
     */
    public static final AppUtils instance = new AppUtils();
    public static final AppUtils fallbackInstance = new AppUtils();
    public static final AppUtils defaultInstance = new AppUtils();
    /**
     * Holds nothing until setPreferences runs. getPreferences throws while this is still null, so
     * setPreferences must be called first.
     */
    public static SharedPreferences prefs;
    /**
     * Memo for getCustomTabsPackage. A null value means either the lookup has not run yet or it
     * found no package, so in both cases the next call searches again.
     */
    public static String cachedBrowserPackage;

    /**
     * Reads length bytes from each source and writes length bytes to output, moving all three
     * buffer positions forward by length. A length of 0 passes the check and changes nothing.
     */
    public static final void xorBuffers(ByteBuffer output, ByteBuffer first, ByteBuffer second, int length) {
        // Every buffer must have at least length bytes remaining before any byte is moved, so a
        // failed check leaves all three positions untouched.
        if (length < 0 || first.remaining() < length || second.remaining() < length || output.remaining() < length) {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        }
        for (int index = 0; index < length; index++) {
            output.put((byte) (first.get() ^ second.get()));
        }
    }

    /**
     * Identical references, including two nulls, are equal. A null first argument against a
     * non-null second is unequal; otherwise the first argument's equals decides.
     */
    public static boolean safeEquals(Object obj, Object obj2) {
        if (obj == obj2) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        return obj.equals(obj2);
    }

    public static boolean equalsNullable(Object obj, Object obj2) {
        return safeEquals(obj, obj2);
    }

    /**
     * Null arrays and arrays of different lengths return false at once. For equal lengths the loop
     * always visits every byte, whether or not a difference has already been found.
     */
    public static final boolean constantTimeEquals(byte[] first, byte[] second) {
        if (first == null || second == null || first.length != second.length) {
            return false;
        }
        int difference = 0;
        for (int index = 0; index < first.length; index++) {
            // Any differing bit stays set in difference through OR. For example, {1,2} against
            // {1,3} gives 2^3 = 1, so difference ends at 1 and the result is false.
            difference |= first[index] ^ second[index];
        }
        return difference == 0;
    }

    /**
     * True only for the codes 2, 3 and 7.
     */
    public static boolean isSpecialType(int i) {
        return i == 2 || i == 7 || i == 3;
    }

    /**
     * Reads as rules by the first code: 5 matches only 5; 6 matches only 6 or 5; 4 matches only 4;
     * 3 clashes with 1, 2, 7 and 8; 2 clashes with 1 and 8. Any other first code is never
     * incompatible. For example, (6, 5) gives false and (6, 4) gives true.
     */
    public static boolean isIncompatibleType(int i, int i2) {
        return (i == 5 && i2 != 5) || (i == 6 && i2 != 6 && i2 != 5) || ((i == 4 && i2 != 4) || ((i == 3 && (i2 == 2 || i2 == 7 || i2 == 1 || i2 == 8)) || (i == 2 && (i2 == 1 || i2 == 8))));
    }

    public static boolean isSpecialRelation(int i) {
        return i == 5 || i == 6 || i == 4;
    }

    /**
     * Only the first count entries are checked, and the same array is returned. A count larger
     * than the array length ends in ArrayIndexOutOfBoundsException. A count of 0 checks nothing.
     */
    public static Object[] requireNonNullElements(Object[] elements, int count) {
        for (int index = 0; index < count; index++) {
            requireNonNullIndexed(elements[index], index);
        }
        return elements;
    }

    /**
     * Returns the value unchanged when it is non-null. A null value raises NullPointerException
     * with the index in the message, such as "at index 3".
     */
    public static Object requireNonNullIndexed(Object obj, int i) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException("at index " + i);
    }

    /**
     * Behaves like requireNonNullIndexed, but builds the same "at index N" message with a presized
     * StringBuilder.
     */
    public static Object requireNonNullIndex(Object obj, int i) {
        if (obj != null) {
            return obj;
        }
        StringBuilder sb = new StringBuilder(20);
        sb.append("at index ");
        sb.append(i);
        throw new NullPointerException(sb.toString());
    }

    /**
     * Linear scan that stops at the first match. An empty array returns false.
     */
    public static boolean containsInt(int[] values, int i) {
        for (int value : values) {
            if (value == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null array counts as length 0 and returns false. Intrinsics.areEqual compares elements
     * without failing on nulls, so a null element matches a null obj.
     */
    public static boolean containsObject(Object[] elements, Object obj) {
        int length = elements != null ? elements.length : 0;
        int i = 0;
        while (i < length) {
            if (!Intrinsics.areEqual(elements[i], obj)) {
                i++;
            } else if (i >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works in two passes: the first sums the lengths, then one result array is allocated and each
     * chunk is copied in order. For example, {1,2} and {3} give {1,2,3}, and no chunks give an
     * empty array.
     */
    public static byte[] concatBytes(byte[]... chunks) {
        int length;
        try {
            int total = 0;
            for (byte[] chunk : chunks) {
                length = chunk.length;
                // Written as a subtraction so the check itself cannot overflow int. Once total
                // would pass Integer.MAX_VALUE, the checked GeneralSecurityException is thrown
                // before any allocation.
                if (total > Integer.MAX_VALUE - length) {
                    throw new GeneralSecurityException("exceeded size limit");
                }
                total += length;
            }
            byte[] result = new byte[total];
            int offset = 0;
            for (byte[] chunk : chunks) {
                length = chunk.length;
                System.arraycopy(chunk, 0, result, offset, length);
                offset += length;
            }
            return result;
        } catch (Throwable th) {
            // Sends the checked exception, or a NullPointerException from a null chunk, to the
            // caller unchanged, without a throws clause on this method.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Both arrays must be the same length. The whole span is then handed to xorBytesRange with
     * zero offsets.
     */
    public static final byte[] xorBytes(byte[] x, byte[] y) {
        if (x.length == y.length) {
            return xorBytesRange(x, 0, y, 0, x.length);
        }
        throw new IllegalArgumentException("The lengths of x and y should match.");
    }

    /**
     * The checks subtract length from each array's size instead of adding offset and length, so
     * large values cannot overflow int. For example, x of length 3, xOffset 1 and length 2 passes,
     * since 3 - 2 = 1 is not below 1.
     */
    public static final byte[] xorBytesRange(byte[] x, int xOffset, byte[] y, int yOffset, int length) {
        if (x.length - length < xOffset || y.length - length < yOffset) {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        }
        // Always returns a new array; neither input is changed.
        byte[] result = new byte[length];
        for (int index = 0; index < length; index++) {
            result[index] = (byte) (x[index + xOffset] ^ y[index + yOffset]);
        }
        return result;
    }

    /**
     * The scope gets a fresh Job with no parent and the main dispatcher, so coroutines launched
     * from it run on the main thread, and cancelling the scope's job cancels all of them together.
     */
    public static final CoroutineScope createDefaultConfig() {
        CompletableJob job = JobKt.Job((Job) null);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        MainCoroutineDispatcher dispatcher = Dispatchers.getMain();
        CoroutineContext context = job.plus(dispatcher);
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /**
     * Compare-and-set loop that returns the value seen before the add. Once the counter reaches
     * Long.MAX_VALUE it stays there and is returned without another write.
     */
    public static long getAndAddClamped(AtomicLong atomicLong, long n) {
        long current;
        do {
            current = atomicLong.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!atomicLong.compareAndSet(current, saturatedAdd(current, n)));
        return current;
    }

    /**
     * A sum that wraps below zero is replaced by Long.MAX_VALUE. For example, (Long.MAX_VALUE - 1)
     * + 5 wraps negative, so the result is Long.MAX_VALUE. Non-negative inputs that do not
     * overflow come back as their plain sum.
     */
    public static long saturatedAdd(long first, long second) {
        long sum = first + second;
        return sum < 0 ? Long.MAX_VALUE : sum;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write "throw rethrowUnchecked(th)" so the
        // compiler sees that path end.
        throw (T) th;
    }

    public static CornerTreatment createDecoder(int i) {
        // Only the value 1 selects the cut corner. Every other value, including 0, yields the
        // rounded one.
        return (i == 0 || i != 1) ? new RoundedCornerTreatment() : new CutCornerTreatment();
    }

    /**
     * Returns the holder set by setPreferences. While it is unset, the Kotlin intrinsic throws an
     * uninitialized-property exception naming "prefs".
     */
    public static final SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        // Never reached, since the call above always throws. It only satisfies the compiler's need
        // for a return or a throw.
        throw null;
    }

    public static final void setPreferences(SharedPreferences sharedPreferences) {
        prefs = sharedPreferences;
    }

    /**
     * Returns the memo when it is set. Otherwise it lists the activities that handle a plain web
     * VIEW intent and keeps those whose package also offers the Custom Tabs service. The result
     * depends on how many packages qualify: none gives null, exactly one is returned, and with
     * more the system default is tried before a fixed preference list.
     */
    public static String getCustomTabsPackage(Context context) {
        String cached = cachedBrowserPackage;
        if (cached != null) {
            return cached;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
        // Flag 0 asks for the single activity the system would pick for this intent. Its package
        // is the default candidate.
        ResolveInfo defaultHandler = packageManager.resolveActivity(intent, 0);
        String defaultPackage = defaultHandler != null ? defaultHandler.activityInfo.packageName : null;
        List<ResolveInfo> handlers = packageManager.queryIntentActivities(intent, 0);
        ArrayList supportingPackages = new ArrayList();
        for (ResolveInfo resolveInfo : handlers) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(resolveInfo.activityInfo.packageName);
            // A package counts only if it also resolves the Custom Tabs service action; merely
            // opening web links is not enough.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                supportingPackages.add(resolveInfo.activityInfo.packageName);
            }
        }
        if (supportingPackages.isEmpty()) {
            cachedBrowserPackage = null;
        } else if (supportingPackages.size() == 1) {
            cachedBrowserPackage = (String) supportingPackages.get(0);
        } else {
            // The default handler is only used when no app registers a specialized handler for web links.
            boolean hasSpecializedHandler = false;
            if (!TextUtils.isEmpty(defaultPackage)) {
                try {
                    // Flag 64 is PackageManager.GET_RESOLVED_FILTER, which fills
                    // ResolveInfo.filter, the field the loop below inspects.
                    List<ResolveInfo> specializedHandlers = context.getPackageManager().queryIntentActivities(intent, 64);
                    if (specializedHandlers != null && specializedHandlers.size() != 0) {
                        Iterator<ResolveInfo> it = specializedHandlers.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            ResolveInfo handler = it.next();
                            IntentFilter intentFilter = handler.filter;
                            // A handler is treated as specialized when its filter names at least
                            // one data authority and at least one data path.
                            if (intentFilter != null && intentFilter.countDataAuthorities() != 0 && intentFilter.countDataPaths() != 0 && handler.activityInfo != null) {
                                hasSpecializedHandler = true;
                                break;
                            }
                        }
                    }
                } catch (RuntimeException unused) {
                    // A failed query is logged and treated as finding no specialized handler, so
                    // the default package can still be chosen.
                    Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
                }
                if (!hasSpecializedHandler && supportingPackages.contains(defaultPackage)) {
                    cachedBrowserPackage = defaultPackage;
                    return cachedBrowserPackage;
                }
            }
            // Falls back to a fixed order of four package names. If none is present, the memo
            // keeps its last value; when this method computed it fresh, that value is null.
            if (supportingPackages.contains("com.android.chrome")) {
                cachedBrowserPackage = "com.android.chrome";
            } else if (supportingPackages.contains("com.chrome.beta")) {
                cachedBrowserPackage = "com.chrome.beta";
            } else if (supportingPackages.contains("com.chrome.dev")) {
                cachedBrowserPackage = "com.chrome.dev";
            } else if (supportingPackages.contains("com.google.android.apps.chrome")) {
                cachedBrowserPackage = "com.google.android.apps.chrome";
            }
        }
        return cachedBrowserPackage;
    }

    /**
     * Maps an APK file name to its split name. "base-master.apk" and "base-main.apk" map to "",
     * "base-xxhdpi.apk" maps to "config.xxhdpi", "feature-master.apk" maps to "feature", and
     * "feature-en.apk" maps to "feature.config.en". Any name not ending in ".apk" throws.
     */
    public static String parseSplitName(File file) {
        if (file.getName().endsWith(".apk")) {
            // Strips an optional "_digits" suffix and the extension, so "base-master_2.apk" also
            // becomes "base-master".
            String baseName = file.getName().replaceFirst("(_\\d+)?\\.apk", "");
            return (baseName.equals("base-master") || baseName.equals("base-main")) ? "" : baseName.startsWith("base-") ? baseName.replace("base-", "config.") : baseName.replace("-", ".config.").replace(".config.master", "").replace(".config.main", "");
        }
        throw new IllegalArgumentException("Non-apk found in splits directory.");
    }

    /**
     * Streams every file, in list order, into one running digest, so changing the order changes
     * the result. An empty list yields the digest of no input.
     */
    public static String computeFilesDigest(List<File> list) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA256");
        byte[] buffer = new byte[8192];
        for (File file : list) {
            // Each file is read in 8192-byte chunks until read returns -1. A zero-length read adds
            // nothing and the loop goes on.
            FileInputStream stream = new FileInputStream(file);
            while (true) {
                try {
                    int read = stream.read(buffer);
                    if (read > 0) {
                        digest.update(buffer, 0, read);
                    }
                    if (read == -1) {
                        break;
                    }
                } catch (Throwable th) {
                    // On a read failure the stream is closed first, any error from closing is
                    // dropped, and the original failure is rethrown.
                    try {
                        stream.close();
                    } catch (Throwable closeError) {
                    }
                    throw th;
                }
            }
            stream.close();
        }
        // Flag 11 combines Base64.URL_SAFE, NO_WRAP and NO_PADDING, giving one line of URL-safe
        // text with no trailing "=".
        return Base64.encodeToString(digest.digest(), 11);
    }

    /**
     * Subtracts a fixed 2082844800 seconds and scales to milliseconds. For example, an input of
     * 2082844800 gives Date(0).
     */
    public static Date macTimeToDate(long seconds) {
        return new Date((seconds + -2082844800) * 1000);
    }

    /**
     * Finds the longest start delay plus duration among the animators. It then inserts a 0-to-0
     * ValueAnimator of that length at the front, so the set runs at least that long. For example,
     * (delay 100, duration 200) and (delay 0, duration 250) give a 300 ms placeholder. The
     * caller's list is changed, so it must be mutable.
     */
    public static void playAnimatorsTogether(AnimatorSet animatorSet, List list) {
        int size = list.size();
        long totalDuration = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) list.get(i);
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        ValueAnimator placeholder = ValueAnimator.ofInt(0, 0);
        placeholder.setDuration(totalDuration);
        list.add(0, placeholder);
        animatorSet.playTogether(list);
    }

    /**
     * Dispatches on the stored coordinate-system key to build the position text, then may append
     * accuracy text. An unknown key leaves the position part empty. isForFile picks which accuracy
     * preference applies, and showPhotoAccuracy gates both.
     */
    public String formatLocation(boolean isForFile, boolean showPhotoAccuracy) {
        // At most five fraction digits. For example, 52.123456 formats as "52.12346".
        DecimalFormat decimalFormat = new DecimalFormat("#.#####");
        String locationFormattedTwo = "";
        // A coordinate that is exactly 0.0 is treated as no fix, and the empty string is returned
        // before any preference is read.
        if (AppState.latitude == 0.0 || AppState.longitude == 0.0) {
            return locationFormattedTwo;
        }
        // When the key is missing, the first entry of AppConstants.coordinateSystemPrefs() is
        // used.
        String coordinateSystem = AppState.getPreferences().getString("coordinateSystemPref", AppConstants.coordinateSystemPrefs()[0]);
        if (coordinateSystem != null) {
            switch (coordinateSystem) {
                case "irishPref":
                    // Java evaluates projectedBuilder(...) before the appended AppState.easting and
                    // AppState.northing are read, so the chain sees whatever that call left in
                    // them.
                    locationFormattedTwo = projectedBuilder("EPSG:29902", "+proj=tmerc +lat_0=53.5 +lon_0=-8 +k=1.000035 +x_0=200000 +y_0=250000 +ellps=mod_airy +towgs84=482.5,-130.6,564.6,-1.042,-0.214,-0.631,8.15 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).toString();
                    break;
                case "rdNapTrans2018Pref":
                    locationFormattedTwo = projectedBuilder("28992", "+proj=sterea +lat_0=52.15616055555555 +lon_0=5.38763888888889 +k=0.9999079 +x_0=155000 +y_0=463000 +ellps=bessel +towgs84=565.7346,50.4058,465.2895,-0.395023,0.330776,-1.876073,4.07242 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).toString();
                    break;
                case "wgs84Pref":
                    // DecimalFormat follows the default locale, which may use a comma as the
                    // decimal separator. The replace calls turn it into a dot so the text always
                    // reads like 52.12346, 4.89.
                    String latitudeText = decimalFormat.format(AppState.latitude);
                    Intrinsics.checkNotNullExpressionValue(latitudeText, "numberFormatWGS.format(latitudeWGS84)");
                    String latitudeDotted = StringsKt.replace(latitudeText, ",", ".", false);
                    String longitudeText = decimalFormat.format(AppState.longitude);
                    Intrinsics.checkNotNullExpressionValue(longitudeText, "numberFormatWGS.format(longitudeWGS84)");
                    locationFormattedTwo = latitudeDotted + ", " + StringsKt.replace(longitudeText, ",", ".", false);
                    break;
                case "NZTM2000Pref":
                    locationFormattedTwo = projectedBuilder("2193", "+proj=tmerc +lat_0=0 +lon_0=173 +k=0.9996 +x_0=1600000 +y_0=10000000 +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).toString();
                    break;
                case "wgs84NEPref":
                    // Absolute values are printed, and the sign is carried instead by the
                    // hemisphere text from DegreeFormatter.
                    String absLatitudeText = decimalFormat.format(Math.abs(AppState.latitude));
                    Intrinsics.checkNotNullExpressionValue(absLatitudeText, "numberFormatWGS.format(Math.abs(latitudeWGS84))");
                    String absLatitudeDotted = StringsKt.replace(absLatitudeText, ",", ".", false);
                    DegreeFormatter hemisphereFormatter = DegreeFormatter.INSTANCE;
                    String latitudeHemisphere = hemisphereFormatter.latitudeHemisphere(AppState.latitude);
                    String absLongitudeText = decimalFormat.format(Math.abs(AppState.longitude));
                    Intrinsics.checkNotNullExpressionValue(absLongitudeText, "numberFormatWGS.format(Math.abs(longitudeWGS84))");
                    locationFormattedTwo = absLatitudeDotted + "°" + latitudeHemisphere + " " + StringsKt.replace(absLongitudeText, ",", ".", false) + "°" + hemisphereFormatter.longitudeHemisphere(AppState.longitude);
                    break;
                case "UTMPref":
                    // formatUtm also leaves its easting and northing in AppState.
                    locationFormattedTwo = formatUtm();
                    break;
                case "wgs84DegreePref":
                    DegreeFormatter degreeFormatter = DegreeFormatter.INSTANCE;
                    locationFormattedTwo = degreeFormatter.formatDegrees(AppState.latitude) + degreeFormatter.latitudeHemisphere(AppState.latitude) + " " + degreeFormatter.formatDegrees(AppState.longitude) + degreeFormatter.longitudeHemisphere(AppState.longitude);
                    break;
                case "britishPref":
                    locationFormattedTwo = projectedBuilder("EPSG:27700", "+proj=tmerc +lat_0=49 +lon_0=-2 +k=0.9996012717 +x_0=400000 +y_0=-100000 +ellps=airy +towgs84=446.448,-125.157,542.06,0.15,0.247,0.842,-20.489 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).toString();
                    break;
                case "USNGPref":
                    // Gives the same text as the MGRSPref case; both use Mgrs.mgrsFromLatLon.
                    locationFormattedTwo = Mgrs.mgrsFromLatLon(AppState.latitude, AppState.longitude);
                    Intrinsics.checkNotNullExpressionValue(locationFormattedTwo, "mgrsFromLatLon(latitudeWGS84, longitudeWGS84)");
                    break;
                case "mapGridOfAustralia2020Pref":
                    // Each zone covers a 6-degree band that is open on the left and closed on the
                    // right, except zone 56, which excludes 156. For example, 151.2 selects zone
                    // 56 and 145.0 selects zone 55. Longitudes at or below 108, or at or above
                    // 156, give "!!!".
                    double longitude = AppState.longitude;
                    if (longitude > 150.0d && longitude < 156.0d) {
                        locationFormattedTwo = projectedBuilder("28356", "+proj=utm +zone=56 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 56").toString();
                    } else if (longitude <= 144.0d || longitude > 150.0d) {
                        if (longitude > 138.0d && longitude <= 144.0d) {
                            locationFormattedTwo = projectedBuilder("28354", "+proj=utm +zone=54 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 54").toString();
                        } else if (longitude <= 132.0d || longitude > 138.0d) {
                            if (longitude > 126.0d && longitude <= 132.0d) {
                                locationFormattedTwo = projectedBuilder("28352", "+proj=utm +zone=52 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 52").toString();
                            } else if (longitude <= 120.0d || longitude > 126.0d) {
                                if (longitude > 114.0d && longitude <= 120.0d) {
                                    locationFormattedTwo = projectedBuilder("28350", "+proj=utm +zone=50 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 50").toString();
                                } else if (longitude > 108.0d && longitude <= 114.0d) {
                                    locationFormattedTwo = projectedBuilder("28349", "+proj=utm +zone=49 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 49").toString();
                                } else {
                                    locationFormattedTwo = "!!!";
                                }
                            } else {
                                locationFormattedTwo = projectedBuilder("28351", "+proj=utm +zone=51 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 51").toString();
                            }
                        } else {
                            locationFormattedTwo = projectedBuilder("28353", "+proj=utm +zone=53 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 53").toString();
                        }
                    } else {
                        locationFormattedTwo = projectedBuilder("28355", "+proj=utm +zone=55 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 55").toString();
                    }
                    break;
                case "ETRS89Pref":
                    // Zones 26 to 39 each span 6 degrees, open on the west edge and closed on the
                    // east. For example, 10.0 selects zone 32 and -3.0 selects zone 30. Values at
                    // or below -30, or above 54, give "!!!".
                    double etrsLongitude = AppState.longitude;
                    if (etrsLongitude > -30.0d && etrsLongitude <= -24.0d) {
                        locationFormattedTwo = projectedBuilder("3038", "+proj=utm +zone=26 +ellps=GRS80 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 26").toString();
                    } else if (etrsLongitude <= -24.0d || etrsLongitude > -18.0d) {
                        if (etrsLongitude > -18.0d && etrsLongitude <= -12.0d) {
                            locationFormattedTwo = projectedBuilder("3040", "+proj=utm +zone=28 +ellps=GRS80 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 28").toString();
                        } else if (etrsLongitude <= -12.0d || etrsLongitude > -6.0d) {
                            if (etrsLongitude > -6.0d && etrsLongitude <= 0.0d) {
                                locationFormattedTwo = projectedBuilder("3042", "+proj=utm +zone=30 +ellps=GRS80 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 30").toString();
                            } else if (etrsLongitude <= 0.0d || etrsLongitude > 6.0d) {
                                if (etrsLongitude > 6.0d && etrsLongitude <= 12.0d) {
                                    // Some of these parameter strings end in a space. split on
                                    // whitespace drops the trailing empty piece, so the parameters
                                    // are the same.
                                    locationFormattedTwo = projectedBuilder("3044", "+proj=utm +zone=32 +ellps=GRS80 +units=m +no_defs ").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 32").toString();
                                } else if (etrsLongitude > 12.0d && AppState.longitude <= 18.0d) {
                                    locationFormattedTwo = projectedBuilder("3045", "+proj=utm +zone=33 +ellps=GRS80 +units=m +no_defs ").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 33").toString();
                                } else if (AppState.longitude > 18.0d && AppState.longitude <= 24.0d) {
                                    locationFormattedTwo = projectedBuilder("3046", "+proj=utm +zone=34 +ellps=GRS80 +units=m +no_defs ").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 34").toString();
                                } else if (AppState.longitude > 24.0d && AppState.longitude <= 30.0d) {
                                    locationFormattedTwo = projectedBuilder("3047", "+proj=utm +zone=35 +ellps=GRS80 +units=m +no_defs ").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 35").toString();
                                } else if (AppState.longitude > 30.0d && AppState.longitude <= 36.0d) {
                                    locationFormattedTwo = projectedBuilder("3048", "+proj=utm +zone=36 +ellps=GRS80 +units=m +no_defs ").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 36").toString();
                                } else if (AppState.longitude > 36.0d && AppState.longitude <= 42.0d) {
                                    locationFormattedTwo = projectedBuilder("3049", "+proj=utm +zone=37 +ellps=GRS80 +units=m +no_defs ").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 37").toString();
                                } else if (AppState.longitude > 42.0d && AppState.longitude <= 48.0d) {
                                    locationFormattedTwo = projectedBuilder("3050", "+proj=utm +zone=38 +ellps=GRS80 +units=m +no_defs ").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 38").toString();
                                } else if (AppState.longitude > 48.0d && AppState.longitude <= 54.0d) {
                                    locationFormattedTwo = projectedBuilder("3051", "+proj=utm +zone=39 +ellps=GRS80 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 39").toString();
                                } else {
                                    locationFormattedTwo = "!!!";
                                }
                            } else {
                                locationFormattedTwo = projectedBuilder("3043", "+proj=utm +zone=31 +ellps=GRS80 +units=m +no_defs ").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 31").toString();
                            }
                        } else {
                            locationFormattedTwo = projectedBuilder("3041", "+proj=utm +zone=29 +ellps=GRS80 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 29").toString();
                        }
                    } else {
                        locationFormattedTwo = projectedBuilder("3039", "+proj=utm +zone=27 +ellps=GRS80 +units=m +no_defs").append(AppConstants.eastLabel).append(": ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(": ").append(AppState.northing).append(' ').append(AppConstants.zoneLabel).append(" 27").toString();
                    }
                    break;
                case "ED50Pref":
                    DecimalFormat ed50Format = new DecimalFormat("#.#####");
                    CRSFactory factory = new CRSFactory();
                    // ED50 is a longlat system, so after the transform x holds longitude and y
                    // holds latitude, both in degrees, not metres.
                    CoordinateReferenceSystem wgs84Crs = factory.createFromName("EPSG:4326");
                    Intrinsics.checkNotNullExpressionValue(wgs84Crs, "factory.createFromName(\"EPSG:4326\")");
                    CoordinateReferenceSystem ed50Crs = factory.createFromParameters("4230", "+proj=longlat +ellps=intl +towgs84=-87,-98,-121,0,0,0,0 +no_defs".split("\\s+"));
                    Intrinsics.checkNotNullExpressionValue(ed50Crs, "factory.createFromParameters(epsg, epsgSuffix)");
                    BasicCoordinateTransform transform = new BasicCoordinateTransform(wgs84Crs, ed50Crs);
                    // proj4j takes x as longitude and y as latitude, so the order here is
                    // longitude first.
                    ProjCoordinate inputPoint = new ProjCoordinate(AppState.longitude, AppState.latitude);
                    ProjCoordinate outputPoint = new ProjCoordinate(0.0d, 0.0d);
                    transform.transform(inputPoint, outputPoint);
                    double ed50X = outputPoint.x;
                    double ed50Y = outputPoint.y;
                    String ed50EastingText = ed50Format.format(ed50X);
                    Intrinsics.checkNotNullExpressionValue(ed50EastingText, "numberFormat.format(easting)");
                    // Kept in AppState as five-fraction-digit text. The displayed string then puts
                    // the y value (latitude) first, then x.
                    AppState.ed50Easting = ed50EastingText;
                    String ed50NorthingText = ed50Format.format(ed50Y);
                    Intrinsics.checkNotNullExpressionValue(ed50NorthingText, "numberFormat.format(northing)");
                    AppState.ed50Northing = ed50NorthingText;
                    locationFormattedTwo = StringsKt.replace(AppState.ed50Northing, ",", ".", false) + ", " + StringsKt.replace(AppState.ed50Easting, ",", ".", false);
                    break;
                case "CH1903+Pref":
                    // This case alone uses "= " and " = " between labels and values, where the
                    // other projected systems use ": ".
                    locationFormattedTwo = projectedBuilder("2056", "+proj=somerc +lat_0=46.95240555555556 +lon_0=7.439583333333333 +k_0=1 +x_0=2600000 +y_0=1200000 +ellps=bessel +towgs84=674.374,15.056,405.346,0,0,0,0 +units=m +no_defs").append(AppConstants.eastLabel).append("= ").append(AppState.easting).append(' ').append(AppConstants.northLabel).append(" = ").append(AppState.northing).toString();
                    break;
                case "MGRSPref":
                    locationFormattedTwo = Mgrs.mgrsFromLatLon(AppState.latitude, AppState.longitude);
                    Intrinsics.checkNotNullExpressionValue(locationFormattedTwo, "mgrsFromLatLon(latitudeWGS84, longitudeWGS84)");
                    break;
            }
        }
        // Accuracy is rounded to a whole number. For example, 4.6 m prints as "5", and 4.6 ×
        // 3.2808 ≈ 15.09 ft prints as "15".
        DecimalFormat accuracyFormat = new DecimalFormat("#");
        if (showPhotoAccuracy) {
            String accuracyText = "";
            // Applies only to the on-screen text. The value -100.0 marks an unknown accuracy,
            // which shows as "(±?)".
            if (AppState.getPreferences().getBoolean("photoAccuracyPref", false) && !isForFile) {
                if (AppState.accuracy != -100.0d) {
                    // The key is compared exactly, with case counting. If the unit key matches
                    // neither value, accuracyText stays empty and " (±)" is appended.
                    if (StringsKt.equals(AppState.getPreferences().getString("accuracySystemPref", ""), "accuracyMetricPref", false)) {
                        accuracyText = accuracyFormat.format(AppState.accuracy * 1.0d) + AppConstants.meterSuffix;
                    } else if (StringsKt.equals(AppState.getPreferences().getString("accuracySystemPref", ""), "accuracyImperialPref", false)) {
                        accuracyText = accuracyFormat.format(AppState.accuracy * 3.2808d) + AppConstants.feetSuffix;
                    }
                } else {
                    accuracyText = "?";
                }
                locationFormattedTwo = locationFormattedTwo + " (±" + accuracyText + ")";
            }
            // The file variant appends nothing while accuracy is unknown, instead of printing "?".
            if (AppState.getPreferences().getBoolean("fileAccuracyPref", false) && isForFile && AppState.accuracy != -100.0d) {
                if (StringsKt.equals(AppState.getPreferences().getString("accuracySystemPref", ""), "accuracyMetricPref", false)) {
                    accuracyText = accuracyFormat.format(AppState.accuracy * 1.0d) + AppConstants.meterSuffix;
                } else if (StringsKt.equals(AppState.getPreferences().getString("accuracySystemPref", ""), "accuracyImperialPref", false)) {
                    accuracyText = accuracyFormat.format(AppState.accuracy * 3.2808d) + AppConstants.feetSuffix;
                }
                locationFormattedTwo = locationFormattedTwo + " (±" + accuracyText + ")";
            }
        }
        return locationFormattedTwo;
    }

    // Converts the current WGS84 position to a UTM zone, easting and northing.
    public String formatUtm() {

        int utmZoneNo;
        int latZoneCode;

        // The zone number comes from the longitude in 6-degree steps. For example, 5.0 gives
        // floor(31 + 0.833) = 31, and -0.1 gives floor(30.98) = 30.
        utmZoneNo = (int)Math.floor((double)31 + (AppState.longitude / (double)6));

        // The code is later cast to char: 67 is 'C' and 88 is 'X', with 73 and 79 skipped so no
        // 'I' or 'O' appears. The bands are 8 degrees wide, and the final one takes all latitudes
        // from 72 up.
        if (AppState.latitude < (double)-72) latZoneCode = 67;
        else if (AppState.latitude < (double)-64) latZoneCode = 68;
        else if (AppState.latitude < (double)-56) latZoneCode = 69;
        else if (AppState.latitude < (double)-48) latZoneCode = 70;
        else if (AppState.latitude < (double)-40) latZoneCode = 71;
        else if (AppState.latitude < (double)-32) latZoneCode = 72;
        else if (AppState.latitude < (double)-24) latZoneCode = 74;
        else if (AppState.latitude < (double)-16) latZoneCode = 75;
        else if (AppState.latitude < (double)-8) latZoneCode = 76;
        else if (AppState.latitude < (double)0) latZoneCode = 77;
        else if (AppState.latitude < (double)8) latZoneCode = 78;
        else if (AppState.latitude < (double)16) latZoneCode = 80;
        else if (AppState.latitude < (double)24) latZoneCode = 81;
        else if (AppState.latitude < (double)32) latZoneCode = 82;
        else if (AppState.latitude < (double)40) latZoneCode = 83;
        else if (AppState.latitude < (double)48) latZoneCode = 84;
        else if (AppState.latitude < (double)56) latZoneCode = 85;
        else if (AppState.latitude < (double)64) latZoneCode = 86;
        else if (AppState.latitude < (double)72) latZoneCode = 87;
        else latZoneCode = 88;

        double latRad = AppState.latitude * Math.PI / 180;
        double doubleLatRad = AppState.latitude * 2 * Math.PI / 180;
        double cosLat = Math.cos(latRad);
        double cosLatSquared = Math.pow(cosLat, 2.0);
        // Central meridian of the zone in radians. For zone 31 this is 31 × 6 - 183 = 3 degrees.
        double centralMeridianRad = (utmZoneNo * 6 - 183) * Math.PI / 180;
        // Angular distance from the zone's central meridian. The easting and northing series below
        // are expansions in this offset.
        double lonOffset = AppState.longitude * Math.PI / 180 - centralMeridianRad;
        double sinLonOffset = Math.sin(lonOffset);
        double halfLogRatio = Math.log((sinLonOffset * cosLat + 1) / (1 - sinLonOffset * cosLat)) * 0.5;

        double eccentricitySquared = Math.pow(0.0820944379, 2.0);
        double eastingBase = halfLogRatio * 0.9996 * 6.39959362E06 / Math.pow(cosLatSquared * eccentricitySquared + 1, 0.5);
        double eastingCorrection = cosLatSquared * (Math.pow(halfLogRatio, 2.0) * (eccentricitySquared / 2));
        // Adds 500000 to the series easting and rounds it to hundredths before it is formatted.
        double dE = Math.round(((eastingCorrection / 3 + 1) * eastingBase + 500000) * 100) * 0.01;

        double arcOffset = (Math.atan(Math.tan(latRad) / Math.cos(lonOffset)) - latRad) * 0.9996 * 6.399593625E06
                / Math.sqrt(cosLatSquared * 0.006739496742 + 1);
        // Northing term that depends on the distance from the central meridian. dR then adds the
        // meridian arc series for the latitude.
        double dN = (cosLatSquared * (Math.pow(halfLogRatio, 2.0) * 0.003369748371) + 1) * arcOffset;

        double sinDoubleLat = Math.sin(doubleLatRad);
        double arcBase = latRad - (sinDoubleLat / 2 + latRad) * 0.005054622556;
        double arcSeriesBase = (sinDoubleLat / 2 + latRad) * 3;
        double arcSecond = (cosLatSquared * sinDoubleLat + arcSeriesBase) * 4.258201531e-05;
        double arcThirdBase = (cosLatSquared * sinDoubleLat + arcSeriesBase) * 5 / 4;
        double cosSquaredSinDoubleLat = cosLatSquared * sinDoubleLat;
        double dR = (arcSecond / 4 + arcBase - (cosLatSquared * cosSquaredSinDoubleLat + arcThirdBase) * 1.674057895e-07 / 3)
                * 6.3970337875500005E06 + dN;
        // Southern hemisphere zones get the false northing.
        double dL = Math.round((latZoneCode <= 77 ? dR + 10000000 : dR) * 100) * 0.01;

        // Both values are printed as whole numbers and stored as strings in AppState before the
        // text is built from those same fields.
        DecimalFormat df = new DecimalFormat("#");
        String dtmpE = df.format(dE);
        AppState.easting = dtmpE;

        String dtmpL = df.format(dL);
        AppState.northing = dtmpL;

        // The zone number and band letter are joined with no space. For example, zone 31 with code
        // 85 gives "31U" followed by the easting and northing.
        return utmZoneNo + "" + (char)latZoneCode + " " + AppState.easting + " " + AppState.northing;
    }

    /**
     * Projects the current position from EPSG:4326 into the system described by the two arguments.
     * The first argument names the target system, and the second is its proj4 parameter string,
     * split on whitespace. The rounded x and y are stored in AppState.easting and
     * AppState.northing as text, replacing earlier values.
     */
    public void setProjectedCoordinates(String srcEpsg, String dstEpsgSuffix) {

        DecimalFormat numberFormat = new DecimalFormat("#");

        CRSFactory factory = new CRSFactory();
        CoordinateReferenceSystem epsg = factory.createFromName("EPSG:4326");
        CoordinateReferenceSystem epsgSuffix = factory.createFromParameters(srcEpsg, dstEpsgSuffix.split("\\s+"));

        BasicCoordinateTransform converter = new BasicCoordinateTransform(epsg, epsgSuffix);

        // proj4j expects x as longitude and y as latitude.
        ProjCoordinate input_point = new ProjCoordinate(AppState.longitude, AppState.latitude);
        ProjCoordinate output_point = new ProjCoordinate(0, 0);

        converter.transform(input_point, output_point);

        double de = output_point.x;
        double dn = output_point.y;

        // The "#" pattern drops the fraction, so easting and northing are whole units of the
        // target system.
        String dtmpE = numberFormat.format(de);
        AppState.easting = dtmpE;

        String dtmpN = numberFormat.format(dn);
        AppState.northing = dtmpN;
    }

    // Projects the current position, then starts the text that formatLocation appends the easting
    // and northing to.
    private StringBuilder projectedBuilder(String srcEpsg, String dstEpsgSuffix) {
        // The projection must finish before the builder is returned. The caller's chained appends
        // read AppState.easting and AppState.northing right after this call.
        setProjectedCoordinates(srcEpsg, dstEpsgSuffix);
        return new StringBuilder();
    }
}
