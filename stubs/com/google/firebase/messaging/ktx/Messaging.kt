// Stand-in for firebase-messaging-ktx, which no registry here serves: `Firebase.messaging` on the
// real `Firebase` object of firebase-common, answering the FirebaseMessaging stand-in.
package com.google.firebase.messaging.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.getInstance()
