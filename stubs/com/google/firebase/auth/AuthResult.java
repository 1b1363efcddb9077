// Stand-in for Firebase Auth's sign-in result (com.google.firebase:firebase-auth), which no registry
// here serves: the user a sign-in ended with.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
