/*
 * Singleton event listener that writes each event to the debug log as text. It also holds static
 * helpers: an int check, a linear rescaling, string and builder concatenation, a list helper tied
 * to WatermarkOrderFragment, and an int-to-name lookup.
 */
package app.util;

import com.dratara.survey.cam.fragments.WatermarkOrderFragment;

import events.EventListener;

import logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple logger that listens to trigger events and logs their names.
 */
public final class EventTriggerLogger implements EventListener {

    /**
     * Shared instance; the class keeps no fields besides this one, so a single listener serves
     * every registration.
     */
    public static final EventTriggerLogger INSTANCE = new EventTriggerLogger();

    @Override
    public void onEvent(Object triggerName) {
        // The event must be a String or null; any other type throws ClassCastException.
        JsonUtils.printDebugLog("Event Triggered: " + (String) triggerName);
    }

    /**
     * Returns false for 1 to 3 and true for 4 or 5; only inputs 1 to 5 are accepted.
     */
    public static boolean isFourOrFive(int value) {
        if (value == 1) {
            return false;
        }
        if (value == 2) {
            return false;
        }
        if (value == 3) {
            return false;
        }
        if (value == 4) {
            return true;
        }
        if (value != 5) {
            // any other value fails with a NullPointerException
            throw null;
        }
        return true;
    }

    /**
     * Shifts by origin, scales, then adds offset: value 10, origin 4, scale 2 and offset 1 give
     * (10 - 4) * 2 + 1 = 13.
     */
    public static float scaleDifference(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * Appends to the caller's builder, so any earlier contents stay at the front of the returned
     * string.
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static List addResourceString(WatermarkOrderFragment fragment, int resId, ArrayList list) {
        // Resolves resId through the fragment's context, which requireContext needs to be
        // attached; the returned list is the fragment's order items, not the list just filled.
        list.add(fragment.requireContext().getResources().getString(resId));
        return fragment.getOrderItems();
    }

    /**
     * Maps 1 to ERROR and every other status to the literal text null.
     */
    public static String statusName(int status) {
        if (status == 1) {
            return "ERROR";
        }
        return "null";
    }
}
