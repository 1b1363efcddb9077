package app.camera;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.core.AppSettings;
import app.core.Labels;
import app.gallery.preview.AppState;
import cameracore.CaptureCase;
import cameracore.ImageHandle;
import cameraimpl.ObservableValue;
import cameraimpl.SessionSetup;
import completion.ResultSource;
import images.BitmapLoader;
import strictmode.RuleViolation;
import strictmode.StrictChecks;

/**
 * Runs one of several small jobs chosen by kind. Target and argument are cast per case, so a
 * mismatched pair fails only in run().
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
            case 0: {
                SessionSetup.ErrorListener policy = (SessionSetup.ErrorListener) target;
                SessionSetup captureRequest = (SessionSetup) argument;
                policy.onError(captureRequest, SessionSetup.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET);
                return;
            }
            case 1: {
                ImageHandle first = (ImageHandle) target;
                ImageHandle second = (ImageHandle) argument;
                CaptureCase.Defaults policy = CaptureCase.defaults;
                // first must be non-null; second may be null and is then skipped.
                first.close();
                if (second != null) {
                    second.close();
                }
                return;
            }
            case 2: {
                ObservableValue owner = (ObservableValue) target;
                ObservableValue.Observer item = (ObservableValue.Observer) argument;
                owner.source.observe(item);
                return;
            }
            case 3: {
                StrictChecks.CheckPolicy policy = (StrictChecks.CheckPolicy) target;
                RuleViolation violation = (RuleViolation) argument;
                StrictChecks instance = StrictChecks.instance;
                policy.listener.onViolation(violation);
                return;
            }
            case 4: {
                BitmapLoader owner = (BitmapLoader) target;
                ResultSource request = (ResultSource) argument;
                Objects.requireNonNull(owner);
                // Exceptions from loadBitmap or setResult are caught and passed to setError, so
                // none escape run().
                try {
                    Bitmap bitmap = owner.loadBitmap();
                    request.task.setResult(bitmap);
                } catch (Exception exception) {
                    request.task.setError(exception);
                }
                return;
            }
            default: {
                // Rebuild the watermark lines from the current preferences and location state
                AppSettings owner = (AppSettings) target;
                FragmentActivity activity = (FragmentActivity) argument;
                v0.d_2.h(owner, "this$0");
                v0.d_2.h(activity, "$activity");

                // qIndex counts the watermark lines left empty
                AppState.qIndex = 0;
                AppState.lastSavedPath = AppState.status;

                // Each line follows one rule. If its show pref is off, it becomes "". If the
                // caption pref is on and the value is non-empty, it becomes "Label: value".
                // Otherwise it is the bare value.
                if (AppState.getPrefs().getBoolean("photoProjectPref", true)) {
                    if (!AppState.getAdvancedSettingsPrefs().getBoolean("project_caption", false) || v0.d_2.a(AppState.lastSavedPath, ""))
                        AppState.setMapFolderF0(AppState.lastSavedPath);
                    else
                        AppState.setMapFolderF0(Labels.projectLabel + ": " + AppState.lastSavedPath);
                } else
                    AppState.setMapFolderF0("");

                AppState.lastSavedName = AppState.note;

                if (AppState.getPrefs().getBoolean("photoCompanyPref", true)) {
                    if (!AppState.getAdvancedSettingsPrefs().getBoolean("company_caption", false) || v0.d_2.a(AppState.lastSavedName, ""))
                        AppState.setLogoLabelG0(AppState.lastSavedName);
                    else
                        AppState.setLogoLabelG0(Labels.companyLabel + ": " + AppState.lastSavedName);
                } else
                    AppState.setLogoLabelG0("");

                // Set from formatLocation here. It can be cleared again below when coordinates are
                // not usable.
                AppState.setPendingNameR(AppState.eventBus.formatLocation(false, true));

                // The coordinates text is kept when either the photo or the file coordinates pref
                // is on.
                if ((AppState.getPrefs().getBoolean("photoCoordinatesPref", true)) || (AppState.getPrefs().getBoolean("fileCoordinatesPref", false))) {
                    if (!AppState.getAdvancedSettingsPrefs().getBoolean("coordinate_caption", false) || v0.d_2.a(AppState.coordinatesText, ""))
                        AppState.setExportDateJ0(AppState.coordinatesText);
                    else
                        AppState.setExportDateJ0(AppState.getPrefs().getString("coordinateSystemCaptionPref", Labels.coordinateSystemNames()[0]) + ": " + AppState.coordinatesText);
                } else AppState.setExportDateJ0("");

                // Raw altitude is set first. With altitude_caption off (its default is true), this
                // raw text is what remains.
                AppState.setMapNameK0(AppState.scope.getAltitudeText());

                if (AppState.getPrefs().getBoolean("photoAltitudePref", false)) {
                    if (AppState.getAdvancedSettingsPrefs().getBoolean("altitude_caption", true) && !v0.d_2.a(AppState.mapNameValue, ""))
                        AppState.setMapNameK0(Labels.altitudeLabel + ": " + AppState.mapNameValue);
                } else AppState.setMapNameK0("");

                // The address variants are checked in priority order. If none is enabled, the
                // subtitle keeps its earlier value.
                if (AppState.getPrefs().getBoolean("fullAddressPref", true))
                    AppState.setSubtitleS(AppState.country);
                else if (AppState.getPrefs().getBoolean("noCivicNumberAddressPref", false))
                    AppState.setSubtitleS(AppState.street);
                else if (AppState.getPrefs().getBoolean("shortAddressPref", false))
                    AppState.setSubtitleS(AppState.postalCode);

                if (AppState.getPrefs().getBoolean("photoAddressPref", true)) {
                    if (!AppState.getAdvancedSettingsPrefs().getBoolean("address_caption", false) || v0.d_2.a(AppState.pendingDate, ""))
                        AppState.setLabelL0(AppState.pendingDate);
                    else
                        AppState.setLabelL0(Labels.addressLabel + ": " + AppState.pendingDate);
                } else AppState.setLabelL0("");

                // The first enabled date format preference decides the pattern
                String dateTime;
                // With no date-format pref enabled, the last 12-hour pattern is used. The default
                // locale decides the AM/PM text.
                if (AppState.getPrefs().getBoolean(Labels.dateFormatKeys()[0], true))
                    dateTime = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date());
                else if (AppState.getPrefs().getBoolean(Labels.dateFormatKeys()[1], false))
                    dateTime = new SimpleDateFormat("MM.dd.yyyy HH:mm", Locale.getDefault()).format(new Date());
                else if (AppState.getPrefs().getBoolean(Labels.dateFormatKeys()[2], false))
                    dateTime = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(new Date());
                else if (AppState.getPrefs().getBoolean(Labels.dateFormatKeys()[3], false))
                    dateTime = new SimpleDateFormat("dd.MM.yyyy hh:mm a", Locale.getDefault()).format(new Date());
                else if (AppState.getPrefs().getBoolean(Labels.dateFormatKeys()[4], false))
                    dateTime = new SimpleDateFormat("MM.dd.yyyy hh:mm a", Locale.getDefault()).format(new Date());
                else
                    dateTime = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.getDefault()).format(new Date());
                AppState.pendingTime = dateTime;

                if (AppState.getPrefs().getBoolean("photoDateTimePref", true)) {
                    if (!AppState.getAdvancedSettingsPrefs().getBoolean("date_time_caption", false) || v0.d_2.a(AppState.pendingTime, ""))
                        AppState.setMapLabelM0(AppState.pendingTime);
                    else
                        AppState.setMapLabelM0(Labels.dateTimeLabel + ": " + AppState.pendingTime);
                } else AppState.setMapLabelM0("");

                // Slot indices come from prefs, with defaults from 7 (address) down to 0
                // (company). texts must hold every stored position. If two prefs share an index,
                // the later write wins.
                if (!v0.d_2.a(AppState.mapLabelValue, ""))
                    AppState.texts[AppState.getPrefs().getInt("address_watermark_position", 7)] = AppState.mapLabelValue;
                else {
                    AppState.texts[AppState.getPrefs().getInt("address_watermark_position", 7)] = "";
                    AppState.qIndex += 1;
                }

                // Writes the address slot again. When every branch misses, the slot keeps the
                // value written just above.
                if (AppState.getPrefs().getBoolean("photoAddressPref", true)) {
                    if (!v0.d_2.a(AppState.mapLabelValue, ""))
                        AppState.texts[AppState.getPrefs().getInt("address_watermark_position", 7)] = AppState.mapLabelValue;
                    else if ((!AppState.scope.isGpsEnabled(activity)) && (!AppState.getPrefs().getBoolean("photoCoordinatesPref", true)) && (!AppState.getPrefs().getBoolean("photoAltitudePref", false)))
                        AppState.texts[AppState.getPrefs().getInt("address_watermark_position", 7)] = Labels.gpsOffText;
                    else if (AppState.latitude != 0.0 && AppState.elevation != 0.0)
                        AppState.texts[AppState.getPrefs().getInt("address_watermark_position", 7)] = Labels.noAddressText;
                    else if (!AppState.getPrefs().getBoolean("photoCoordinatesPref", true) && !AppState.getPrefs().getBoolean("photoAltitudePref", false))
                        AppState.texts[AppState.getPrefs().getInt("address_watermark_position", 7)] = Labels.waitingText;
                } else {
                    AppState.texts[AppState.getPrefs().getInt("address_watermark_position", 7)] = "";
                    AppState.qIndex += 1;
                }

                if (AppState.getPrefs().getBoolean("photoAltitudePref", false)) {
                    if (!v0.d_2.a(AppState.mapNameValue, ""))
                        AppState.texts[AppState.getPrefs().getInt("altitude_watermark_position", 6)] = AppState.mapNameValue;
                    else if ((!AppState.scope.isGpsEnabled(activity)) && (!AppState.getPrefs().getBoolean("photoCoordinatesPref", true)))
                        AppState.texts[AppState.getPrefs().getInt("altitude_watermark_position", 6)] = Labels.gpsOffText;
                    else if (!AppState.getPrefs().getBoolean("photoCoordinatesPref", true))
                        AppState.texts[AppState.getPrefs().getInt("altitude_watermark_position", 6)] = Labels.waitingText;
                }
                else {
                    // An empty altitude slot is counted here; a missing altitude value with the
                    // pref on is not.
                    AppState.texts[AppState.getPrefs().getInt("altitude_watermark_position", 6)] = "";
                    AppState.qIndex += 1;
                }

                if (AppState.getPrefs().getBoolean("photoCoordinatesPref", true)) {
                    var isValidLocation = AppState.eventBus.formatLocation(false, false);
                    if (!AppState.scope.isGpsEnabled(activity)) {
                        AppState.texts[AppState.getPrefs().getInt("coordinates_accuracy_watermark_position", 5)] = Labels.gpsOffText;
                        AppState.setPendingNameR("");
                        AppState.setPendingNameU("");
                    }
                    else if (v0.d_2.a(AppState.mapPathValue, "")) {
                        AppState.texts[AppState.getPrefs().getInt("coordinates_accuracy_watermark_position", 5)] = Labels.waitingText;
                        AppState.setPendingNameR("");
                        AppState.setPendingNameU("");
                    }
                    else if (v0.d_2.a(isValidLocation, "!!!")) {
                        AppState.texts[AppState.getPrefs().getInt("coordinates_accuracy_watermark_position", 5)] = Labels.invalidLocationText;
                        AppState.setPendingNameR("");
                        AppState.setPendingNameU("");
                    }
                    else {
                        // The chained assignment puts the same text in the slot and in pending
                        // name U.
                        AppState.setPendingNameU(AppState.texts[AppState.getPrefs().getInt("coordinates_accuracy_watermark_position", 5)] = AppState.mapPathValue);
                    }
                } else {
                    AppState.texts[AppState.getPrefs().getInt("coordinates_accuracy_watermark_position", 5)] = "";
                    AppState.qIndex += 1;
                }

                if (!v0.d_2.a(AppState.mapTextValue, ""))
                    AppState.texts[AppState.getPrefs().getInt("date_time_watermark_position", 4)] = AppState.mapTextValue;
                else {
                    AppState.texts[AppState.getPrefs().getInt("date_time_watermark_position", 4)] = "";
                    AppState.qIndex += 1;
                }

                // Notes and reference slots are always blanked and are never counted in qIndex.
                AppState.texts[AppState.getPrefs().getInt("notes_watermark_position", 3)] = "";
                AppState.texts[AppState.getPrefs().getInt("reference_watermark_position", 2)] = "";

                if (!v0.d_2.a(AppState.logoPathValue, ""))
                    AppState.texts[AppState.getPrefs().getInt("project_watermark_position", 1)] = AppState.logoPathValue;
                else {
                    AppState.texts[AppState.getPrefs().getInt("project_watermark_position", 1)] = "";
                    AppState.qIndex += 1;
                }

                if (!v0.d_2.a(AppState.logoLabelValue, ""))
                    AppState.texts[AppState.getPrefs().getInt("company_watermark_position", 0)] = AppState.logoLabelValue;
                else {
                    AppState.texts[AppState.getPrefs().getInt("company_watermark_position", 0)] = "";
                    AppState.qIndex += 1;
                }
                return;
            }
        }
    }
}
