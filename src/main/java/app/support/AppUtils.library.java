/*
 * Static helpers and interface methods are gathered in one class. They start an ad overlay through
 * a launcher or an explicit activity intent, block on a task and unwrap its result or failure, and
 * lower an atomic request counter. They also push shadow values from the view tree into a shape
 * drawable and copy a buffer-backed resource into a byte array. Apart from the static final
 * fields, nothing here keeps state. awaitTaskResult and getTaskResult work as a pair: the first
 * waits until the task is complete and the second reads its outcome, so getTaskResult expects a
 * completed task.
 */
package app.support;

// Library members that R8 merged into AppUtils, moved here unchanged and kept out of the build
// (build-excludes.txt): play-services-ads' overlay launcher and futures, gms Tasks internals,
// RxJava's request accounting and Disposable, shaded Guava suppliers, Material's shape-elevation
// helpers, Glide's GIF transcoder, ExoPlayer's extractor factory, measurement flags and the
// Spectrum colour-picker attributes. Their obfuscated names match no served library's API. The
// app's members stay in AppUtils.java.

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
    public static final kh0 emptyDispatcher = new kh0(0);
    public static final ud0 stringTransformer = new ud0(2);
    public static final mk bytesTransformer = new mk(3);
    public static final if0 typeTransformer = new if0(3);
    public static final sd0 intTransformer = new sd0(5);
    /**
     * The two attribute arrays differ only in their first entry, autoPadding or closeOnSelected.
     * Indexes into a TypedArray read with either array follow this order.
     */
    public static final int[] spectrumPaletteAttrs = {R.attr.spectrum_autoPadding, R.attr.spectrum_colors, R.attr.spectrum_columnCount, R.attr.spectrum_outlineWidth};
    public static final int[] spectrumClosingAttrs = {R.attr.spectrum_closeOnSelected, R.attr.spectrum_colors, R.attr.spectrum_columnCount, R.attr.spectrum_outlineWidth};
    public static final Iterator emptyIterator = new t8_2();
    public static final Iterable emptyIterable = new u8_2();

    /**
     * Two paths: when A is 4 and s is null, the parcel's own listeners are told first and the
     * launcher q5.a_2.b gets the parcel. Otherwise AdActivity is started with the parcel packed in
     * a Bundle.
     */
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
            // The activity from t replaces the caller's context only when q is present, q.z is set
            // and t yields an activity. In every other case the caller's context goes to the
            // launcher.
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
        bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
        intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        j1_2 activityStarter = q_2.C.c;
        j1_2.o(context, intent);
    }

    /**
     * Hands the future's b a k_2 built from the future and a uh0 carrying source, to run on the
     * executor x70.f.
     */
    public static void bindSource(ot1 future, String source) {
        uh0 callback = new uh0(source, 4);
        pt1 executor = x70.f;
        future.b(new k_2(future, callback, 5), executor);
    }

    /**
     * A null task throws NullPointerException before anything else. The flag c is read under the
     * lock a, so an already complete task returns at once without a waiter.
     */
    public static Object awaitTaskResult(l_2 task) throws InterruptedException, ExecutionException {
        boolean complete;
        Objects.requireNonNull(task, "Task must not be null");
        synchronized (task.a) {
            complete = task.c;
        }
        if (complete) {
            return getTaskResult(task);
        }
        // Both listeners share one waiter and its CountDownLatch q, and e() is called after each
        // registration. await then blocks until the latch opens, and throws InterruptedException
        // if the thread is interrupted.
        a3.a_2 waiter = new a3.a_2(6);
        Executor executor = z8.c_2.b;
        task.b.a(new z8.f_2(executor, waiter));
        task.e();
        task.b.a(new z8.e_2(executor, waiter));
        task.e();
        ((CountDownLatch) waiter.q).await();
        return getTaskResult(task);
    }

    /**
     * Lowers the counter by n with a compare-and-set loop and returns the new value; a concurrent
     * change makes the loop retry. Long.MAX_VALUE marks an unbounded count, which is returned
     * unchanged.
     */
    public static long decrementRequested(AtomicLong atomicLong, long n) {
        long current;
        long remaining;
        do {
            current = atomicLong.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            remaining = current - n;
            // With 5 requested and 7 produced, remaining is -2. The error is reported and 0 is
            // stored, so the counter never goes negative.
            if (remaining < 0) {
                SchedulerUtils.reportError(new IllegalStateException(android.support.v4.media.a_2.d("More produced than requested: ", remaining)));
                remaining = 0;
            }
        } while (!atomicLong.compareAndSet(current, remaining));
        return remaining;
    }

    /**
     * A value that is already an r5_2 or q5_2 is returned as is, so wrappers never nest.
     * Serializable values go into q5_2 and all others into r5_2.
     */
    public static p5_2 wrapValue(p5_2 value) {
        return (value instanceof r5_2) || (value instanceof q5_2) ? value : value instanceof Serializable ? new q5_2(value) : new r5_2(value);
    }

    public static kc.b_2 createDefaultScheduler() {
        final Runnable runnable = pc.a_2.b;
        return new kc.c_2(runnable);
    }

    /**
     * Acts only when the background is a k8.g_2. The drawable's z() runs only when o actually
     * changes, so setting the same radius twice costs no refresh.
     */
    public static void setShadowRadius(View view, float f) {
        Drawable background = view.getBackground();
        if (background instanceof k8.g_2) {
            k8.g_2 drawable = (k8.g_2) background;
            k8.g_2.b_2 state = drawable.q;
            if (state.o != f) {
                state.o = f;
                drawable.z();
            }
        }
    }

    /**
     * Runs only when the state's b is non-null and its a is set. The offset is the sum of i() over
     * every ancestor up to the first parent that is not a View; ancestors giving 2 and 4 yield 6.
     */
    public static void updateParentOffset(View view, k8.g_2 drawable) {
        a8.a_2 overlay = drawable.q.b;
        if (((overlay == null || !overlay.a) ? 0 : 1) != 0) {
            float f = 0.0f;
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                WeakHashMap<View, g0_2> animatorMap = a0_2.a;
                f += a0_2.i_2.i((View) parent);
            }
            k8.g_2.b_2 state = drawable.q;
            // As in setShadowRadius, n is written and z() called only on a change.
            if (state.n != f) {
                state.n = f;
                drawable.z();
            }
        }
    }

    /**
     * Returns a new array on each call, holding p3_2, n2_2 and l3_2 in that order.
     */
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
        // The backing array is used directly only when the wrapper's a is 0 and b equals c's
        // length. Otherwise the bytes are copied.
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

    /**
     * The argument must be an nl0; any other object throws ClassCastException.
     */
    @Override
    public void release(Object obj) {
        ((nl0) obj).v();
    }

    /**
     * The uri and map are not read, so every source gets the same three converters.
     */
    @Override
    public lm2[] getConverters(Uri uri, Map map) {
        int i = om2.a;
        return createConverters();
    }

    /**
     * When b() is false, the task's exception e is read under the lock a and becomes the
     * ExecutionException's cause. With no exception stored, the cause is null.
     */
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
        throw new ExecutionException(exception);
    }

    @Override
    public Object createOwnerSession() {
        v2_2 session = w2_2.b;
        return fa_2.r.zza_2().i();
    }
}
