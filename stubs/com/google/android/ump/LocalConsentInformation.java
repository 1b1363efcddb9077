// Stand-in for the User Messaging Platform's consent information
// (com.google.android.ump:user-messaging-platform), which no registry here serves: an update answers,
// on the main thread, that consent and privacy options are not required, keeping consent the user
// already gave in the form.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

final class LocalConsentInformation implements ConsentInformation {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int consentStatus = ConsentStatus.UNKNOWN;
    private PrivacyOptionsRequirementStatus privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN;

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        mainHandler.post(() -> {
            synchronized (this) {
                if (consentStatus != ConsentStatus.OBTAINED) {
                    consentStatus = ConsentStatus.NOT_REQUIRED;
                }
                privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    @Override
    public synchronized int getConsentStatus() {
        return consentStatus;
    }

    @Override
    public synchronized PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsRequirementStatus;
    }

    @Override
    public synchronized boolean canRequestAds() {
        return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
    }

    @Override
    public boolean isConsentFormAvailable() {
        return true;
    }

    @Override
    public synchronized void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
        privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN;
    }

    /** The user answered the form: accepting or declining, the consent is then obtained. */
    synchronized void consentAnswered() {
        consentStatus = ConsentStatus.OBTAINED;
    }
}
