/*
 * Holds the root of fragment_pdf and twenty-five of its views as public final fields. These are
 * fourteen checkboxes, two text inputs with a delete button each, the logo image with its two
 * layouts, its edit button and a text view, the create-report button and the toolbar. No lookup
 * happens here, so the fields hold whatever the caller found, null included.
 */
package com.dratara.survey.cam.databinding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

/** The view binding of fragment_pdf, with the views PdfFragment uses (it finds them itself). */
public final class FragmentPdfBinding {
    /**
     * root is a public field that is read directly, because this class has no getRoot method.
     */
    public final ConstraintLayout root;
    public final CheckBox accuracyCheckbox;
    public final CheckBox additionalNotesCheckbox;
    public final CheckBox addressCheckbox;
    public final CheckBox altitudeCheckbox;
    public final CheckBox companyCheckbox;
    public final ImageButton companyDeleteButton;
    public final EditText companyInsert;
    public final CheckBox coordinatesCheckbox;
    public final Button createReportButton;
    public final CheckBox creationDateCheckbox;
    public final CheckBox dateTimeCheckbox;
    public final CheckBox directionCheckbox;
    public final ImageButton editLogoButton;
    public final ImageView logo;
    public final CheckBox logoCheckbox;
    public final LinearLayoutCompat logoLayout;
    public final ConstraintLayout logoTouchLayout;
    public final CheckBox notesCheckbox;
    public final Toolbar pdfToolbar;
    public final CheckBox projectCheckbox;
    public final CheckBox referenceCheckbox;
    public final ImageButton reportTitleDeleteButton;
    public final EditText reportTitleInsert;
    public final CheckBox titleCheckbox;
    public final TextView touchAddLogo;

    /**
     * Parameters after root follow the alphabetical order of the field names, e.g.
     * accuracyCheckbox, additionalNotesCheckbox, addressCheckbox, altitudeCheckbox. Fourteen of
     * them share the CheckBox type, so swapping two in a call still compiles and binds the wrong
     * boxes.
     */
    public FragmentPdfBinding(ConstraintLayout root, CheckBox accuracyCheckbox, CheckBox additionalNotesCheckbox,
            CheckBox addressCheckbox, CheckBox altitudeCheckbox, CheckBox companyCheckbox, ImageButton
            companyDeleteButton, EditText companyInsert, CheckBox coordinatesCheckbox, Button
            createReportButton, CheckBox creationDateCheckbox, CheckBox dateTimeCheckbox, CheckBox
            directionCheckbox, ImageButton editLogoButton, ImageView logo, CheckBox logoCheckbox,
            LinearLayoutCompat logoLayout, ConstraintLayout logoTouchLayout, CheckBox notesCheckbox, Toolbar
            pdfToolbar, CheckBox projectCheckbox, CheckBox referenceCheckbox, ImageButton
            reportTitleDeleteButton, EditText reportTitleInsert, CheckBox titleCheckbox, TextView
            touchAddLogo) {
        // Each argument is stored unchecked. A view the caller did not find leaves its field null
        // and fails only where that field is used.
        this.root = root;
        this.accuracyCheckbox = accuracyCheckbox;
        this.additionalNotesCheckbox = additionalNotesCheckbox;
        this.addressCheckbox = addressCheckbox;
        this.altitudeCheckbox = altitudeCheckbox;
        this.companyCheckbox = companyCheckbox;
        this.companyDeleteButton = companyDeleteButton;
        this.companyInsert = companyInsert;
        this.coordinatesCheckbox = coordinatesCheckbox;
        this.createReportButton = createReportButton;
        this.creationDateCheckbox = creationDateCheckbox;
        this.dateTimeCheckbox = dateTimeCheckbox;
        this.directionCheckbox = directionCheckbox;
        this.editLogoButton = editLogoButton;
        this.logo = logo;
        this.logoCheckbox = logoCheckbox;
        this.logoLayout = logoLayout;
        this.logoTouchLayout = logoTouchLayout;
        this.notesCheckbox = notesCheckbox;
        this.pdfToolbar = pdfToolbar;
        this.projectCheckbox = projectCheckbox;
        this.referenceCheckbox = referenceCheckbox;
        this.reportTitleDeleteButton = reportTitleDeleteButton;
        this.reportTitleInsert = reportTitleInsert;
        this.titleCheckbox = titleCheckbox;
        this.touchAddLogo = touchAddLogo;
    }
}
