// Stand-in for the User Messaging Platform's consent and privacy-options form
// (com.google.android.ump:user-messaging-platform), which no registry here serves: a plain dialog with
// Accept and Decline; an answer makes the consent obtained, and the dismissal is reported.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

final class PlainConsentForm implements ConsentForm {
    private final LocalConsentInformation consentInformation;

    PlainConsentForm(LocalConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    @Override
    public void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setMessage("Do you consent to personalised ads and to the use of your data for them?")
                .setPositiveButton("Accept", (dialog, which) -> consentInformation.consentAnswered())
                .setNegativeButton("Decline", (dialog, which) -> consentInformation.consentAnswered())
                .setOnDismissListener(dialog -> onConsentFormDismissedListener.onConsentFormDismissed(null))
                .show();
    }
}
