// Stand-in for Remote Config's info type (com.google.firebase:firebase-config), which no registry here
// serves: what ensureInitialized completes with.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
