// Stand-in for firebase-appcheck-ktx, which no registry here serves: `Firebase.appCheck` on the real
// `Firebase` object of firebase-common, answering the FirebaseAppCheck stand-in.
package com.google.firebase.appcheck.ktx

import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.ktx.Firebase

val Firebase.appCheck: FirebaseAppCheck
    get() = FirebaseAppCheck.getInstance()
