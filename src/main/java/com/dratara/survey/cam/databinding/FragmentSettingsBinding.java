/*
 * Bundles the settings screen's spinners and check boxes, so settings code reaches each through a
 * field named after what it controls. Most features come as a spinner plus a photo box and a file
 * box. Address has only a photo box, and logo has only a photo box plus the delete button.
 * Company, notes and project have both boxes but no spinner. The constructor stores each argument
 * once, and getRoot gives the outer LinearLayout.
 */
package com.dratara.survey.cam.databinding;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dratara.survey.cam.utils.view.CoordinateSystemSpinner;

/**
 * The view binding of fragment_settings, written plainly. The boxes go by the names SettingsFragment
 * reads: x_switch1 is photoXCheck (the field on the photo), x_switch2 fileXCheck (the field in the
 * file name); delete_logo is deleteLogoButton and advanced_settings_layout advancedSettingsButton.
 */
public final class FragmentSettingsBinding {
    private final LinearLayout rootView;
    public final Spinner accuracySpinner;
    public final CheckBox photoAccuracyCheck;
    public final CheckBox fileAccuracyCheck;
    public final Spinner addressSpinner;
    public final CheckBox photoAddressCheck;
    /**
     * Despite its name, this is a LinearLayout container, so only View-level calls such as click
     * listeners apply to it, not Button methods.
     */
    public final LinearLayout advancedSettingsButton;
    public final Spinner altitudeSpinner;
    public final CheckBox photoAltitudeCheck;
    public final CheckBox fileAltitudeCheck;
    public final CheckBox photoCompanyCheck;
    public final CheckBox fileCompanyCheck;
    /**
     * The only spinner of the app's own CoordinateSystemSpinner type; all the others are plain
     * Spinner.
     */
    public final CoordinateSystemSpinner coordinatesSpinner;
    public final CheckBox photoCoordinatesCheck;
    public final CheckBox fileCoordinatesCheck;
    public final Spinner dateTimeSpinner;
    public final CheckBox photoDateTimeCheck;
    public final CheckBox fileDateTimeCheck;
    public final ImageButton deleteLogoButton;
    public final Spinner directionSpinner;
    public final CheckBox photoDirectionCheck;
    public final CheckBox fileDirectionCheck;
    public final CheckBox photoLogoCheck;
    public final CheckBox photoNotesCheck;
    public final CheckBox fileNotesCheck;
    public final CheckBox photoProjectCheck;
    public final CheckBox fileProjectCheck;
    public final Spinner referenceSpinner;
    public final CheckBox photoReferenceCheck;
    public final CheckBox fileReferenceCheck;

    /**
     * Parameters run alphabetically by layout name, from accuracy through reference, while the
     * fields carry photo and file names. All the boxes are CheckBox, so passing a Switch1 argument
     * where a Switch2 belongs compiles and silently swaps the photo and file settings.
     */
    public FragmentSettingsBinding(LinearLayout rootView, Spinner accuracySpinner, CheckBox accuracySwitch1,
            CheckBox accuracySwitch2, Spinner addressSpinner, CheckBox addressSwitch1,
            LinearLayout advancedSettingsLayout, Spinner altitudeSpinner, CheckBox altitudeSwitch1,
            CheckBox altitudeSwitch2, CheckBox companySwitch1, CheckBox companySwitch2,
            CoordinateSystemSpinner coordinatesSpinner, CheckBox coordinatesSwitch1, CheckBox coordinatesSwitch2,
            Spinner dateTimeSpinner, CheckBox dateTimeSwitch1, CheckBox dateTimeSwitch2, ImageButton deleteLogo,
            Spinner directionSpinner, CheckBox directionSwitch1, CheckBox directionSwitch2, CheckBox logoSwitch1,
            CheckBox notesSwitch1, CheckBox notesSwitch2, CheckBox projectSwitch1, CheckBox projectSwitch2,
            Spinner referenceSpinner, CheckBox referenceSwitch1, CheckBox referenceSwitch2) {
        this.rootView = rootView;
        this.accuracySpinner = accuracySpinner;
        // Each featureSwitch1 lands in the photo field and each featureSwitch2 in the file field.
        // Keep that pairing when adding a feature, because this constructor is the only place the
        // renaming happens.
        this.photoAccuracyCheck = accuracySwitch1;
        this.fileAccuracyCheck = accuracySwitch2;
        this.addressSpinner = addressSpinner;
        this.photoAddressCheck = addressSwitch1;
        this.advancedSettingsButton = advancedSettingsLayout;
        this.altitudeSpinner = altitudeSpinner;
        this.photoAltitudeCheck = altitudeSwitch1;
        this.fileAltitudeCheck = altitudeSwitch2;
        this.photoCompanyCheck = companySwitch1;
        this.fileCompanyCheck = companySwitch2;
        this.coordinatesSpinner = coordinatesSpinner;
        this.photoCoordinatesCheck = coordinatesSwitch1;
        this.fileCoordinatesCheck = coordinatesSwitch2;
        this.dateTimeSpinner = dateTimeSpinner;
        this.photoDateTimeCheck = dateTimeSwitch1;
        this.fileDateTimeCheck = dateTimeSwitch2;
        this.deleteLogoButton = deleteLogo;
        this.directionSpinner = directionSpinner;
        this.photoDirectionCheck = directionSwitch1;
        this.fileDirectionCheck = directionSwitch2;
        // Logo has no second box, so there is no file-name counterpart for it here.
        this.photoLogoCheck = logoSwitch1;
        this.photoNotesCheck = notesSwitch1;
        this.fileNotesCheck = notesSwitch2;
        this.photoProjectCheck = projectSwitch1;
        this.fileProjectCheck = projectSwitch2;
        this.referenceSpinner = referenceSpinner;
        this.photoReferenceCheck = referenceSwitch1;
        this.fileReferenceCheck = referenceSwitch2;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
