// Stand-in for Remote Config's value type (com.google.firebase:firebase-config), which no registry
// here serves: one value read as a string, boolean or long, and where it came from.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    long asLong();

    String asString();

    boolean asBoolean();

    int getSource();
}
