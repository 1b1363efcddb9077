package com.dratara.survey.cam.ui.fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The server side of the app's Firebase project as the stand-ins read it (local files in the
 * "firebase-server" folder), and what the analytics stand-in recorded.
 */
final class FirebaseServer {
    private FirebaseServer() {
    }

    private static File folder() {
        return new File(CameraScreen.context().getNoBackupFilesDir(), "firebase-server");
    }

    /** Publishes Remote Config values (a JSON object). */
    static void publishRemoteConfig(String json) throws IOException {
        write(new File(folder(), "remote_config.json"), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Puts a file into the bucket's server_files folder, where the app finds its server files. */
    static void putServerFile(String name, byte[] content) throws IOException {
        write(new File(folder(), "storage/server_files/" + name), content);
    }

    static void putServerFile(String name, String text) throws IOException {
        putServerFile(name, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    static FirebaseAnalytics analytics() {
        return FirebaseAnalytics.getInstance(CameraScreen.context());
    }

    /** The events logged since [from] (an earlier size of the record), named [name]. */
    static List<FirebaseAnalytics.LoggedEvent> events(int from, String name) {
        List<FirebaseAnalytics.LoggedEvent> all = analytics().getLoggedEvents();
        return all.subList(from, all.size()).stream().filter(e -> e.name.equals(name)).collect(java.util.stream.Collectors.toList());
    }
}
