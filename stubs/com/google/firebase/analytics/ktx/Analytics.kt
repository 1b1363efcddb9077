// Stand-in for firebase-analytics-ktx, which no registry here serves: `Firebase.analytics` on the
// real `Firebase` object of firebase-common, answering the application's FirebaseAnalytics stand-in.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.standin.ApplicationContext

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(ApplicationContext.get())
