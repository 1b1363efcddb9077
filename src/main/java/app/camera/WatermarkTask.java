/*
 * Rebuilds the photo watermark text in shared static AppState fields. Any kind value runs the
 * single default branch. That branch first composes caption strings for project, company,
 * coordinates, altitude, address and date-time from preferences. It then writes each string into
 * pageNames at an index read from a position preference. filterCount is reset and incremented for
 * several slots left out, and coordinatesText and coordinatesFileText are updated along the way.
 */
package app.camera;


import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.AppSettings;
import app.core.Labels;

import kotlin.jvm.internal.Intrinsics;
import core.AppState;

/**
 * Runs one of several small jobs chosen by kind. Target and argument are cast per case, so a
 * mismatched pair fails only in run(). The app's job, the default kind, builds the watermark lines;
 * the library bodies that R8 merged in as kinds 0 to 4 stand in WatermarkTask.library.java, out of
 * the build.
 */
public final class WatermarkTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public WatermarkTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                // Rebuild the watermark lines from the current preferences and location state
                AppSettings owner = (AppSettings) target;
                FragmentActivity activity = (FragmentActivity) argument;
                // Both casts above run first, so a wrong type fails with ClassCastException before
                // these null checks are reached.
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(activity, "$activity");

                // qIndex counts the watermark lines left empty
                AppState.filterCount = 0;
                // The project name is copied into lastSavedPath, and every test below reads that
                // copy.
                AppState.lastSavedPath = AppState.projectName;

                if (AppState.preferences.getBoolean("photoProjectPref", true)) {
                    // The caption prefix is added only when the caption preference is on and the
                    // value is non-empty. For example, project "Site A" with project_caption true
                    // gives projectLabel + ": Site A"; with it false the result is just "Site A".
                    if (!AppState.getDefaultPreferences().getBoolean("project_caption", false) || Intrinsics.areEqual(AppState.lastSavedPath, ""))
                        AppState.logoPathValue = (AppState.lastSavedPath);
                    else
                        AppState.logoPathValue = (Labels.projectLabel + ": " + AppState.lastSavedPath);
                } else
                    AppState.logoPathValue = ("");

                // The company line follows the same pattern, using companyName through
                // lastSavedName.
                AppState.lastSavedName = AppState.companyName;

                if (AppState.preferences.getBoolean("photoCompanyPref", true)) {
                    if (!AppState.getDefaultPreferences().getBoolean("company_caption", false) || Intrinsics.areEqual(AppState.lastSavedName, ""))
                        AppState.logoLabelValue = (AppState.lastSavedName);
                    else
                        AppState.logoLabelValue = (Labels.companyLabel + ": " + AppState.lastSavedName);
                } else
                    AppState.logoLabelValue = ("");

                // The location text is computed before the check, so coordinatesText is refreshed
                // even when both coordinate preferences are off.
                AppState.coordinatesText = (AppState.eventBus.formatLocation(false, true));

                // Either the photo or the file coordinates preference keeps the value. Its caption
                // prefix is the chosen coordinate system name, defaulting to the first entry of
                // coordinateSystemNames.
                if ((AppState.preferences.getBoolean("photoCoordinatesPref", true)) || (AppState.preferences.getBoolean("fileCoordinatesPref", false))) {
                    if (!AppState.getDefaultPreferences().getBoolean("coordinate_caption", false) || Intrinsics.areEqual(AppState.coordinatesText, ""))
                        AppState.mapPathValue = (AppState.coordinatesText);
                    else
                        AppState.mapPathValue = (AppState.preferences.getString("coordinateSystemCaptionPref", Labels.coordinateSystemNames()[0]) + ": " + AppState.coordinatesText);
                } else AppState.mapPathValue = ("");

                AppState.mapNameValue = (AppState.scope.getAltitudeText());

                // Unlike the other lines, the altitude caption defaults to on, and mapNameValue is
                // rewritten in place.
                if (AppState.preferences.getBoolean("photoAltitudePref", false)) {
                    if (AppState.getDefaultPreferences().getBoolean("altitude_caption", true) && !Intrinsics.areEqual(AppState.mapNameValue, ""))
                        AppState.mapNameValue = (Labels.altitudeLabel + ": " + AppState.mapNameValue);
                } else AppState.mapNameValue = ("");

                // Address text comes from the first enabled of full, no-civic-number and short
                // address. With none enabled, pendingDate keeps whatever it held before.
                if (AppState.preferences.getBoolean("fullAddressPref", true))
                    AppState.pendingDate = (AppState.addressLine);
                else if (AppState.preferences.getBoolean("noCivicNumberAddressPref", false))
                    AppState.pendingDate = (AppState.addressNoNumber);
                else if (AppState.preferences.getBoolean("shortAddressPref", false))
                    AppState.pendingDate = (AppState.shortAddress);

                if (AppState.preferences.getBoolean("photoAddressPref", true)) {
                    if (!AppState.getDefaultPreferences().getBoolean("address_caption", false) || Intrinsics.areEqual(AppState.pendingDate, ""))
                        AppState.mapLabelValue = (AppState.pendingDate);
                    else
                        AppState.mapLabelValue = (Labels.addressLabel + ": " + AppState.pendingDate);
                } else AppState.mapLabelValue = ("");

                // The first enabled date format preference decides the pattern
                String dateTime;
                // Patterns differ in the order of day, month and year, all formatted in the device
                // default locale. The first three use a 24-hour clock, the rest a 12-hour clock
                // with an AM/PM marker, and the last is the fallback.
                if (AppState.preferences.getBoolean(Labels.dateFormatKeys()[0], true))
                    dateTime = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date());
                else if (AppState.preferences.getBoolean(Labels.dateFormatKeys()[1], false))
                    dateTime = new SimpleDateFormat("MM.dd.yyyy HH:mm", Locale.getDefault()).format(new Date());
                else if (AppState.preferences.getBoolean(Labels.dateFormatKeys()[2], false))
                    dateTime = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(new Date());
                else if (AppState.preferences.getBoolean(Labels.dateFormatKeys()[3], false))
                    dateTime = new SimpleDateFormat("dd.MM.yyyy hh:mm a", Locale.getDefault()).format(new Date());
                else if (AppState.preferences.getBoolean(Labels.dateFormatKeys()[4], false))
                    dateTime = new SimpleDateFormat("MM.dd.yyyy hh:mm a", Locale.getDefault()).format(new Date());
                else
                    dateTime = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.getDefault()).format(new Date());
                AppState.pendingTime = dateTime;

                if (AppState.preferences.getBoolean("photoDateTimePref", true)) {
                    if (!AppState.getDefaultPreferences().getBoolean("date_time_caption", false) || Intrinsics.areEqual(AppState.pendingTime, ""))
                        AppState.mapTextValue = (AppState.pendingTime);
                    else
                        AppState.mapTextValue = (Labels.dateTimeLabel + ": " + AppState.pendingTime);
                } else AppState.mapTextValue = ("");

                // Slot writes begin here. Each index comes from a position preference, with
                // defaults from 7 down to 0, and must lie within pageNames or the write throws
                // ArrayIndexOutOfBoundsException. When two preferences point at one index, the
                // later write stays.
                if (!Intrinsics.areEqual(AppState.mapLabelValue, ""))
                    AppState.pageNames[AppState.preferences.getInt("address_watermark_position", 7)] = AppState.mapLabelValue;
                else {
                    AppState.pageNames[AppState.preferences.getInt("address_watermark_position", 7)] = "";
                    // An empty address line counts once here, even though the block below may
                    // still fill the slot with a status text.
                    AppState.filterCount += 1;
                }

                // Second pass on the address slot, where an empty address becomes a status text.
                // It is gpsOffText when GPS is off and coordinates and altitude are both hidden,
                // and noAddressText when latitude and longitude are both nonzero. Otherwise it is
                // waitingText if coordinates and altitude are hidden; in any other case the empty
                // string from above stays.
                if (AppState.preferences.getBoolean("photoAddressPref", true)) {
                    if (!Intrinsics.areEqual(AppState.mapLabelValue, ""))
                        AppState.pageNames[AppState.preferences.getInt("address_watermark_position", 7)] = AppState.mapLabelValue;
                    else if ((!AppState.scope.isGpsEnabled(activity)) && (!AppState.preferences.getBoolean("photoCoordinatesPref", true)) && (!AppState.preferences.getBoolean("photoAltitudePref", false)))
                        AppState.pageNames[AppState.preferences.getInt("address_watermark_position", 7)] = Labels.gpsOffText;
                    else if (AppState.latitude != 0.0 && AppState.longitude != 0.0)
                        AppState.pageNames[AppState.preferences.getInt("address_watermark_position", 7)] = Labels.noAddressText;
                    else if (!AppState.preferences.getBoolean("photoCoordinatesPref", true) && !AppState.preferences.getBoolean("photoAltitudePref", false))
                        AppState.pageNames[AppState.preferences.getInt("address_watermark_position", 7)] = Labels.waitingText;
                } else {
                    AppState.pageNames[AppState.preferences.getInt("address_watermark_position", 7)] = "";
                }

                // Altitude counts toward filterCount only when its preference is off, not when the
                // value is empty.
                if (AppState.preferences.getBoolean("photoAltitudePref", false)) {
                    // An empty altitude with coordinates hidden shows gpsOffText or waitingText,
                    // depending on GPS. With coordinates shown, no write happens and the slot
                    // keeps its earlier content.
                    if (!Intrinsics.areEqual(AppState.mapNameValue, ""))
                        AppState.pageNames[AppState.preferences.getInt("altitude_watermark_position", 6)] = AppState.mapNameValue;
                    else if ((!AppState.scope.isGpsEnabled(activity)) && (!AppState.preferences.getBoolean("photoCoordinatesPref", true)))
                        AppState.pageNames[AppState.preferences.getInt("altitude_watermark_position", 6)] = Labels.gpsOffText;
                    else if (!AppState.preferences.getBoolean("photoCoordinatesPref", true))
                        AppState.pageNames[AppState.preferences.getInt("altitude_watermark_position", 6)] = Labels.waitingText;
                }
                else {
                    AppState.pageNames[AppState.preferences.getInt("altitude_watermark_position", 6)] = "";
                    AppState.filterCount += 1;
                }

                if (AppState.preferences.getBoolean("photoCoordinatesPref", true)) {
                    // formatLocation(false, false) returning the literal "!!!" marks an invalid
                    // location.
                    var isValidLocation = AppState.eventBus.formatLocation(false, false);
                    // Checks run in order: GPS off, then no coordinate text, then invalid
                    // location. Each writes a status text to the slot and clears both coordinate
                    // strings.
                    if (!AppState.scope.isGpsEnabled(activity)) {
                        AppState.pageNames[AppState.preferences.getInt("coordinates_accuracy_watermark_position", 5)] = Labels.gpsOffText;
                        AppState.coordinatesText = ("");
                        AppState.coordinatesFileText = ("");
                    }
                    else if (Intrinsics.areEqual(AppState.mapPathValue, "")) {
                        AppState.pageNames[AppState.preferences.getInt("coordinates_accuracy_watermark_position", 5)] = Labels.waitingText;
                        AppState.coordinatesText = ("");
                        AppState.coordinatesFileText = ("");
                    }
                    else if (Intrinsics.areEqual(isValidLocation, "!!!")) {
                        AppState.pageNames[AppState.preferences.getInt("coordinates_accuracy_watermark_position", 5)] = Labels.invalidLocationText;
                        AppState.coordinatesText = ("");
                        AppState.coordinatesFileText = ("");
                    }
                    else {
                        // This chained assignment gives the slot and coordinatesFileText the same
                        // coordinate text, while coordinatesText keeps its earlier value.
                        AppState.coordinatesFileText = (AppState.pageNames[AppState.preferences.getInt("coordinates_accuracy_watermark_position", 5)] = AppState.mapPathValue);
                    }
                } else {
                    AppState.pageNames[AppState.preferences.getInt("coordinates_accuracy_watermark_position", 5)] = "";
                    // As with altitude, only a disabled coordinates preference counts, not an
                    // empty or invalid reading.
                    AppState.filterCount += 1;
                }

                if (!Intrinsics.areEqual(AppState.mapTextValue, ""))
                    AppState.pageNames[AppState.preferences.getInt("date_time_watermark_position", 4)] = AppState.mapTextValue;
                else {
                    AppState.pageNames[AppState.preferences.getInt("date_time_watermark_position", 4)] = "";
                    AppState.filterCount += 1;
                }

                // The notes and reference slots are always blanked and never counted in
                // filterCount.
                AppState.pageNames[AppState.preferences.getInt("notes_watermark_position", 3)] = "";
                AppState.pageNames[AppState.preferences.getInt("reference_watermark_position", 2)] = "";

                // Project and company are written last, so they win if their positions collide
                // with an earlier slot.
                if (!Intrinsics.areEqual(AppState.logoPathValue, ""))
                    AppState.pageNames[AppState.preferences.getInt("project_watermark_position", 1)] = AppState.logoPathValue;
                else {
                    AppState.pageNames[AppState.preferences.getInt("project_watermark_position", 1)] = "";
                    AppState.filterCount += 1;
                }

                if (!Intrinsics.areEqual(AppState.logoLabelValue, ""))
                    AppState.pageNames[AppState.preferences.getInt("company_watermark_position", 0)] = AppState.logoLabelValue;
                else {
                    AppState.pageNames[AppState.preferences.getInt("company_watermark_position", 0)] = "";
                    AppState.filterCount += 1;
                }
                // Each of six slots adds at most one, so filterCount ends between 0 and 6.
                return;
            }
        }
    }
}
