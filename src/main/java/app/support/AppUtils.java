package app.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.n_2;
import androidx.fragment.app.w0;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.dratara.survey.cam.R;

import coroutines.m_2;

import f6.k_2;

import g7.u2_2;
import g7.v2_2;
import g7.w2_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import jd.f_2;

import k8.j_2;

import l1.a0_2;
import l1.g0_2;

import o5.q_2;

import p3.h_2;

import q5.g_2;

import r3.u_2;

import r5.j1_2;

import app.core.db0;
import app.core.if0;
import app.core.kh0;
import app.core.l3_2;
import app.core.lm2;
import app.core.mk;
import app.core.n2_2;
import app.core.nk;
import app.core.nl0;
import app.core.om2;
import app.core.ot1;
import app.core.p3_2;
import app.core.pm2;
import app.core.pt1;
import app.core.rn0;
import app.core.sd0;
import app.core.sg;
import app.core.ud0;
import app.core.uh0;
import app.core.x70;
import app.core.xo0;

import z6.fa_2;
import z6.p5_2;
import z6.q5_2;
import z6.r5_2;
import z6.t8_2;
import z6.u8_2;

import z8.l_2;

import app.scheduler.SchedulerUtils;
import app.gallery.preview.AppState;

import zd.d0_2;
import zd.i_2;
import zd.t_2;
import zd.v0_2;
import zd.x0_2;

public class AppUtils implements ResourceConverter, sg, u2_2, pm2, rn0 {
    public static final AppUtils instance = new AppUtils();
    public static final AppUtils fallbackInstance = new AppUtils();
    public static final kh0 emptyDispatcher = new kh0(0);
    public static final AppUtils defaultInstance = new AppUtils();
    public static final ud0 stringTransformer = new ud0(2);
    public static final mk bytesTransformer = new mk(3);
    public static final if0 typeTransformer = new if0(3);
    public static final sd0 intTransformer = new sd0(5);
    public static final int[] spectrumPaletteAttrs = {R.attr.spectrum_autoPadding, R.attr.spectrum_colors, R.attr.spectrum_columnCount, R.attr.spectrum_outlineWidth};
    public static final int[] spectrumClosingAttrs = {R.attr.spectrum_closeOnSelected, R.attr.spectrum_colors, R.attr.spectrum_columnCount, R.attr.spectrum_outlineWidth};
    public static final Iterator emptyIterator = new t8_2();
    public static final Iterable emptyIterable = new u8_2();
    public static SharedPreferences prefs;
    public static String cachedBrowserPackage;

    public static final void launchAdOverlay(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean notifyOverlayOpened) {
        if (adOverlayInfoParcel.A == 4 && adOverlayInfoParcel.s == null) {
            p5.a_2 clickListener = adOverlayInfoParcel.r;
            if (clickListener != null) {
                clickListener.Q();
            }
            xo0 adListener = adOverlayInfoParcel.O;
            if (adListener != null) {
                adListener.A();
            }
            Activity activity = adOverlayInfoParcel.t.j();
            g_2 launchInfo = adOverlayInfoParcel.q;
            // Both paths make the same call. Only the context differs: the activity is used when q
            // is set, q.z is true and an activity is available.
            if (launchInfo == null || !launchInfo.z || activity == null) {
                q5.a_2 launcher = q_2.C.a;
                q5.a_2.b(context, adOverlayInfoParcel.q, adOverlayInfoParcel.y, adOverlayInfoParcel.q == null ? null : adOverlayInfoParcel.q.y);
                return;
            }
            context = activity;
            q5.a_2 launcher = q_2.C.a;
            q5.a_2.b(context, adOverlayInfoParcel.q, adOverlayInfoParcel.y, adOverlayInfoParcel.q == null ? null : adOverlayInfoParcel.q.y);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
        intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.C.t);
        intent.putExtra("shouldCallOnOverlayOpened", notifyOverlayOpened);
        Bundle bundle = new Bundle(1);
        // The bundle key and the extra name use identical spelling. The receiving side looks them
        // up by this exact string, so both must stay unchanged.
        bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
        intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from a non-Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        j1_2 activityStarter = q_2.C.c;
        j1_2.o(context, intent);
    }

    public static final void xorBuffers(ByteBuffer output, ByteBuffer first, ByteBuffer second, int length) {
        // Each buffer must have at least length bytes remaining. Relative get and put advance all
        // three positions by length.
        if (length < 0 || first.remaining() < length || second.remaining() < length || output.remaining() < length) {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        }
        for (int index = 0; index < length; index++) {
            output.put((byte) (first.get() ^ second.get()));
        }
    }

    public static void bindSource(ot1 future, String source) {
        uh0 callback = new uh0(source, 4);
        pt1 executor = x70.f;
        future.b(new k_2(future, callback, 5), executor);
    }

    public static boolean safeEquals(Object obj, Object obj2) {
        // Two nulls are equal. A null first argument against a non-null second is not.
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

    public static final boolean constantTimeEquals(byte[] first, byte[] second) {
        // Null and length mismatch return false immediately, even when both arrays are null. Only
        // the byte comparison avoids early exit.
        if (first == null || second == null || first.length != second.length) {
            return false;
        }
        int difference = 0;
        for (int index = 0; index < first.length; index++) {
            // The loop ORs every difference and never breaks, so its time depends on length and
            // not on where the arrays differ.
            difference |= first[index] ^ second[index];
        }
        return difference == 0;
    }

    public static boolean isSpecialType(int i) {
        return i == 2 || i == 7 || i == 3;
    }

    public static boolean isIncompatibleType(int i, int i2) {
        return (i == 5 && i2 != 5) || (i == 6 && i2 != 6 && i2 != 5) || ((i == 4 && i2 != 4) || ((i == 3 && (i2 == 2 || i2 == 7 || i2 == 1 || i2 == 8)) || (i == 2 && (i2 == 1 || i2 == 8))));
    }

    public static boolean isSpecialRelation(int i) {
        return i == 5 || i == 6 || i == 4;
    }

    public static Object[] requireNonNullElements(Object[] elements, int count) {
        for (int index = 0; index < count; index++) {
            requireNonNullIndexed(elements[index], index);
        }
        return elements;
    }

    public static Object awaitTaskResult(l_2 task) throws InterruptedException, ExecutionException {
        boolean complete;
        Objects.requireNonNull(task, "Task must not be null");
        synchronized (task.a) {
            complete = task.c;
        }
        // A task that has already completed returns without registering listeners.
        if (complete) {
            return getTaskResult(task);
        }
        a3.a_2 waiter = new a3.a_2(6);
        Executor executor = z8.c_2.b;
        task.b.a(new z8.f_2(executor, waiter));
        task.e();
        task.b.a(new z8.e_2(executor, waiter));
        task.e();
        ((CountDownLatch) waiter.q).await();
        return getTaskResult(task);
    }

    public static Object requireNonNullIndexed(Object obj, int i) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(w0.f("at index ", i));
    }

    public static Object requireNonNullIndex(Object obj, int i) {
        if (obj != null) {
            return obj;
        }
        // Capacity 20 holds "at index " (9 characters) plus the longest int, "-2147483648" (11
        // characters).
        StringBuilder sb = new StringBuilder(20);
        sb.append("at index ");
        sb.append(i);
        throw new NullPointerException(sb.toString());
    }

    public static boolean containsInt(int[] values, int i) {
        for (int value : values) {
            if (value == i) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsObject(Object[] elements, Object obj) {
        // A null array is treated as empty and gives false.
        int length = elements != null ? elements.length : 0;
        int i = 0;
        while (i < length) {
            if (!j6.m_2.a(elements[i], obj)) {
                i++;
            } else if (i >= 0) {
                return true;
            }
        }
        return false;
    }

    public static byte[] concatBytes(byte[]... chunks) {
        int length;
        try {
            int total = 0;
            for (byte[] chunk : chunks) {
                length = chunk.length;
                // The overflow test runs before the addition. For example, chunks of
                // Integer.MAX_VALUE and 1 bytes are rejected instead of wrapping negative.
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
            // This rethrows the GeneralSecurityException and anything else unchanged, even though
            // the method declares no checked exception. A null chunk throws NullPointerException.
            throw rethrowUnchecked(th);
        }
    }

    public static final byte[] xorBytes(byte[] x, byte[] y) {
        if (x.length == y.length) {
            return xorBytesRange(x, 0, y, 0, x.length);
        }
        throw new IllegalArgumentException("The lengths of x and y should match.");
    }

    public static final byte[] xorBytesRange(byte[] x, int xOffset, byte[] y, int yOffset, int length) {
        if (x.length - length < xOffset || y.length - length < yOffset) {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        }
        // A new array is returned and both inputs are left unchanged.
        byte[] result = new byte[length];
        for (int index = 0; index < length; index++) {
            result[index] = (byte) (x[index + xOffset] ^ y[index + yOffset]);
        }
        return result;
    }

    public static final t_2 createDefaultConfig() {
        i_2 job = p6.a_2.a(null, 1);
        zd.q_2 defaultDispatcher = d0_2.a;
        x0_2 dispatcher = m_2.a;
        f_2 context = f_2.a_2.a_3.d((v0_2) job, dispatcher);
        return new de.d_2(context);
    }

    public static long getAndAddClamped(AtomicLong atomicLong, long n) {
        long current;
        do {
            current = atomicLong.get();
            // Long.MAX_VALUE means unbounded and is never changed once reached. The method returns
            // the value from before the addition.
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!atomicLong.compareAndSet(current, saturatedAdd(current, n)));
        return current;
    }

    public static long saturatedAdd(long first, long second) {
        // Both operands must be non-negative, because any negative sum is read as overflow. For
        // example, (Long.MAX_VALUE - 1) + 5 gives Long.MAX_VALUE.
        long sum = first + second;
        return sum < 0 ? Long.MAX_VALUE : sum;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    public static long decrementRequested(AtomicLong atomicLong, long n) {
        long current;
        long remaining;
        do {
            current = atomicLong.get();
            // An unbounded count stays unbounded. Otherwise the result is the new count, never
            // below zero.
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            remaining = current - n;
            // Subtracting more than was requested is reported and the count clamps to 0, so the
            // retry loop still stores a valid value.
            if (remaining < 0) {
                SchedulerUtils.reportError(new IllegalStateException(android.support.v4.media.a_2.d("More produced than requested: ", remaining)));
                remaining = 0;
            }
        } while (!atomicLong.compareAndSet(current, remaining));
        return remaining;
    }

    public static b1.b_2 createDecoder(int i) {
        // Only the value 1 selects k8.d_2. Every other value, including 0, yields j_2.
        return (i == 0 || i != 1) ? new j_2() : new k8.d_2();
    }

    public static p5_2 wrapValue(p5_2 value) {
        // Values that are already q5_2 or r5_2 are returned as they are, so wrapping twice has no
        // effect.
        return (value instanceof r5_2) || (value instanceof q5_2) ? value : value instanceof Serializable ? new q5_2(value) : new r5_2(value);
    }

    public static kc.b_2 createDefaultScheduler() {
        final Runnable runnable = pc.a_2.b;
        return new kc.c_2(runnable);
    }

    public static void setShadowRadius(View view, float f) {
        Drawable background = view.getBackground();
        if (background instanceof k8.g_2) {
            k8.g_2 drawable = (k8.g_2) background;
            k8.g_2.b_2 state = drawable.q;
            // The drawable is refreshed only when the value changes. Backgrounds of other types
            // are left alone.
            if (state.o != f) {
                state.o = f;
                drawable.z();
            }
        }
    }

    public static void updateParentOffset(View view, k8.g_2 drawable) {
        a8.a_2 overlay = drawable.q.b;
        // The parent sum is only computed when overlay exists and overlay.a is set.
        if (((overlay == null || !overlay.a) ? 0 : 1) != 0) {
            float f = 0.0f;
            // The loop stops at the first parent that is not a View, which is normally the view
            // root.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                WeakHashMap<View, g0_2> animatorMap = a0_2.a;
                f += a0_2.i_2.i((View) parent);
            }
            k8.g_2.b_2 state = drawable.q;
            if (state.n != f) {
                state.n = f;
                drawable.z();
            }
        }
    }

    /**
     * setPreferences must be called first. Otherwise this throws, with a NullPointerException if
     * the reporting call returns.
     */
    public static final SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        v0.d_2.n("prefs");
        throw null;
    }

    public static final void setPreferences(SharedPreferences sharedPreferences) {
        prefs = sharedPreferences;
    }

    public static String getCustomTabsPackage(Context context) {
        // Only a non-null result is cached. When no package supports the service, every call
        // queries the package manager again.
        String cached = cachedBrowserPackage;
        if (cached != null) {
            return cached;
        }
        PackageManager packageManager = context.getPackageManager();
        // The URL only serves to find apps that handle plain web links. It is never opened.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
        ResolveInfo defaultHandler = packageManager.resolveActivity(intent, 0);
        String defaultPackage = defaultHandler != null ? defaultHandler.activityInfo.packageName : null;
        List<ResolveInfo> handlers = packageManager.queryIntentActivities(intent, 0);
        ArrayList supportingPackages = new ArrayList();
        for (ResolveInfo resolveInfo : handlers) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(resolveInfo.activityInfo.packageName);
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
                    // 64 is PackageManager.GET_RESOLVED_FILTER. Without it, ResolveInfo.filter is
                    // null and the loop below finds no specialized handler.
                    List<ResolveInfo> specializedHandlers = context.getPackageManager().queryIntentActivities(intent, 64);
                    if (specializedHandlers != null && specializedHandlers.size() != 0) {
                        Iterator<ResolveInfo> it = specializedHandlers.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            ResolveInfo handler = it.next();
                            IntentFilter intentFilter = handler.filter;
                            // A handler counts as specialized only if its filter names at least
                            // one data authority and one data path.
                            if (intentFilter != null && intentFilter.countDataAuthorities() != 0 && intentFilter.countDataPaths() != 0 && handler.activityInfo != null) {
                                hasSpecializedHandler = true;
                                break;
                            }
                        }
                    }
                } catch (RuntimeException unused) {
                    Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
                }
                if (!hasSpecializedHandler && supportingPackages.contains(defaultPackage)) {
                    cachedBrowserPackage = defaultPackage;
                    return cachedBrowserPackage;
                }
            }
            // When several packages qualify and the default is not used, the Chrome channels are
            // tried in this fixed order. If none is present, the result stays null.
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

    public static String parseSplitName(File file) {
        if (file.getName().endsWith(".apk")) {
            // The suffix is stripped with an optional "_<digits>" part. For example,
            // "feature-master_2.apk" becomes "feature".
            String baseName = file.getName().replaceFirst("(_\\d+)?\\.apk", "");
            // Examples: "base-master" gives "", "base-xxhdpi" gives "config.xxhdpi", and
            // "feature-xxhdpi" gives "feature.config.xxhdpi". String.replace changes every
            // occurrence, not just the first.
            return (baseName.equals("base-master") || baseName.equals("base-main")) ? "" : baseName.startsWith("base-") ? baseName.replace("base-", "config.") : baseName.replace("-", ".config.").replace(".config.master", "").replace(".config.main", "");
        }
        throw new IllegalArgumentException("Non-apk found in splits directory.");
    }

    public static String computeFilesDigest(List<File> list) throws IOException, NoSuchAlgorithmException {
        // Files are fed into one digest in list order with no separators. Reordering the list
        // changes the result, and file boundaries are not part of the hash.
        MessageDigest digest = MessageDigest.getInstance("SHA256");
        byte[] buffer = new byte[8192];
        for (File file : list) {
            FileInputStream stream = new FileInputStream(file);
            while (true) {
                try {
                    int read = stream.read(buffer);
                    // A read of 0 bytes loops again. Only -1 ends the file.
                    if (read > 0) {
                        digest.update(buffer, 0, read);
                    }
                    if (read == -1) {
                        break;
                    }
                } catch (Throwable th) {
                    // If closing fails after a read error, that close error is dropped and the
                    // original error is rethrown.
                    try {
                        stream.close();
                    } catch (Throwable closeError) {
                    }
                    throw th;
                }
            }
            stream.close();
        }
        // Flags 11 combine NO_PADDING, NO_WRAP and URL_SAFE. The text has no '=' padding, no line
        // breaks, and uses '-' and '_'.
        return Base64.encodeToString(digest.digest(), 11);
    }

    public static Date macTimeToDate(long seconds) {
        // The offset moves the zero point by 2082844800 seconds, so an input of 2082844800 gives
        // new Date(0). The result is in milliseconds.
        return new Date((seconds + -2082844800) * 1000);
    }

    public static void playAnimatorsTogether(AnimatorSet animatorSet, List list) {
        int size = list.size();
        long totalDuration = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) list.get(i);
            // Each child ends at start delay plus duration. For (100, 300) and (0, 250) the total
            // is 400.
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        ValueAnimator placeholder = ValueAnimator.ofInt(0, 0);
        placeholder.setDuration(totalDuration);
        // This inserts into the caller's list, which must therefore be mutable and gains one
        // element.
        list.add(0, placeholder);
        animatorSet.playTogether(list);
    }

    public lm2[] createConverters() {
        int ignored = db0.L;
        return new lm2[]{new p3_2(0), new n2_2(0), new l3_2(0)};
    }

    @Override
    public u_2 convertToBytes(u_2 resource, h_2 options) {
        byte[] bytes;
        ByteBuffer readOnlyBuffer = ((c4.c_2) resource.get()).q.a.a.g().asReadOnlyBuffer();
        AtomicReference bufferRef = l4.a_2.a;
        l4.a_2.b_2 safeArray = null;
        if (!readOnlyBuffer.isReadOnly() && readOnlyBuffer.hasArray()) {
            byte[] array = readOnlyBuffer.array();
            int arrayOffset = readOnlyBuffer.arrayOffset();
            safeArray = new l4.a_2.b_2(array, arrayOffset, readOnlyBuffer.limit());
        }
        // The copy always reads from index 0 to limit, whatever the buffer's current position.
        if (safeArray == null || safeArray.a != 0 || safeArray.b != safeArray.c.length) {
            ByteBuffer copySource = readOnlyBuffer.asReadOnlyBuffer();
            bytes = new byte[copySource.limit()];
            ((Buffer) copySource).position(0);
            copySource.get(bytes);
        } else {
            bytes = readOnlyBuffer.array();
        }
        return new z3.b_2(bytes);
    }

    @Override
    public void release(Object obj) {
        ((nl0) obj).v();
    }

    @Override
    public lm2[] getConverters(Uri uri, Map map) {
        int i = om2.a;
        return createConverters();
    }

    public static Object getTaskResult(l_2 task) throws ExecutionException {
        if (task.b()) {
            return task.a();
        }
        Exception exception = null;
        synchronized (task.a) {
            if (task.e != null) {
                exception = task.e;
            }
        }
        // The cause is null when the task failed to succeed but has no stored exception.
        throw new ExecutionException(exception);
    }

    public String formatLocation(boolean isForFile, boolean showPhotoAccuracy) {
        // The pattern keeps at most five decimals, e.g. 51.5073509 becomes "51.50735".
        // DecimalFormat uses the default locale's separator, which can be a comma.
        DecimalFormat decimalFormat = new DecimalFormat("#.#####");
        String locationFormattedTwo = "";
        // A coordinate exactly equal to 0.0 counts as no position. The method then returns an
        // empty string, and no accuracy suffix is added.
        if (AppState.latitudeWGS84 == 0.0 || AppState.longitudeWGS84 == 0.0) {
            return locationFormattedTwo;
        }
        String coordinateSystem = AppState.getPrefs().getString("coordinateSystemPref", nk.c()[0]);
        if (coordinateSystem != null) {
            switch (coordinateSystem) {
                case "irishPref":
                    // Java evaluates n_2.c(...) before the appended AppState.easting and
                    // AppState.northing are read, so the chain sees whatever that call left in
                    // them.
                    locationFormattedTwo = n_2.c(this, "EPSG:29902", "+proj=tmerc +lat_0=53.5 +lon_0=-8 +k=1.000035 +x_0=200000 +y_0=250000 +ellps=mod_airy +towgs84=482.5,-130.6,564.6,-1.042,-0.214,-0.631,8.15 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).toString();
                    break;
                case "rdNapTrans2018Pref":
                    locationFormattedTwo = n_2.c(this, "28992", "+proj=sterea +lat_0=52.15616055555555 +lon_0=5.38763888888889 +k=0.9999079 +x_0=155000 +y_0=463000 +ellps=bessel +towgs84=565.7346,50.4058,465.2895,-0.395023,0.330776,-1.876073,4.07242 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).toString();
                    break;
                case "wgs84Pref":
                    String latitudeText = decimalFormat.format(AppState.latitudeWGS84);
                    v0.d_2.f(latitudeText, "numberFormatWGS.format(latitudeWGS84)");
                    String latitudeDotted = yd.d_2.d0(latitudeText, ",", ".", false, 4);
                    String longitudeText = decimalFormat.format(AppState.longitudeWGS84);
                    v0.d_2.f(longitudeText, "numberFormatWGS.format(longitudeWGS84)");
                    locationFormattedTwo = latitudeDotted + ", " + yd.d_2.d0(longitudeText, ",", ".", false, 4);
                    break;
                case "NZTM2000Pref":
                    locationFormattedTwo = n_2.c(this, "2193", "+proj=tmerc +lat_0=0 +lon_0=173 +k=0.9996 +x_0=1600000 +y_0=10000000 +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).toString();
                    break;
                case "wgs84NEPref":
                    String absLatitudeText = decimalFormat.format(Math.abs(AppState.latitudeWGS84));
                    v0.d_2.f(absLatitudeText, "numberFormatWGS.format(Math.abs(latitudeWGS84))");
                    String absLatitudeDotted = yd.d_2.d0(absLatitudeText, ",", ".", false, 4);
                    rb.b_2 hemisphereFormatter = rb.b_2.a;
                    String latitudeHemisphere = hemisphereFormatter.c(AppState.latitudeWGS84);
                    String absLongitudeText = decimalFormat.format(Math.abs(AppState.longitudeWGS84));
                    v0.d_2.f(absLongitudeText, "numberFormatWGS.format(Math.abs(longitudeWGS84))");
                    locationFormattedTwo = absLatitudeDotted + "°" + latitudeHemisphere + " " + yd.d_2.d0(absLongitudeText, ",", ".", false, 4) + "°" + hemisphereFormatter.d(AppState.longitudeWGS84);
                    break;
                case "UTMPref":
                    locationFormattedTwo = formatUtm();
                    break;
                case "wgs84DegreePref":
                    rb.b_2 degreeFormatter = rb.b_2.a;
                    locationFormattedTwo = degreeFormatter.b(AppState.latitudeWGS84) + degreeFormatter.c(AppState.latitudeWGS84) + " " + degreeFormatter.b(AppState.longitudeWGS84) + degreeFormatter.d(AppState.longitudeWGS84);
                    break;
                case "britishPref":
                    locationFormattedTwo = n_2.c(this, "EPSG:27700", "+proj=tmerc +lat_0=49 +lon_0=-2 +k=0.9996012717 +x_0=400000 +y_0=-100000 +ellps=airy +towgs84=446.448,-125.157,542.06,0.15,0.247,0.842,-20.489 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).toString();
                    break;
                case "USNGPref":
                    locationFormattedTwo = hc.c_2.n(AppState.latitudeWGS84, AppState.longitudeWGS84);
                    v0.d_2.f(locationFormattedTwo, "mgrsFromLatLon(latitudeWGS84, longitudeWGS84)");
                    break;
                case "mapGridOfAustralia2020Pref":
                    double longitude = AppState.longitudeWGS84;
                    // The nested tests are inverted range checks. Reaching the else of "longitude
                    // <= 144 || longitude > 150" means 144 < longitude <= 150, which is zone 55.
                    // The other zones follow the same pattern in six-degree steps.
                    if (longitude > 150.0d && longitude < 156.0d) {
                        locationFormattedTwo = h4.d_2.j(n_2.c(this, "28356", "+proj=utm +zone=56 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 56");
                    } else if (longitude <= 144.0d || longitude > 150.0d) {
                        if (longitude > 138.0d && longitude <= 144.0d) {
                            locationFormattedTwo = h4.d_2.j(n_2.c(this, "28354", "+proj=utm +zone=54 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 54");
                        } else if (longitude <= 132.0d || longitude > 138.0d) {
                            if (longitude > 126.0d && longitude <= 132.0d) {
                                locationFormattedTwo = h4.d_2.j(n_2.c(this, "28352", "+proj=utm +zone=52 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 52");
                            } else if (longitude <= 120.0d || longitude > 126.0d) {
                                if (longitude > 114.0d && longitude <= 120.0d) {
                                    locationFormattedTwo = h4.d_2.j(n_2.c(this, "28350", "+proj=utm +zone=50 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 50");
                                } else if (longitude > 108.0d && longitude <= 114.0d) {
                                    locationFormattedTwo = n_2.c(this, "28349", "+proj=utm +zone=49 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(nk.g()).append(": ").append(AppState.getEasting()).append(' ').append(nk.h()).append(": ").append(AppState.getNorthing()).append(' ').append(nk.i()).append(" 49").toString();
                                } else {
                                    // Longitudes outside 108 to 156 (exclusive at 156) produce
                                    // "!!!" instead of a coordinate.
                                    locationFormattedTwo = "!!!";
                                }
                            } else {
                                locationFormattedTwo = h4.d_2.j(n_2.c(this, "28351", "+proj=utm +zone=51 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 51");
                            }
                        } else {
                            locationFormattedTwo = h4.d_2.j(n_2.c(this, "28353", "+proj=utm +zone=53 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 53");
                        }
                    } else {
                        locationFormattedTwo = h4.d_2.j(n_2.c(this, "28355", "+proj=utm +zone=55 +south +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 55");
                    }
                    break;
                case "ETRS89Pref":
                    double etrsLongitude = AppState.longitudeWGS84;
                    // The zones are laid out the same way as the Australian grid. Each branch
                    // covers a six-degree interval open at the bottom and closed at the top, from
                    // zone 26 at (-30, -24] through zone 39.
                    if (etrsLongitude > -30.0d && etrsLongitude <= -24.0d) {
                        locationFormattedTwo = h4.d_2.j(n_2.c(this, "3038", "+proj=utm +zone=26 +ellps=GRS80 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 26");
                    } else if (etrsLongitude <= -24.0d || etrsLongitude > -18.0d) {
                        if (etrsLongitude > -18.0d && etrsLongitude <= -12.0d) {
                            locationFormattedTwo = h4.d_2.j(n_2.c(this, "3040", "+proj=utm +zone=28 +ellps=GRS80 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 28");
                        } else if (etrsLongitude <= -12.0d || etrsLongitude > -6.0d) {
                            if (etrsLongitude > -6.0d && etrsLongitude <= 0.0d) {
                                locationFormattedTwo = h4.d_2.j(n_2.c(this, "3042", "+proj=utm +zone=30 +ellps=GRS80 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 30");
                            } else if (etrsLongitude <= 0.0d || etrsLongitude > 6.0d) {
                                if (etrsLongitude > 6.0d && etrsLongitude <= 12.0d) {
                                    locationFormattedTwo = n_2.c(this, "3044", "+proj=utm +zone=32 +ellps=GRS80 +units=m +no_defs ").append(nk.g()).append(": ").append(AppState.getEasting()).append(' ').append(nk.h()).append(": ").append(AppState.getNorthing()).append(' ').append(nk.i()).append(" 32").toString();
                                } else if (etrsLongitude > 12.0d && AppState.getLongitudeWGS84() <= 18.0d) {
                                    locationFormattedTwo = n_2.c(this, "3045", "+proj=utm +zone=33 +ellps=GRS80 +units=m +no_defs ").append(nk.g()).append(": ").append(AppState.getEasting()).append(' ').append(nk.h()).append(": ").append(AppState.getNorthing()).append(' ').append(nk.i()).append(" 33").toString();
                                } else if (AppState.longitudeWGS84 > 18.0d && AppState.getLongitudeWGS84() <= 24.0d) {
                                    locationFormattedTwo = n_2.c(this, "3046", "+proj=utm +zone=34 +ellps=GRS80 +units=m +no_defs ").append(nk.g()).append(": ").append(AppState.getEasting()).append(' ').append(nk.h()).append(": ").append(AppState.getNorthing()).append(' ').append(nk.i()).append(" 34").toString();
                                } else if (AppState.getLongitudeWGS84() > 24.0d && AppState.getLongitudeWGS84() <= 30.0d) {
                                    locationFormattedTwo = n_2.c(this, "3047", "+proj=utm +zone=35 +ellps=GRS80 +units=m +no_defs ").append(nk.g()).append(": ").append(AppState.getEasting()).append(' ').append(nk.h()).append(": ").append(AppState.getNorthing()).append(' ').append(nk.i()).append(" 35").toString();
                                } else if (AppState.getLongitudeWGS84() > 30.0d && AppState.getLongitudeWGS84() <= 36.0d) {
                                    locationFormattedTwo = n_2.c(this, "3048", "+proj=utm +zone=36 +ellps=GRS80 +units=m +no_defs ").append(nk.g()).append(": ").append(AppState.getEasting()).append(' ').append(nk.h()).append(": ").append(AppState.getNorthing()).append(' ').append(nk.i()).append(" 36").toString();
                                } else if (AppState.getLongitudeWGS84() > 36.0d && AppState.getLongitudeWGS84() <= 42.0d) {
                                    locationFormattedTwo = n_2.c(this, "3049", "+proj=utm +zone=37 +ellps=GRS80 +units=m +no_defs ").append(nk.g()).append(": ").append(AppState.getEasting()).append(' ').append(nk.h()).append(": ").append(AppState.getNorthing()).append(' ').append(nk.i()).append(" 37").toString();
                                } else if (AppState.getLongitudeWGS84() > 42.0d && AppState.getLongitudeWGS84() <= 48.0d) {
                                    locationFormattedTwo = n_2.c(this, "3050", "+proj=utm +zone=38 +ellps=GRS80 +units=m +no_defs ").append(nk.g()).append(": ").append(AppState.getEasting()).append(' ').append(nk.h()).append(": ").append(AppState.getNorthing()).append(' ').append(nk.i()).append(" 38").toString();
                                } else if (AppState.getLongitudeWGS84() > 48.0d && AppState.getLongitudeWGS84() <= 56.0d) {
                                    locationFormattedTwo = n_2.c(this, "3051", "+proj=utm +zone=39 +ellps=GRS80 +units=m +no_defs").append(nk.g()).append(": ").append(AppState.getEasting()).append(' ').append(nk.h()).append(": ").append(AppState.getNorthing()).append(' ').append(nk.i()).append(" 39").toString();
                                } else {
                                    // Any longitude not matched by an ETRS89 zone yields "!!!".
                                    locationFormattedTwo = "!!!";
                                }
                            } else {
                                locationFormattedTwo = h4.d_2.j(n_2.c(this, "3043", "+proj=utm +zone=31 +ellps=GRS80 +units=m +no_defs ").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 31");
                            }
                        } else {
                            locationFormattedTwo = h4.d_2.j(n_2.c(this, "3041", "+proj=utm +zone=29 +ellps=GRS80 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 29");
                        }
                    } else {
                        locationFormattedTwo = h4.d_2.j(n_2.c(this, "3039", "+proj=utm +zone=27 +ellps=GRS80 +units=m +no_defs").append(nk.Z0).append(": ").append(AppState.easting).append(' ').append(nk.Y0).append(": ").append(AppState.northing).append(' '), nk.e1, " 27");
                    }
                    break;
                case "ED50Pref":
                    DecimalFormat ed50Format = new DecimalFormat("#.#####");
                    he.b_2 factory = new he.b_2();
                    he.d_2 wgs84Crs = factory.a("EPSG:4326");
                    v0.d_2.f(wgs84Crs, "factory.createFromName(\"EPSG:4326\")");
                    // The target has no projection, so outputPoint holds geographic values. These
                    // keep five decimals rather than being rounded to whole units.
                    he.d_2 ed50Crs = factory.b("4230", "+proj=longlat +ellps=intl +towgs84=-87,-98,-121,0,0,0,0 +no_defs".split("\\s+"));
                    v0.d_2.f(ed50Crs, "factory.createFromParameters(epsg, epsgSuffix)");
                    he.a_2 transform = new he.a_2(wgs84Crs, ed50Crs);
                    // The point is built in longitude, latitude order.
                    he.g_2 inputPoint = new he.g_2(AppState.longitudeWGS84, AppState.latitudeWGS84);
                    he.g_2 outputPoint = new he.g_2(0.0d, 0.0d);
                    transform.a(inputPoint, outputPoint);
                    double ed50X = outputPoint.a;
                    double ed50Y = outputPoint.b;
                    String ed50EastingText = ed50Format.format(ed50X);
                    v0.d_2.f(ed50EastingText, "numberFormat.format(easting)");
                    // This case also writes ed50Easting and ed50Northing into AppState.
                    AppState.ed50Easting = ed50EastingText;
                    String ed50NorthingText = ed50Format.format(ed50Y);
                    v0.d_2.f(ed50NorthingText, "numberFormat.format(northing)");
                    AppState.ed50Northing = ed50NorthingText;
                    // The text lists northing before easting, unlike the projected cases.
                    locationFormattedTwo = yd.d_2.d0(AppState.ed50Northing, ",", ".", false, 4) + ", " + yd.d_2.d0(AppState.ed50Easting, ",", ".", false, 4);
                    break;
                case "CH1903+Pref":
                    // This case uses "= " and " = " as separators instead of ": ".
                    locationFormattedTwo = n_2.c(this, "2056", "+proj=somerc +lat_0=46.95240555555556 +lon_0=7.439583333333333 +k_0=1 +x_0=2600000 +y_0=1200000 +ellps=bessel +towgs84=674.374,15.056,405.346,0,0,0,0 +units=m +no_defs").append(nk.Z0).append("= ").append(AppState.easting).append(' ').append(nk.Y0).append(" = ").append(AppState.northing).toString();
                    break;
                case "MGRSPref":
                    locationFormattedTwo = hc.c_2.n(AppState.latitudeWGS84, AppState.longitudeWGS84);
                    v0.d_2.f(locationFormattedTwo, "mgrsFromLatLon(latitudeWGS84, longitudeWGS84)");
                    break;
            }
        }
        // Accuracy is shown in whole units. For example, 12 m in imperial mode is 12 * 3.2808 =
        // 39.37, printed as "39".
        DecimalFormat accuracyFormat = new DecimalFormat("#");
        if (showPhotoAccuracy) {
            String accuracyText = "";
            if (AppState.getPrefs().getBoolean("photoAccuracyPref", false) && !isForFile) {
                if (AppState.accuracy != -100.0d) {
                    // If accuracySystemPref is neither metric nor imperial, accuracyText stays
                    // empty and the suffix reads " (±)".
                    if (yd.d_2.T(AppState.getPrefs().getString("accuracySystemPref", ""), "accuracyMetricPref", false, 2)) {
                        accuracyText = accuracyFormat.format(AppState.accuracy * 1.0d) + nk.c1;
                    } else if (yd.d_2.T(AppState.getPrefs().getString("accuracySystemPref", ""), "accuracyImperialPref", false, 2)) {
                        accuracyText = accuracyFormat.format(AppState.accuracy * 3.2808d) + nk.d1;
                    }
                } else {
                    accuracyText = "?";
                }
                locationFormattedTwo = locationFormattedTwo + " (±" + accuracyText + ")";
            }
            // isForFile selects at most one of the two suffix branches, so the suffix is never
            // appended twice.
            if (AppState.getPrefs().getBoolean("fileAccuracyPref", false) && isForFile && AppState.accuracy != -100.0d) {
                if (yd.d_2.T(AppState.getPrefs().getString("accuracySystemPref", ""), "accuracyMetricPref", false, 2)) {
                    accuracyText = accuracyFormat.format(AppState.accuracy * 1.0d) + nk.c1;
                } else if (yd.d_2.T(AppState.getPrefs().getString("accuracySystemPref", ""), "accuracyImperialPref", false, 2)) {
                    accuracyText = accuracyFormat.format(AppState.accuracy * 3.2808d) + nk.d1;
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

        // The zone number is floor(31 + longitude / 6), so each zone spans six degrees. For
        // longitude 10.0 this is floor(32.67) = 32.
        utmZoneNo = (int)Math.floor((double)31 + (AppState.longitudeWGS84 / (double)6));

        if (AppState.latitudeWGS84 < (double)-72) latZoneCode = 67;
        else if (AppState.latitudeWGS84 < (double)-64) latZoneCode = 68;
        else if (AppState.latitudeWGS84 < (double)-56) latZoneCode = 69;
        else if (AppState.latitudeWGS84 < (double)-48) latZoneCode = 70;
        else if (AppState.latitudeWGS84 < (double)-40) latZoneCode = 71;
        else if (AppState.latitudeWGS84 < (double)-32) latZoneCode = 72;
        else if (AppState.latitudeWGS84 < (double)-24) latZoneCode = 74;
        else if (AppState.latitudeWGS84 < (double)-16) latZoneCode = 75;
        else if (AppState.latitudeWGS84 < (double)-8) latZoneCode = 76;
        else if (AppState.latitudeWGS84 < (double)0) latZoneCode = 77;
        else if (AppState.latitudeWGS84 < (double)8) latZoneCode = 78;
        else if (AppState.latitudeWGS84 < (double)16) latZoneCode = 80;
        else if (AppState.latitudeWGS84 < (double)24) latZoneCode = 81;
        else if (AppState.latitudeWGS84 < (double)32) latZoneCode = 82;
        else if (AppState.latitudeWGS84 < (double)40) latZoneCode = 83;
        else if (AppState.latitudeWGS84 < (double)48) latZoneCode = 84;
        else if (AppState.latitudeWGS84 < (double)56) latZoneCode = 85;
        else if (AppState.latitudeWGS84 < (double)64) latZoneCode = 86;
        else if (AppState.latitudeWGS84 < (double)72) latZoneCode = 87;
        else latZoneCode = 88;

        double latRad = AppState.latitudeWGS84 * Math.PI / 180;
        double doubleLatRad = AppState.latitudeWGS84 * 2 * Math.PI / 180;
        double cosLat = Math.cos(latRad);
        double cosLatSquared = Math.pow(cosLat, 2.0);
        // Central meridian of the zone in degrees is zone * 6 - 183. For zone 32 that is 9, so a
        // longitude of 10 gives a one-degree offset.
        double centralMeridianRad = (utmZoneNo * 6 - 183) * Math.PI / 180;
        double lonOffset = AppState.longitudeWGS84 * Math.PI / 180 - centralMeridianRad;
        double sinLonOffset = Math.sin(lonOffset);
        double halfLogRatio = Math.log((sinLonOffset * cosLat + 1) / (1 - sinLonOffset * cosLat)) * 0.5;

        double eccentricitySquared = Math.pow(0.0820944379, 2.0);
        double eastingBase = halfLogRatio * 0.9996 * 6.39959362E06 / Math.pow(cosLatSquared * eccentricitySquared + 1, 0.5);
        double eastingCorrection = cosLatSquared * (Math.pow(halfLogRatio, 2.0) * (eccentricitySquared / 2));
        // 500000 is added as the false easting before rounding to hundredths, which keeps eastings
        // positive west of the central meridian.
        double dE = Math.round(((eastingCorrection / 3 + 1) * eastingBase + 500000) * 100) * 0.01;

        double arcOffset = (Math.atan(Math.tan(latRad) / Math.cos(lonOffset)) - latRad) * 0.9996 * 6.399593625E06
                / Math.sqrt(cosLatSquared * 0.006739496742 + 1);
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

        // The "#" pattern drops the hundredths kept above and rounds half-even to whole units.
        // This method overwrites AppState.easting and AppState.northing as a side effect.
        DecimalFormat df = new DecimalFormat("#");
        String dtmpE = df.format(dE);
        AppState.easting = dtmpE;

        String dtmpL = df.format(dL);
        AppState.northing = dtmpL;

        // Output has the form zone, band letter, easting, northing. Latitude 50 and longitude 10
        // give "32U " followed by the two numbers.
        return utmZoneNo + "" + (char)latZoneCode + " " + AppState.easting + " " + AppState.northing;
    }

    public void setProjectedCoordinates(String srcEpsg, String dstEpsgSuffix) {

        DecimalFormat numberFormat = new DecimalFormat("#");

        he.b_2 factory = new he.b_2();
        he.d_2 epsg = factory.a("EPSG:4326");
        // Whitespace separates the parameters. String.split drops trailing empty strings, so a
        // trailing space as in the zone 32 to 38 strings adds no token. A leading space would add
        // an empty first token.
        he.d_2 epsgSuffix = factory.b(srcEpsg, dstEpsgSuffix.split("\\s+"));

        he.a_2 converter = new he.a_2(epsg, epsgSuffix);

        // Input order is longitude, latitude, matching the point constructor.
        he.g_2 input_point = new he.g_2(AppState.longitudeWGS84, AppState.latitudeWGS84);
        he.g_2 output_point = new he.g_2(0, 0);

        converter.a(input_point, output_point);

        double de = output_point.a;
        double dn = output_point.b;

        // The "#" format rounds to whole units, e.g. 155000.6 becomes "155001".
        String dtmpE = numberFormat.format(de);
        AppState.easting = dtmpE;

        String dtmpN = numberFormat.format(dn);
        AppState.northing = dtmpN;
    }

    @Override
    public Object createOwnerSession() {
        v2_2 session = w2_2.b;
        return fa_2.r.zza_2().i();
    }

}
