// Stand-in for the User Messaging Platform's consent form
// (com.google.android.ump:user-messaging-platform), which no registry here serves: a form that is
// shown and reports its dismissal.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
