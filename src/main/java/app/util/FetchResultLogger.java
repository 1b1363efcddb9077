/*
 * Singleton listener that logs how many messages a FetchResult event carried. It is bundled with
 * static helpers for string building, key-value writes, list updates, failure delivery, and
 * int-to-name lookups for several kinds of state codes. None of the helpers use the listener
 * instance.
 */
package app.util;

import callbacks.ResultCallback;

import checks.Checks;

import com.dratara.survey.cam.fragments.WatermarkOrderFragment;

import events.EventListener;

import keyvalue.KeyValueStore;

import logging.JsonUtils;

import messages.FetchResult;

import operations.Operation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A simple logger that listens to {@link FetchResult} events and logs the number of messages
 * fetched.
 */
public final class FetchResultLogger implements EventListener {

    public static final FetchResultLogger INSTANCE = new FetchResultLogger();

    @Override
    public void onEvent(Object event) {
        FetchResult fetchResult = (FetchResult) event;
        // The event must be a FetchResult, or the cast throws; the count is formatted with
        // Locale.US, so its digits do not change with the device locale.
        JsonUtils.printInfoLog(String.format(Locale.US, "Successfully fetched %d messages from backend", fetchResult.getMessages().size()));
    }

    public static String concat(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /**
     * Stores the pair first, then returns a fresh, empty builder that has no tie to the store.
     */
    public static StringBuilder putAndCreateBuilder(KeyValueStore store, String key, String value) {
        store.put(key, value);
        return new StringBuilder();
    }

    public static StringBuilder newBuilder(String prefix, long value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Runs Checks.check on the string before adding item; the list returned is the fragment's
     * selected items, not the list passed in.
     */
    public static List checkAndAdd(String checked, ArrayList list, String item, WatermarkOrderFragment fragment) {
        Checks.check(checked);
        list.add(item);
        return fragment.getSelectedItems();
    }

    /**
     * Wraps the message in an Operation.Failure and hands it to the receiver.
     */
    public static void deliverFailure(String message, ResultCallback.Receiver receiver) {
        receiver.deliver(new Operation.Failure(message));
    }

    /**
     * Same sequence as newBuilder, but it appends into a builder the caller supplies and returns
     * nothing.
     */
    public static void appendAll(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    /**
     * Each name lookup below counts from 1; any code outside its listed range, such as 0, yields
     * the literal text null rather than a Java null.
     */
    public static String changeStateName(int state) {
        if (state == 1) {
            return "NONE";
        }
        if (state == 2) {
            return "ADDING";
        }
        if (state == 3) {
            return "REMOVING";
        }
        return "null";
    }

    /**
     * 1 gives OK and 2 gives BAD_CONFIG.
     */
    public static String configStatusName(int status) {
        if (status == 1) {
            return "OK";
        }
        if (status == 2) {
            return "BAD_CONFIG";
        }
        return "null";
    }

    /**
     * Stages 1 to 3 map in order, so 3 gives DECODE_DATA.
     */
    public static String stageName(int stage) {
        if (stage == 1) {
            return "INITIALIZE";
        }
        if (stage == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (stage == 3) {
            return "DECODE_DATA";
        }
        return "null";
    }

    /**
     * Codes 1 to 8 map in order, so 4 gives LEFT and 8 gives BASELINE.
     */
    public static String anchorName(int anchor) {
        if (anchor == 1) {
            return "UNKNOWN";
        }
        if (anchor == 2) {
            return "HORIZONTAL_DIMENSION";
        }
        if (anchor == 3) {
            return "VERTICAL_DIMENSION";
        }
        if (anchor == 4) {
            return "LEFT";
        }
        if (anchor == 5) {
            return "RIGHT";
        }
        if (anchor == 6) {
            return "TOP";
        }
        if (anchor == 7) {
            return "BOTTOM";
        }
        if (anchor == 8) {
            return "BASELINE";
        }
        return "null";
    }
}
