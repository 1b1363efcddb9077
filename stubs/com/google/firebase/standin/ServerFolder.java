// Stand-in helper for the Firebase services below, which no registry here serves: the server side of
// the app's Firebase project (the values published in Remote Config, the files in Cloud Storage) is
// kept as local files, in the folder "firebase-server" of the running application's no-backup files
// folder. Whoever plays the project's owner puts files there; the stand-ins only read them.
package com.google.firebase.standin;

import java.io.File;

public final class ServerFolder {
    private ServerFolder() {
    }

    /** The local folder that stands for the Firebase project's server side. */
    public static File get() {
        return new File(ApplicationContext.get().getNoBackupFilesDir(), "firebase-server");
    }
}
