// Stand-in for App Check's provider factory type (com.google.firebase:firebase-appcheck), which no
// registry here serves. The stand-in makes no App Check tokens, so the factory is only a type.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
