/*
 * Collects static helpers and many small interface implementations in one class. The static part
 * rounds sizes up to fixed capacities, binary-searches sorted arrays, maps small integer codes and
 * checks for the main thread. The card methods all reach the card state through getCardState, and
 * updatePadding syncs elevation and flags into that state before computing shadow padding from it.
 * The other interface methods create key factories, extractors and parsers, log cache results, or
 * return fixed values.
 */
package app.shape;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Map;

import app.support.ActivityListener;

import card.CardBackground;
import card.CardDelegate;
import card.CardFrame;
import card.CardHandler;
import card.ShadowPadding;

import collection.CompactMap;

import convert.ResourceConverter;

import internal.ConstructorSource;
import internal.ContainerExtractor;
import internal.DefaultHandler;
import internal.ExtractorConfig;
import internal.ExtractorDefaults;
import internal.ExtractorSetFactory;
import internal.ExtractorSource;
import internal.FutureListener;
import internal.IndexedCallback;
import internal.IndexedHandler;
import internal.IndexedListener;
import internal.ItemAction;
import internal.KeyFactorySource;
import internal.MediaExtractor;
import internal.MediaInput;
import internal.ReleasableItem;
import internal.SeekInfo;
import internal.StreamExtractor;
import internal.StreamSeeker;
import internal.UnseekableInfo;

import load.LoadOptions;

import logging.AdLogger;

import parsing.DataParser;

import provider.ParserFactory;

import resource.LoadedResource;

public class CardHelper implements ResourceConverter, ParserFactory, ActivityListener, CardHandler, StreamSeeker,
        KeyFactorySource, FutureListener,
        ConstructorSource, ExtractorSetFactory, ItemAction, ExtractorSource {
    public static final CardHelper INSTANCE = new CardHelper();
    public static final byte[] BASE64_ALPHABET = {65, 66, 67, 68, 69, 70, 71, 72,
            73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89,
            90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108,
            109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122,
            48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
    public static final int[] CARD_VIEW_ATTRS = {android.R.attr.minWidth, android.R.attr.minHeight,
            com.dratara.survey.cam.R.attr.cardBackgroundColor, com.dratara.survey.cam.R.attr.cardCornerRadius,
            com.dratara.survey.cam.R.attr.cardElevation, com.dratara.survey.cam.R.attr.cardMaxElevation, com.dratara.survey.cam.R.attr.cardPreventCornerOverlap,
            com.dratara.survey.cam.R.attr.cardUseCompatPadding,
            com.dratara.survey.cam.R.attr.contentPadding, com.dratara.survey.cam.R.attr.contentPaddingBottom,
            com.dratara.survey.cam.R.attr.contentPaddingLeft, com.dratara.survey.cam.R.attr.contentPaddingRight,
            com.dratara.survey.cam.R.attr.contentPaddingTop};
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final long[] EMPTY_LONG_ARRAY = new long[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final CardHelper SECOND_INSTANCE = new CardHelper();
    public static final IndexedCallback CALLBACK_ONE = new IndexedCallback(1);
    public static final CardHelper THIRD_INSTANCE = new CardHelper();
    public static final IndexedListener LISTENER_ONE = new IndexedListener(1);
    public static final IndexedCallback CALLBACK_THREE = new IndexedCallback(3);
    public static final IndexedHandler HANDLER_TWO = new IndexedHandler(2);
    public static final IndexedHandler HANDLER_ZERO = new IndexedHandler(0);
    public static final DefaultHandler DEFAULT_HANDLER = new DefaultHandler();
    public static final CardHelper FOURTH_INSTANCE = new CardHelper();
    public static final CompactMap SHARED_MAP = new CompactMap();

    public CardHelper() {
    }

    public CardHelper(int type, float start, float end) {
    }

    // Smallest (2^n - 12) that is at least the given size, for n in 4..31.
    public static int roundUpToCapacity(int size) {
        int shift = 4;
        while (true) {
            // At shift 31, 1 << 31 wraps to Integer.MIN_VALUE and subtracting 12 wraps to
            // 2147483636; any bigger size leaves the loop here unchanged.
            if (shift >= 32) {
                return size;
            }
            // For size 20, shift 4 gives 4, which is too small, and shift 5 gives 20, which is
            // returned; size 21 moves on to shift 6 and gets 52.
            int capacity = (1 << shift) - 12;
            if (size <= capacity) {
                return capacity;
            }
            shift++;
        }
    }

    public static boolean equalsNullSafe(Object first, Object second) {
        // Identical references, including two nulls, are equal; otherwise first must be non-null
        // and decides through its equals, so (null, x) is false for a non-null x.
        return (first == second) || (first != null && first.equals(second));
    }

    public static int nextSize4(int need) {
        // Scales the count to bytes, rounds and scales back: need 5 gives 20, already a capacity,
        // so 5; need 6 gives 24, rounded to 52, so 13.
        return roundUpToCapacity(need * 4) / 4;
    }

    public static int nextSize8(int need) {
        // Integer division drops leftovers: need 3 gives 24 bytes, rounded to 52, and 52 / 8 is 6.
        return roundUpToCapacity(need * 8) / 8;
    }

    /**
     * Searches the first len entries, which must be sorted ascending; a hit returns its index, and
     * a miss returns ~insertionPoint, which is always negative. For [1, 3, 5] and value 4, low
     * ends at 2, so -3 is returned.
     */
    public static int binarySearchInts(int[] array, int len, int value) {
        int low = 0;
        int high = len - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            int key = array[middle];
            if (key < value) {
                low = middle + 1;
            } else if (key > value) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        return ~low;
    }

    /**
     * Same contract as the int version over a sorted long array; len 0 returns ~0, which is -1.
     */
    public static int binarySearchLongs(long[] array, int len, long value) {
        int low = 0;
        int high = len - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            long key = array[middle];
            if (key < value) {
                low = middle + 1;
            } else if (key > value) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        return ~low;
    }

    /**
     * Values 0 to 8 map to the next integer; 9, negatives and anything larger give 0.
     */
    public static int nextLevel(int value) {
        switch (value) {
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

    /**
     * 0, 1 and 2 step to the next value; everything else, including 3, gives 0.
     */
    public static int toNextStep(int value) {
        if (value == 0) {
            return 1;
        } else if (value == 1) {
            return 2;
        } else if (value == 2) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Values 0 to 5 map to value plus 2, so 3 gives 5; any other value gives 0.
     */
    public static int toCode(int value) {
        if (value == 0) {
            return 2;
        } else if (value == 1) {
            return 3;
        } else if (value == 2) {
            return 4;
        } else if (value == 3) {
            return 5;
        } else if (value == 4) {
            return 6;
        } else {
            return value != 5 ? 0 : 7;
        }
    }

    /**
     * 1 is rejected; every other input is shifted down by 2, so 7 gives 5 and 0 gives -2.
     */
    public static int toEnumIndex(int value) {
        if (value != 1) {
            return value - 2;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    public static final boolean isMainThread() {
        // On a thread without a looper, myLooper returns null, which never equals the main looper,
        // so this returns false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The item must be a ReleasableItem; anything else throws ClassCastException before release
     * runs.
     */
    @Override
    public void release(Object item) {
        ((ReleasableItem) item).release();
    }

    @Override
    public Object getKeyFactory(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider lets the platform pick any installed provider for the algorithm;
        // otherwise only the given provider is asked, and a missing algorithm throws.
        return provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
    }

    @Override
    public MediaExtractor[] createExtractorsFor(Uri uri, Map map) {
        int flags = ExtractorDefaults.DEFAULT_FLAGS;
        // Returns the default pair whatever uri and map are.
        return createDefaultExtractors();
    }

    @Override
    public void onCacheHit(Object result) {
        Void value = (Void) result;
        AdLogger.log("Notification of cache hit successful.");
    }

    @Override
    public void onFailure(Throwable error) {
        AdLogger.log("Notification of cache hit failed.");
    }

    public CardBackground getCardState(CardDelegate delegate) {
        // The delegate must be a CardFrame.Delegate whose background is a CardBackground, or a
        // ClassCastException is thrown; the elevation, radius and padding methods all read through
        // here.
        return (CardBackground) ((CardFrame.Delegate) delegate).background;
    }

    public boolean isFullRound() {
        return this instanceof TriangleShape;
    }

    public void addLeadingEdge(float actual, float centerX, float radius, PathBuilder pathBuilder) {
        // Draws a straight line to (actual, 0) by default; TriangleShape overrides this to draw a
        // raised point.
        pathBuilder.lineTo(actual, 0.0f);
    }

    public float getElevation(CardDelegate delegate) {
        return getCardState(delegate).elevation;
    }

    public float getRadius(CardDelegate delegate) {
        return getCardState(delegate).radius;
    }

    public void updatePadding(CardDelegate delegate, float maxElevation) {
        CardBackground cardState = getCardState(delegate);
        CardFrame.Delegate cardDelegate = (CardFrame.Delegate) delegate;
        boolean useCompatPadding = cardDelegate.owner.getUseCompatPadding();
        boolean preventOverlap = cardDelegate.getPreventCornerOverlap();
        // The state is changed only when elevation or either flag differs, so repeated calls with
        // unchanged values skip recomputing bounds and redrawing.
        if (maxElevation != cardState.elevation || cardState.useCompatPadding != useCompatPadding
                || cardState.preventCornerOverlap != preventOverlap) {
            cardState.elevation = maxElevation;
            cardState.useCompatPadding = useCompatPadding;
            cardState.preventCornerOverlap = preventOverlap;
            cardState.updateBounds(null);
            cardState.invalidateSelf();
        }
        // Without compat padding, the shadow padding is cleared to zero and no padding is
        // computed.
        if (!cardDelegate.owner.getUseCompatPadding()) {
            cardDelegate.setShadowPadding(0, 0, 0, 0);
            return;
        }
        float elevation = getCardState(delegate).elevation;
        float radius = getCardState(delegate).radius;
        // Fractional paddings round up to whole units, so 3.2 becomes 4; the same pair is applied
        // to left/right and top/bottom.
        int horizontal = (int) Math.ceil(
                ShadowPadding.horizontalPadding(elevation, radius, cardDelegate.getPreventCornerOverlap()));
        int vertical = (int) Math.ceil(
                ShadowPadding.verticalPadding(elevation, radius, cardDelegate.getPreventCornerOverlap()));
        cardDelegate.setShadowPadding(horizontal, vertical, horizontal, vertical);
    }

    public MediaExtractor[] createDefaultExtractors() {
        int mode = ExtractorConfig.MODE;
        // Each call gets two new extractors with flags 0, stream first and then container.
        return new MediaExtractor[]{new StreamExtractor(0), new ContainerExtractor(0)};
    }

    @Override
    public Constructor getFlacConstructor()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The FLAC classes are loaded by name; if they are absent, ClassNotFoundException
        // propagates, and if isAvailable does not return true, callers get null.
        if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null))) {
            return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(MediaExtractor.class).getConstructor(int.class);
        }
        return null;
    }

    @Override
    public LoadedResource applyTo(LoadedResource resource, LoadOptions options) {
        return resource;
    }

    @Override
    public SeekInfo createInitialState() {
        return new UnseekableInfo(-9223372036854775807L, 0L);
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public Object createParser() {
        return new DataParser();
    }

    @Override
    public void onSeek(long position) {
    }

    @Override
    public long getTimeUs(MediaInput input) {
        return -1L;
    }
}
