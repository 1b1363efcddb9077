/*
 * Collects static helpers and small interface implementations: null and list utilities,
 * suppressed-exception chaining, script insertion into HTML, byte escaping, ellipsoid projection
 * math, ad request building and mobile-ads start-up. The projection helpers form chains:
 * meridianCoefficients yields the five numbers that meridianSeries evaluates and inverseMeridian
 * inverts by Newton steps, and inverseLatitude solves conformalLatitudeRatio for the angle.
 * initialize and setRequestConfiguration share the MobileAdsSettings singleton, using globalLock
 * for its initialized/initializing flags and listener queue and lock for its service and request
 * configuration. AdsUtils instances have no fields, so every static AdsUtils singleton below
 * behaves the same and only supplies the interface callbacks.
 */
package app.ads;

import app.internal.AdsRegistry;
import app.internal.ByteSequence;
import app.internal.PlainWrapper;
import app.internal.SerializableWrapper;
import app.internal.ValueWrapper;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.coordinates.AdSession;
import app.coordinates.LifecycleCallback;

import app.request.AdRequestBuilder;
import app.request.AdRequestResult;

import app.coroutines.BooleanResult;
import app.coroutines.CameraCoroutine;
import app.coroutines.CoroutineHolder;

import app.services.ServiceHolder;
import app.services.ServiceRegistry;
import app.services.Starter;

import app.symbols.Symbol;

import app.intrinsics.Intrinsics;

import app.api.ApiResult;
import app.api.StatusApiResult;

import app.config.ConfigListener;
import app.config.RequestConfiguration;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.projection.ConvergenceException;
import app.projection.LongitudeException;

import app.mobileads.AdManagerService;
import app.mobileads.AdsConstants;
import app.mobileads.ConfigurationParcel;
import app.mobileads.InitCallback;
import app.mobileads.InitTask;
import app.mobileads.InitTaskFallback;
import app.mobileads.MobileAdsSettings;

import app.bridge.ByteStreamDecoder;
import app.bridge.ConfigFlags;
import app.bridge.ConstantsHolder;
import app.bridge.DecoderConstants;
import app.bridge.DecoderProvider;
import app.bridge.Encodings;
import app.bridge.EventData;
import app.bridge.IndexFilter;
import app.bridge.JsonConverter;
import app.bridge.Logger;
import app.bridge.ModeFilter;
import app.bridge.NoOpCallback;
import app.bridge.Preconditions;
import app.bridge.Releasable;
import app.bridge.ReleasableHolder;
import app.bridge.StreamDecoder;
import app.bridge.ThreadPools;
import app.bridge.AdsSettings;

import app.errors.SuppressionStrategy;

import app.tasks.QueryInfoProvider;
import app.tasks.Task;

import app.initialization.OnInitializationCompleteListener;

import app.events.AdEvent;

import app.html.HtmlPatterns;

import app.strings.HtmlWrapper;

import app.collections.EmptyList;

import app.functions.Initializer;

public class AdsUtils implements AdSession, Starter, JsonConverter, DecoderProvider, ReleasableHolder, ConfigListener, QueryInfoProvider {
    /**
     * Named Symbol markers, each built with the integer 23 as second argument; as static finals
     * each is a single shared instance.
     */
    public static final Symbol loopFactor = new Symbol("COMPLETING_ALREADY", 23);
    public static final Symbol retryThreshold = new Symbol("COMPLETING_WAITING_CHILDREN", 23);
    public static final Symbol retryFactor = new Symbol("COMPLETING_RETRY", 23);
    public static final Symbol retryOffset = new Symbol("TOO_LATE_TO_CANCEL", 23);
    public static final Symbol fragmentCache = new Symbol("SEALED", 23);
    /**
     * One preallocated BooleanResult for false and one for true.
     */
    public static final BooleanResult fragmentKey = new BooleanResult(false);
    public static final BooleanResult fragmentGroupArgs = new BooleanResult(true);
    /**
     * This and the other AdsUtils singletons declared below are interchangeable, because no
     * instance method reads any state.
     */
    public static final AdsUtils frames = new AdsUtils();
    /**
     * Arrays of attribute resource ids; when such an array is passed to obtainStyledAttributes,
     * values come back by array position, so reordering entries changes which attribute each index
     * reads.
     */
    public static final int[] speedCacheEntry = {com.dratara.survey.cam.R.attr.implementationMode, com.dratara.survey.cam.R.attr.scaleType};
    public static final Object fragmentGroupMap = new Symbol("NO_DECISION", 23);
    public static final int[] bundleKey = {com.dratara.survey.cam.R.attr.layout_scrollEffect, com.dratara.survey.cam.R.attr.layout_scrollFlags, com.dratara.survey.cam.R.attr.layout_scrollInterpolator};
    public static final int[] recordVersion = {android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.elevation, com.dratara.survey.cam.R.attr.backgroundTint, com.dratara.survey.cam.R.attr.behavior_draggable, com.dratara.survey.cam.R.attr.behavior_expandedOffset, com.dratara.survey.cam.R.attr.behavior_fitToContents, com.dratara.survey.cam.R.attr.behavior_halfExpandedRatio, com.dratara.survey.cam.R.attr.behavior_hideable, com.dratara.survey.cam.R.attr.behavior_peekHeight, com.dratara.survey.cam.R.attr.behavior_saveFlags, com.dratara.survey.cam.R.attr.behavior_skipCollapsed, com.dratara.survey.cam.R.attr.gestureInsetBottomIgnored, com.dratara.survey.cam.R.attr.marginLeftSystemWindowInsets, com.dratara.survey.cam.R.attr.marginRightSystemWindowInsets, com.dratara.survey.cam.R.attr.marginTopSystemWindowInsets, com.dratara.survey.cam.R.attr.paddingBottomSystemWindowInsets, com.dratara.survey.cam.R.attr.paddingLeftSystemWindowInsets, com.dratara.survey.cam.R.attr.paddingRightSystemWindowInsets, com.dratara.survey.cam.R.attr.paddingTopSystemWindowInsets, com.dratara.survey.cam.R.attr.shapeAppearance, com.dratara.survey.cam.R.attr.shapeAppearanceOverlay};
    public static final int[] bundleCodec = {android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.textColor, android.R.attr.ellipsize, android.R.attr.maxWidth, android.R.attr.text, android.R.attr.checkable, com.dratara.survey.cam.R.attr.checkedIcon, com.dratara.survey.cam.R.attr.checkedIconEnabled, com.dratara.survey.cam.R.attr.checkedIconTint, com.dratara.survey.cam.R.attr.checkedIconVisible, com.dratara.survey.cam.R.attr.chipBackgroundColor, com.dratara.survey.cam.R.attr.chipCornerRadius, com.dratara.survey.cam.R.attr.chipEndPadding, com.dratara.survey.cam.R.attr.chipIcon, com.dratara.survey.cam.R.attr.chipIconEnabled, com.dratara.survey.cam.R.attr.chipIconSize, com.dratara.survey.cam.R.attr.chipIconTint, com.dratara.survey.cam.R.attr.chipIconVisible, com.dratara.survey.cam.R.attr.chipMinHeight, com.dratara.survey.cam.R.attr.chipMinTouchTargetSize, com.dratara.survey.cam.R.attr.chipStartPadding, com.dratara.survey.cam.R.attr.chipStrokeColor, com.dratara.survey.cam.R.attr.chipStrokeWidth, com.dratara.survey.cam.R.attr.chipSurfaceColor, com.dratara.survey.cam.R.attr.closeIcon, com.dratara.survey.cam.R.attr.closeIconEnabled, com.dratara.survey.cam.R.attr.closeIconEndPadding, com.dratara.survey.cam.R.attr.closeIconSize, com.dratara.survey.cam.R.attr.closeIconStartPadding, com.dratara.survey.cam.R.attr.closeIconTint, com.dratara.survey.cam.R.attr.closeIconVisible, com.dratara.survey.cam.R.attr.ensureMinTouchTargetSize, com.dratara.survey.cam.R.attr.hideMotionSpec, com.dratara.survey.cam.R.attr.iconEndPadding, com.dratara.survey.cam.R.attr.iconStartPadding, com.dratara.survey.cam.R.attr.rippleColor, com.dratara.survey.cam.R.attr.shapeAppearance, com.dratara.survey.cam.R.attr.shapeAppearanceOverlay, com.dratara.survey.cam.R.attr.showMotionSpec, com.dratara.survey.cam.R.attr.textEndPadding, com.dratara.survey.cam.R.attr.textStartPadding};
    public static final int[] broadcastVersion = {com.dratara.survey.cam.R.attr.checkedChip, com.dratara.survey.cam.R.attr.chipSpacing, com.dratara.survey.cam.R.attr.chipSpacingHorizontal, com.dratara.survey.cam.R.attr.chipSpacingVertical, com.dratara.survey.cam.R.attr.selectionRequired, com.dratara.survey.cam.R.attr.singleLine, com.dratara.survey.cam.R.attr.singleSelection};
    public static final int[] fragmentClientTransaction = {com.dratara.survey.cam.R.attr.clockFaceBackgroundColor, com.dratara.survey.cam.R.attr.clockNumberTextColor};
    public static final int[] fragmentSourceEntry = {com.dratara.survey.cam.R.attr.clockHandColor, com.dratara.survey.cam.R.attr.materialCircleRadius, com.dratara.survey.cam.R.attr.selectorSize};
    public static final int[] bundleIdentity = {com.dratara.survey.cam.R.attr.behavior_autoHide, com.dratara.survey.cam.R.attr.behavior_autoShrink};
    public static final int[] keyResolver = {com.dratara.survey.cam.R.attr.behavior_autoHide};
    public static final int[] fragmentClientState = {com.dratara.survey.cam.R.attr.itemSpacing, com.dratara.survey.cam.R.attr.lineSpacing};
    public static final int[] fragmentAdapterMap = {android.R.attr.foreground, android.R.attr.foregroundGravity, com.dratara.survey.cam.R.attr.foregroundInsidePadding};
    public static final int[] bundleTag = {android.R.attr.inputType, com.dratara.survey.cam.R.attr.simpleItemLayout, com.dratara.survey.cam.R.attr.simpleItems};
    public static final int[] bundleHolder = {android.R.attr.background, android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, android.R.attr.checkable, com.dratara.survey.cam.R.attr.backgroundTint, com.dratara.survey.cam.R.attr.backgroundTintMode, com.dratara.survey.cam.R.attr.cornerRadius, com.dratara.survey.cam.R.attr.elevation, com.dratara.survey.cam.R.attr.icon, com.dratara.survey.cam.R.attr.iconGravity, com.dratara.survey.cam.R.attr.iconPadding, com.dratara.survey.cam.R.attr.iconSize, com.dratara.survey.cam.R.attr.iconTint, com.dratara.survey.cam.R.attr.iconTintMode, com.dratara.survey.cam.R.attr.rippleColor, com.dratara.survey.cam.R.attr.shapeAppearance, com.dratara.survey.cam.R.attr.shapeAppearanceOverlay, com.dratara.survey.cam.R.attr.strokeColor, com.dratara.survey.cam.R.attr.strokeWidth};
    public static final int[] bundleOptions = {com.dratara.survey.cam.R.attr.checkedButton, com.dratara.survey.cam.R.attr.selectionRequired, com.dratara.survey.cam.R.attr.singleSelection};
    public static final int[] recordKey = {android.R.attr.windowFullscreen, com.dratara.survey.cam.R.attr.dayInvalidStyle, com.dratara.survey.cam.R.attr.daySelectedStyle, com.dratara.survey.cam.R.attr.dayStyle, com.dratara.survey.cam.R.attr.dayTodayStyle, com.dratara.survey.cam.R.attr.nestedScrollable, com.dratara.survey.cam.R.attr.rangeFillColor, com.dratara.survey.cam.R.attr.yearSelectedStyle, com.dratara.survey.cam.R.attr.yearStyle, com.dratara.survey.cam.R.attr.yearTodayStyle};
    public static final int[] transactionArgs = {android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, com.dratara.survey.cam.R.attr.itemFillColor, com.dratara.survey.cam.R.attr.itemShapeAppearance, com.dratara.survey.cam.R.attr.itemShapeAppearanceOverlay, com.dratara.survey.cam.R.attr.itemStrokeColor, com.dratara.survey.cam.R.attr.itemStrokeWidth, com.dratara.survey.cam.R.attr.itemTextColor};
    public static final int[] transactionHolder = {com.dratara.survey.cam.R.attr.buttonTint, com.dratara.survey.cam.R.attr.centerIfNoTextEnabled, com.dratara.survey.cam.R.attr.useMaterialThemeColors};
    public static final int[] transactionCodec = {com.dratara.survey.cam.R.attr.buttonTint, com.dratara.survey.cam.R.attr.useMaterialThemeColors};
    public static final int[] frameDescriptor = {com.dratara.survey.cam.R.attr.shapeAppearance, com.dratara.survey.cam.R.attr.shapeAppearanceOverlay};
    public static final int[] typefaceKey = {android.R.attr.letterSpacing, android.R.attr.lineHeight, com.dratara.survey.cam.R.attr.lineHeight};
    public static final int[] timingEntry = {android.R.attr.textAppearance, android.R.attr.lineHeight, com.dratara.survey.cam.R.attr.lineHeight};
    public static final int[] bundleDispatcher = {com.dratara.survey.cam.R.attr.logoAdjustViewBounds, com.dratara.survey.cam.R.attr.logoScaleType, com.dratara.survey.cam.R.attr.navigationIconTint, com.dratara.survey.cam.R.attr.subtitleCentered, com.dratara.survey.cam.R.attr.titleCentered};
    public static final int[] bundleContext = {com.dratara.survey.cam.R.attr.materialCircleRadius};
    public static final int[] recordConfig = {com.dratara.survey.cam.R.attr.behavior_overlapTop};
    public static final int[] transactionFrame = {com.dratara.survey.cam.R.attr.cornerFamily, com.dratara.survey.cam.R.attr.cornerFamilyBottomLeft, com.dratara.survey.cam.R.attr.cornerFamilyBottomRight, com.dratara.survey.cam.R.attr.cornerFamilyTopLeft, com.dratara.survey.cam.R.attr.cornerFamilyTopRight, com.dratara.survey.cam.R.attr.cornerSize, com.dratara.survey.cam.R.attr.cornerSizeBottomLeft, com.dratara.survey.cam.R.attr.cornerSizeBottomRight, com.dratara.survey.cam.R.attr.cornerSizeTopLeft, com.dratara.survey.cam.R.attr.cornerSizeTopRight};
    public static final int[] thresholdKey = {android.R.attr.enabled, android.R.attr.value, android.R.attr.stepSize, android.R.attr.valueFrom, android.R.attr.valueTo, com.dratara.survey.cam.R.attr.haloColor, com.dratara.survey.cam.R.attr.haloRadius, com.dratara.survey.cam.R.attr.labelBehavior, com.dratara.survey.cam.R.attr.labelStyle, com.dratara.survey.cam.R.attr.thumbColor, com.dratara.survey.cam.R.attr.thumbElevation, com.dratara.survey.cam.R.attr.thumbRadius, com.dratara.survey.cam.R.attr.thumbStrokeColor, com.dratara.survey.cam.R.attr.thumbStrokeWidth, com.dratara.survey.cam.R.attr.tickColor, com.dratara.survey.cam.R.attr.tickColorActive, com.dratara.survey.cam.R.attr.tickColorInactive, com.dratara.survey.cam.R.attr.tickVisible, com.dratara.survey.cam.R.attr.trackColor, com.dratara.survey.cam.R.attr.trackColorActive, com.dratara.survey.cam.R.attr.trackColorInactive, com.dratara.survey.cam.R.attr.trackHeight};
    public static final int[] fragmentState = {android.R.attr.maxWidth, com.dratara.survey.cam.R.attr.actionTextColorAlpha, com.dratara.survey.cam.R.attr.animationMode, com.dratara.survey.cam.R.attr.backgroundOverlayColorAlpha, com.dratara.survey.cam.R.attr.backgroundTint, com.dratara.survey.cam.R.attr.backgroundTintMode, com.dratara.survey.cam.R.attr.elevation, com.dratara.survey.cam.R.attr.maxActionInlineWidth};
    public static final int[] bundleRegistry = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, com.dratara.survey.cam.R.attr.fontFamily, com.dratara.survey.cam.R.attr.fontVariationSettings, com.dratara.survey.cam.R.attr.textAllCaps, com.dratara.survey.cam.R.attr.textLocale};
    public static final int[] bundleSource = {com.dratara.survey.cam.R.attr.textInputLayoutFocusedRectEnabled};
    public static final int[] frameAdapter = {android.R.attr.enabled, android.R.attr.textColorHint, android.R.attr.maxWidth, android.R.attr.minWidth, android.R.attr.hint, android.R.attr.maxEms, android.R.attr.minEms, com.dratara.survey.cam.R.attr.boxBackgroundColor, com.dratara.survey.cam.R.attr.boxBackgroundMode, com.dratara.survey.cam.R.attr.boxCollapsedPaddingTop, com.dratara.survey.cam.R.attr.boxCornerRadiusBottomEnd, com.dratara.survey.cam.R.attr.boxCornerRadiusBottomStart, com.dratara.survey.cam.R.attr.boxCornerRadiusTopEnd, com.dratara.survey.cam.R.attr.boxCornerRadiusTopStart, com.dratara.survey.cam.R.attr.boxStrokeColor, com.dratara.survey.cam.R.attr.boxStrokeErrorColor, com.dratara.survey.cam.R.attr.boxStrokeWidth, com.dratara.survey.cam.R.attr.boxStrokeWidthFocused, com.dratara.survey.cam.R.attr.counterEnabled, com.dratara.survey.cam.R.attr.counterMaxLength, com.dratara.survey.cam.R.attr.counterOverflowTextAppearance, com.dratara.survey.cam.R.attr.counterOverflowTextColor, com.dratara.survey.cam.R.attr.counterTextAppearance, com.dratara.survey.cam.R.attr.counterTextColor, com.dratara.survey.cam.R.attr.endIconCheckable, com.dratara.survey.cam.R.attr.endIconContentDescription, com.dratara.survey.cam.R.attr.endIconDrawable, com.dratara.survey.cam.R.attr.endIconMode, com.dratara.survey.cam.R.attr.endIconTint, com.dratara.survey.cam.R.attr.endIconTintMode, com.dratara.survey.cam.R.attr.errorContentDescription, com.dratara.survey.cam.R.attr.errorEnabled, com.dratara.survey.cam.R.attr.errorIconDrawable, com.dratara.survey.cam.R.attr.errorIconTint, com.dratara.survey.cam.R.attr.errorIconTintMode, com.dratara.survey.cam.R.attr.errorTextAppearance, com.dratara.survey.cam.R.attr.errorTextColor, com.dratara.survey.cam.R.attr.expandedHintEnabled, com.dratara.survey.cam.R.attr.helperText, com.dratara.survey.cam.R.attr.helperTextEnabled, com.dratara.survey.cam.R.attr.helperTextTextAppearance, com.dratara.survey.cam.R.attr.helperTextTextColor, com.dratara.survey.cam.R.attr.hintAnimationEnabled, com.dratara.survey.cam.R.attr.hintEnabled, com.dratara.survey.cam.R.attr.hintTextAppearance, com.dratara.survey.cam.R.attr.hintTextColor, com.dratara.survey.cam.R.attr.passwordToggleContentDescription, com.dratara.survey.cam.R.attr.passwordToggleDrawable, com.dratara.survey.cam.R.attr.passwordToggleEnabled, com.dratara.survey.cam.R.attr.passwordToggleTint, com.dratara.survey.cam.R.attr.passwordToggleTintMode, com.dratara.survey.cam.R.attr.placeholderText, com.dratara.survey.cam.R.attr.placeholderTextAppearance, com.dratara.survey.cam.R.attr.placeholderTextColor, com.dratara.survey.cam.R.attr.prefixText, com.dratara.survey.cam.R.attr.prefixTextAppearance, com.dratara.survey.cam.R.attr.prefixTextColor, com.dratara.survey.cam.R.attr.shapeAppearance, com.dratara.survey.cam.R.attr.shapeAppearanceOverlay, com.dratara.survey.cam.R.attr.startIconCheckable, com.dratara.survey.cam.R.attr.startIconContentDescription, com.dratara.survey.cam.R.attr.startIconDrawable, com.dratara.survey.cam.R.attr.startIconTint, com.dratara.survey.cam.R.attr.startIconTintMode, com.dratara.survey.cam.R.attr.suffixText, com.dratara.survey.cam.R.attr.suffixTextAppearance, com.dratara.survey.cam.R.attr.suffixTextColor};
    public static final int[] fragmentChangeEntry = {android.R.attr.textAppearance, com.dratara.survey.cam.R.attr.enforceMaterialTheme, com.dratara.survey.cam.R.attr.enforceTextAppearance};
    public static final int[] thresholdEntry = {android.R.attr.textAppearance, android.R.attr.textColor, android.R.attr.padding, android.R.attr.layout_margin, android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.text, com.dratara.survey.cam.R.attr.backgroundTint};
    public static final AdsUtils servicesCache = new AdsUtils();
    public static final AdsUtils fragmentParameters = new AdsUtils();
    public static final IndexFilter layoutEntry = new IndexFilter(0);
    public static final IndexFilter transactionRegistry = new IndexFilter(1);
    public static final AdsUtils transactionCache = new AdsUtils();
    public static final AdsUtils fragmentGroupDispatcher = new AdsUtils();
    public static final ModeFilter queryTag = new ModeFilter(4);
    public static final AdsUtils contextTag = new AdsUtils();

    public AdsUtils() {
    }

    /**
     * Like the other constructors below, this ignores its argument; every constructor yields the
     * same field-less object.
     */
    public AdsUtils(android.support.v4.media.a_2 source) {
    }

    public AdsUtils(String first, String second, String third) {
    }

    public AdsUtils(long value) {
    }

    /**
     * Both arguments must be non-null. Self-suppression is skipped because Throwable.addSuppressed
     * rejects a throwable suppressing itself with IllegalArgumentException; all other pairs go
     * through the shared SuppressionStrategy.
     */
    public static final void addSuppressedException(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (throwable != exception) {
            SuppressionStrategy.instance.addSuppressed(throwable, exception);
        }
    }

    /**
     * An empty list gives -1, so a loop from 0 to this index runs zero times; a null list throws
     * NullPointerException.
     */
    public static final int lastIndex(List list) {
        return list.size() - 1;
    }

    /**
     * A CoroutineHolder with a non-null coroutine is replaced by that coroutine; any other value,
     * including null and a holder whose coroutine is null, is returned unchanged.
     */
    public static final Object unwrapValue(Object value) {
        CoroutineHolder coroutineHolder;
        if (value instanceof CoroutineHolder) {
            coroutineHolder = (CoroutineHolder) value;
        } else {
            coroutineHolder = null;
        }
        if (coroutineHolder != null) {
            CameraCoroutine cameraCoroutine = coroutineHolder.coroutine;
            if (cameraCoroutine != null) {
                return cameraCoroutine;
            }
        }
        return value;
    }

    /**
     * Wraps the script in a script tag, then tries seven patterns in turn to place it inside the
     * HTML, passing the comment ranges so each helper can take them into account; if none
     * succeeds, HtmlWrapper.wrap builds the result from the tag and the original HTML. Empty or
     * null HTML fails the precondition before any scanning.
     */
    public static String injectScript(String script, String html) {
        Pattern pattern = HtmlPatterns.firstPattern;
        StringBuilder scriptBuilder = new StringBuilder("<script type=\"text/javascript\">");
        scriptBuilder.append(script);
        scriptBuilder.append("</script>");
        String scriptTag = scriptBuilder.toString();
        Preconditions.checkNotEmpty(html, "HTML is null or empty");
        // Collects the [start, end] ranges of HTML comments; an unclosed comment runs to the end
        ArrayList commentRanges = new ArrayList();
        int length = html.length();
        int i = 0;
        while (i < length) {
            // Example: for "a<!--x-->b<!--y" (length 15) the first pass records [1, 6] and resumes
            // at 9, the second finds "<!--" at 10 with no closer and records [10, 15]. The stored
            // end is where "-->" starts, not the index after it.
            int commentStart = html.indexOf("<!--", i);
            if (commentStart >= 0) {
                // The search for "-->" starts at the comment opener itself, so "<!-->" counts as a
                // complete comment ending at its own dashes.
                int commentEnd = html.indexOf("-->", commentStart);
                if (commentEnd >= 0) {
                    commentRanges.add(new int[]{commentStart, commentEnd});
                    // Skipping the three characters of "-->" keeps the next search from matching
                    // inside the closer just found.
                    i = commentEnd + 3;
                } else {
                    commentRanges.add(new int[]{commentStart, length});
                    i = length;
                }
            } else {
                i = length;
            }
        }
        // Passing a zero-length array makes toArray allocate an int[][] of exactly the right size.
        int[][] ranges = (int[][]) commentRanges.toArray(new int[0][]);
        // Room for the HTML, the tag and 16 spare characters, so an insertion that only adds the
        // tag needs no regrowth.
        int capacity = html.length() + scriptTag.length() + 16;
        StringBuilder result = new StringBuilder(capacity);
        // The || chain short-circuits, so the first helper returning true wins and later patterns
        // are never tried; order is second, first, fourth, third, sixth, fifth, then seventh
        // pattern, alternating between insertion after a comment and plain insertion.
        if (HtmlPatterns.insertScriptAfterComment(html, result, HtmlPatterns.secondPattern, scriptTag, ranges) || HtmlPatterns.insertScript(html, result, HtmlPatterns.firstPattern, scriptTag, ranges) || HtmlPatterns.insertScriptAfterComment(html, result, HtmlPatterns.fourthPattern, scriptTag, ranges) || HtmlPatterns.insertScript(html, result, HtmlPatterns.thirdPattern, scriptTag, ranges) || HtmlPatterns.insertScriptAfterComment(html, result, HtmlPatterns.sixthPattern, scriptTag, ranges) || HtmlPatterns.insertScript(html, result, HtmlPatterns.fifthPattern, scriptTag, ranges) || HtmlPatterns.insertScript(html, result, HtmlPatterns.seventhPattern, scriptTag, ranges)) {
            return result.toString();
        }
        // Reached only when every pattern helper returned false.
        return HtmlWrapper.wrap(scriptTag, html);
    }

    /**
     * Gives the position in the message: a null at index 3 throws NullPointerException "at index
     * 3"; non-null values pass through.
     */
    public static Object requireNonNullAt(Object value, int index) {
        if (value == null) {
            StringBuilder sb = new StringBuilder("at index ");
            sb.append(index);
            throw new NullPointerException(sb.toString());
        }
        return value;
    }

    /**
     * A non-empty array is returned as a fixed-size Arrays.asList view that writes through to the
     * array; zero elements give the shared EmptyList.EMPTY instead of a new list.
     */
    public static final List listOf(Object... elements) {
        List list;
        if (elements.length > 0) {
            List asList = Arrays.asList(elements);
            Intrinsics.checkNotNullExpressionValue(asList, "asList(this)");
            return asList;
        }
        list = EmptyList.EMPTY;
        return list;
    }

    /**
     * Size 0 maps to EmptyList.EMPTY, size 1 to an immutable single-element copy, and anything
     * larger is returned as the same list object.
     */
    public static final List singletonOrEmpty(List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        int size = list.size();
        if (size == 0) {
            return EmptyList.EMPTY;
        }
        if (size == 1) {
            return singletonListOf(list.get(0));
        }
        return list;
    }

    /**
     * Collections.singletonList is immutable; add or set on the result throws
     * UnsupportedOperationException.
     */
    public static final List singletonListOf(Object element) {
        List singletonList = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(element)");
        return singletonList;
    }

    /**
     * Never returns normally; callers use it when a running index passes Integer.MAX_VALUE.
     */
    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Two nulls are equal through the identity check; a null first argument with non-null second
     * gives false; otherwise the first argument's equals decides, so asymmetric equals
     * implementations stay asymmetric here.
     */
    public static boolean equalsNullSafe(Object first, Object second) {
        if (first == second) {
            return true;
        }
        if (first == null) {
            return false;
        }
        return first.equals(second);
    }

    // Escapes quotes, backslashes and control bytes; other non-printable bytes become octal escapes
    public static String escapeBytes(ByteSequence byteSequence) {
        // Capacity equals the byte count, the size when no byte needs escaping; escaped bytes make
        // the builder grow.
        StringBuilder builder = new StringBuilder(byteSequence.size());
        for (int i = 0; i < byteSequence.size(); i++) {
            byte current = byteSequence.byteAt(i);
            // 34, 39 and 92 are the ASCII codes of the double quote, single quote and backslash,
            // each escaped with a backslash.
            if (current != 34) {
                if (current != 39) {
                    if (current != 92) {
                        switch (current) {
                            // Bytes 7 through 13 get their C-style letter escapes instead of
                            // octal.
                            case 7:
                                builder.append("\\a");
                                break;
                            case 8:
                                builder.append("\\b");
                                break;
                            case 9:
                                builder.append("\\t");
                                break;
                            case 10:
                                builder.append("\\n");
                                break;
                            case 11:
                                builder.append("\\v");
                                break;
                            case 12:
                                builder.append("\\f");
                                break;
                            case 13:
                                builder.append("\\r");
                                break;
                            default:
                                // Printable ASCII from space (32) to tilde (126) is copied as is.
                                if (current >= 32 && current <= 126) {
                                    builder.append((char) current);
                                    break;
                                } else {
                                    // Three octal digits; the masks discard the sign extension of
                                    // negative bytes. Examples: 0 gives \000, 127 gives \177, -128
                                    // gives \200 and -1 gives \377.
                                    builder.append('\\');
                                    builder.append((char) (((current >>> 6) & 3) + 48));
                                    builder.append((char) (((current >>> 3) & 7) + 48));
                                    builder.append((char) ((current & 7) + 48));
                                    break;
                                }
                        }
                    } else {
                        builder.append("\\\\");
                    }
                } else {
                    builder.append("\\'");
                }
            } else {
                builder.append("\\\"");
            }
        }
        return builder.toString();
    }

    /**
     * Wraps a radian longitude into [-π, π] by whole turns; 4.0 becomes 4.0 − 2π ≈ -2.283, while π
     * and -π are kept unchanged. NaN and infinities throw LongitudeException.
     */
    public static double normalizeLongitude(double longitude) {
        if (!Double.isInfinite(longitude) && !Double.isNaN(longitude)) {
            while (longitude > 3.141592653589793d) {
                longitude -= 6.283185307179586d;
            }
            while (longitude < (-3.141592653589793d)) {
                longitude += 6.283185307179586d;
            }
            return longitude;
        }
        throw new LongitudeException("Infinite longitude");
    }

    /**
     * Inputs pushed just past ±1 by rounding, such as 1.0000000001, clamp to ±π/2 instead of
     * giving NaN; a NaN input fails both comparisons and returns π/2.
     */
    public static double asinClamped(double value) {
        if (Math.abs(value) <= 1.0d) {
            return Math.asin(value);
        }
        if (value < 0.0d) {
            return -1.5707963267948966d;
        }
        return 1.5707963267948966d;
    }

    /**
     * Computes (value / (1 − (exponent·value)²) − ln((1 − exponent·value) / (1 + exponent·value))
     * · 0.5 / exponent) · logValue; below 1e-7 the division by exponent is avoided and value +
     * value is returned.
     */
    public static double atanhTerm(double value, double exponent, double logValue) {
        if (exponent >= 1.0E-7d) {
            double product = exponent * value;
            return (value / (1.0d - product * product) - Math.log((1.0d - product) / (product + 1.0d)) * (0.5d / exponent)) * logValue;
        }
        return value + value;
    }

    /**
     * Returns tan((π/2 − phi)/2) / ((1 − ecc·sinPhi)/(1 + ecc·sinPhi))^(ecc/2); sinPhi is expected
     * to be sin(phi). With ecc 0 this is tan(π/4 − phi/2), so phi 0 gives 1.
     */
    public static double conformalLatitudeRatio(double phi, double sinPhi, double ecc) {
        double d = sinPhi * ecc;
        return Math.tan((1.5707963267948966d - phi) * 0.5d) / Math.pow((1.0d - d) / (d + 1.0d), ecc * 0.5d);
    }

    /**
     * The sign of degrees carries over to minutes and seconds: (12, 30, 0) gives 12.5 and (-12,
     * 30, 0) gives -12.5.
     */
    public static double dmsToDegrees(double degrees, double minutes, double decimals) {
        return degrees >= 0.0d ? degrees + (minutes / 60.0d) + (decimals / 3600.0d) : (degrees - (minutes / 60.0d)) - (decimals / 3600.0d);
    }

    /**
     * Direct square root of the sum of squares; (3, 4) gives 5.
     */
    public static double hypot(double x, double y) {
        return Math.sqrt((y * y) + (x * x));
    }

    /**
     * Five polynomial coefficients in the argument: index 0 scales the angle in meridianSeries and
     * 1 to 4 form its sin² polynomial. An argument of 0 gives {1, 0, 0, 0, 0}.
     */
    public static double[] meridianCoefficients(double flattening) {
        double[] dArr = {0.0d, 0.0d, 0.0d, 0.0d, 0.0d};
        double flatSquared = flattening * flattening;
        // This shared cubic term is subtracted in both the first and the second coefficient.
        double denominator = ((((0.01068115234375d * flattening) + 0.01953125d) * flattening) + 0.046875d) * flattening;
        dArr[0] = 1.0d - (denominator + 0.25d) * flattening;
        dArr[1] = (0.75d - denominator) * flattening;
        dArr[2] = (0.46875d - (((0.007120768229166667d * flattening) + 0.013020833333333334d) * flattening)) * flatSquared;
        double flatCubed = flatSquared * flattening;
        dArr[3] = (0.3645833333333333d - (0.005696614583333333d * flattening)) * flatCubed;
        dArr[4] = flatCubed * flattening * 0.3076171875d;
        return dArr;
    }

    /**
     * Evaluates c0·phi − sinPhi·cosPhi·(c1 + c2·s + c3·s² + c4·s³) with s = sin²phi, in Horner
     * form; with coefficients {1, 0, 0, 0, 0} the result is phi itself.
     */
    public static double meridianSeries(double phi, double sinPhi, double cosPhi, double[] coefficients) {
        double sinSquared = sinPhi * sinPhi;
        return (coefficients[0] * phi) - (((((coefficients[4] * sinSquared) + coefficients[3]) * sinSquared + coefficients[2]) * sinSquared + coefficients[1]) * (cosPhi * sinPhi));
    }

    // Iterates until the latitude correction drops below 1e-10, at most 15 times
    public static double inverseLatitude(double meridian, double semiMajor) {
        // Half of the second argument is the exponent, matching the ecc/2 power in
        // conformalLatitudeRatio.
        double eccentricity = 0.5d * semiMajor;
        // Starting guess is the zero-eccentricity solution; each step re-solves π/2 − 2·atan(t·((1
        // − e·sinφ)/(1 + e·sinφ))^(e/2)) for φ, which inverts conformalLatitudeRatio when e is the
        // second argument here.
        double phi2 = 1.5707963267948966d - (2.0d * Math.atan(meridian));
        int i = 15;
        while (true) {
            double sinPhi2 = Math.sin(phi2) * semiMajor;
            double delta = 1.5707963267948966d - (2.0d * Math.atan(Math.pow((1.0d - sinPhi2) / (1.0d + sinPhi2), eccentricity) * meridian)) - phi2;
            phi2 += delta;
            // Convergence is tested before the counter drops, so a step that converges never
            // decrements it; only 15 non-converging corrections drive the counter to 0. Example:
            // first argument 1 gives a start of 0, a zero correction and the result 0.
            if (Math.abs(delta) <= 1.0E-10d || (i = i + (-1)) == 0) {
                break;
            }
        }
        // A zero counter means the 15th correction still exceeded 1e-10; the guess reached so far
        // is discarded.
        if (i <= 0) {
            throw new ConvergenceException("Computation of phi2 failed to converage after 15 iterations");
        }
        return phi2;
    }

    // Newton iteration, at most 10 steps, until the step drops below 1e-11
    public static double inverseMeridian(double distance, double eccSquared, double[] coefficients) {
        // Each Newton step divides the error by the meridian derivative (1 − e²)/(1 −
        // e²·sin²lat)^(3/2); this reciprocal supplies its 1/(1 − e²) part.
        double invFlat = 1.0d / (1.0d - eccSquared);
        // The distance itself is the first latitude guess. With eccSquared 0 and coefficients {1,
        // 0, 0, 0, 0} the series equals lat, the first error is 0 and distance comes back
        // unchanged.
        double lat = distance;
        for (int iterations = 10; iterations != 0; iterations += -1) {
            double sinLat = Math.sin(lat);
            double zc = 1.0d - eccSquared * sinLat * sinLat;
            double dist = meridianSeries(lat, sinLat, Math.cos(lat), coefficients) - distance;
            // The error times the reciprocal derivative, built from zc·√zc = zc^(3/2).
            double quot = Math.sqrt(zc) * zc * dist * invFlat;
            lat -= quot;
            if (Math.abs(quot) < 1.0E-11d) {
                break;
            }
        }
        // Unlike inverseLatitude, ten steps without convergence return the last estimate instead
        // of throwing.
        return lat;
    }

    /**
     * The third argument enters linearly under the root, so it plays the role of e² in a / √(1 −
     * e²·sin²φ); with 0 the result is the second argument unchanged.
     */
    public static double primeVerticalRadius(double sinPhi, double semiMajor, double ecc) {
        return semiMajor / Math.sqrt(1.0d - ((ecc * sinPhi) * sinPhi));
    }

    /**
     * 180 gives π and 90 gives π/2.
     */
    public static double toRadians(double degrees) {
        return (degrees * 3.141592653589793d) / 180.0d;
    }

    /**
     * The result type depends on whether the status's u field is null.
     */
    public static ApiResult statusToResult(Status status) {
        if (status.u != null) {
            return new StatusApiResult(status);
        }
        return new ApiResult(status);
    }

    /**
     * Already-wrapped values come back unchanged, so wrapping never nests; other values get a
     * SerializableWrapper when Serializable, else a PlainWrapper, and null ends up in a
     * PlainWrapper.
     */
    public static ValueWrapper wrapSerializable(ValueWrapper raw) {
        if (!(raw instanceof PlainWrapper) && !(raw instanceof SerializableWrapper)) {
            if (raw instanceof Serializable) {
                return new SerializableWrapper(raw);
            }
            return new PlainWrapper(raw);
        }
        return raw;
    }

    /**
     * The block fills a fresh AdRequestBuilder whose values are copied into its result builder;
     * enabled is always false, and a non-null text takes precedence over the index.
     */
    public static final AdRequestResult buildRequest(Initializer block) {
        AdRequestBuilder adRequestBuilder = new AdRequestBuilder();
        block.apply(adRequestBuilder);
        AdRequestResult.Builder builder = adRequestBuilder.builder;
        builder.code = adRequestBuilder.code;
        builder.enabled = false;
        String text = adRequestBuilder.text;
        if (text != null) {
            boolean flag = adRequestBuilder.flag;
            builder.text = text;
            // With text set, the index is forced to -1 and flagged to false, and the builder's
            // flag goes to retained.
            builder.index = -1;
            builder.flagged = false;
            builder.retained = flag;
        } else {
            // Without text, the builder's index and flag go through configure with false in the
            // middle position.
            builder.configure(adRequestBuilder.index, false, adRequestBuilder.flag);
        }
        return builder.build();
    }

    // Murmur3-style mix of one 32-bit block
    public static int scrambleHash(int i) {
        // The first product is done in long and truncated to its low 32 bits, which equals int
        // multiplication; the second multiply wraps modulo 2^32 as int arithmetic does.
        return (int) (Integer.rotateLeft((int) (i * 3432918353L), 15) * 461845907);
    }

    /**
     * Three entry cases under globalLock: during initialization the listener is queued and the
     * call returns; once initialized it is called at once with the current status; otherwise the
     * call marks initialization started, queues the listener and continues under lock to start the
     * service.
     */
    public static void initialize(Context context, OnInitializationCompleteListener initializationCompleteListener) {
        MobileAdsSettings instance = MobileAdsSettings.getInstance();
        // globalLock is released before lock is taken, so a concurrent caller only queues its
        // listener and never waits for service start-up.
        synchronized (instance.globalLock) {
            if (instance.initializing) {
                instance.pendingCallbacks.add(initializationCompleteListener);
                return;
            }
            if (instance.initialized) {
                initializationCompleteListener.onComplete(instance.getInitializationStatus());
                return;
            }
            instance.initializing = true;
            instance.pendingCallbacks.add(initializationCompleteListener);
        }
        synchronized (instance.lock) {
            try {
                if (false) {
                    throw new RemoteException();
                }
                instance.createService(context);
                // Service callbacks are installed right after the service exists and before any
                // configuration is pushed.
                instance.service.setInitCallback(new InitCallback(instance));
                instance.service.addListener(new NoOpCallback());
                RequestConfiguration requestConfiguration = instance.requestConfiguration;
                // Configuration is sent only when primary or secondary differs from -1; a failure
                // is logged and start-up continues.
                if (!(requestConfiguration.primary == -1 && requestConfiguration.secondary == -1)) {
                    try {
                        if (false) {
                            throw new RemoteException();
                        }
                        instance.service.setConfiguration(new ConfigurationParcel(requestConfiguration));
                    } catch (RemoteException e) {
                        Logger.error("Unable to set request configuration parcel.", e);
                    }
                }
            } catch (RemoteException e) {
                // A failure here is logged, not rethrown; settings loading and the thread choice
                // below still run.
                Logger.warn("MobileAdsSettingManager initialization failed", e);
            }
            AdsSettings.initialize(context);
            boolean z = false;
            // Background start needs both the bgInitFlag and the BG_INIT_KEY setting; the setting
            // is unboxed directly, so a missing entry throws NullPointerException.
            if (((Boolean) ConfigFlags.bgInitFlag.get()).booleanValue() && ((Boolean) AdsConstants.settings.values.get(AdsSettings.BG_INIT_KEY)).booleanValue()) {
                z = true;
            }
            if (z) {
                Logger.info("Initializing on bg thread");
                ThreadPools.backgroundExecutor.execute(new InitTask(instance, context, initializationCompleteListener, 0));
            } else {
                // The calling-thread executor path reads the same BG_INIT_KEY setting, gated by
                // callingInitFlag; with neither flag path taken, initialization runs synchronously
                // here while lock is held.
                if (((Boolean) ConfigFlags.callingInitFlag.get()).booleanValue() && ((Boolean) AdsConstants.settings.values.get(AdsSettings.BG_INIT_KEY)).booleanValue()) {
                    ThreadPools.callingThreadExecutor.execute(new InitTaskFallback(instance, context, initializationCompleteListener));
                } else {
                    Logger.info("Initializing on calling thread");
                    instance.initializeOnCallingThread(context);
                }
            }
        }
    }

    /**
     * The stored configuration is always replaced. The service gets a new parcel only if it exists
     * and primary or secondary changed: from (-1, -1) to (1, -1) is pushed, equal pairs are not.
     * Before initialize the service is null, and initialize later pushes the stored value.
     */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        MobileAdsSettings instance = MobileAdsSettings.getInstance();
        synchronized (instance.lock) {
            RequestConfiguration previous = instance.requestConfiguration;
            instance.requestConfiguration = requestConfiguration;
            AdManagerService adManagerService = instance.service;
            if (adManagerService != null) {
                if (previous.primary != requestConfiguration.primary || previous.secondary != requestConfiguration.secondary) {
                    try {
                        if (false) {
                            throw new RemoteException();
                        }
                        adManagerService.setConfiguration(new ConfigurationParcel(requestConfiguration));
                    } catch (RemoteException e) {
                        Logger.error("Unable to set request configuration parcel.", e);
                    }
                }
            }
        }
    }

    @Override
    public void start(LifecycleCallback lifecycleCallback) {
        lifecycleCallback.onStart();
    }

    @Override
    public void onStop(LifecycleCallback lifecycleCallback) {
    }

    @Override
    public void release(Object object) {
        ((Releasable) object).releaseResources();
    }

    /**
     * Builds a new array each call with a ByteStreamDecoder followed by an EventData, both created
     * with 0.
     */
    public StreamDecoder[] createInterceptors() {
        int mode = ConstantsHolder.MODE;
        return new StreamDecoder[]{new ByteStreamDecoder(0), new EventData(0)};
    }

    @Override
    public StreamDecoder[] createDecoders(Uri uri, Map map) {
        int flags = DecoderConstants.FLAGS;
        return createInterceptors();
    }

    @Override
    public Object toInputStream(JSONObject json) {
        Charset charset = Encodings.CHARSET;
        return new ByteArrayInputStream(json.toString().getBytes(Encodings.CHARSET));
    }

    @Override
    public Object getQueryInfo() {
        ServiceHolder serviceHolder = ServiceRegistry.instance;
        return AdsRegistry.instance.getQueryInfoBuilder().build();
    }

    @Override
    public Object getValue(Task task) {
        return task.getResult();
    }

    @Override
    public void onEvent(AdEvent adEvent) {
    }
}
