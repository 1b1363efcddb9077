// Stand-in for Firebase Cloud Storage's reference (com.google.firebase:firebase-storage), which no
// registry here serves: a path in the bucket, which is a local folder (see FirebaseStorage). Listing
// and downloading run on a background thread, as the real calls do, and report through a Task.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.ServerFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class StorageReference {
    private static final Executor NETWORK = Executors.newCachedThreadPool();

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String trimmed = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(path.isEmpty() ? trimmed : path + "/" + trimmed);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    private File file() {
        return new File(new File(ServerFolder.get(), "storage"), path);
    }

    /** The files (items) and folders (prefixes) right under this path, in name order. */
    public Task<ListResult> listAll() {
        final File folder = file();
        return Tasks.call(NETWORK, () -> {
            List<StorageReference> items = new ArrayList<>();
            List<StorageReference> prefixes = new ArrayList<>();
            File[] children = folder.listFiles();
            if (children != null) {
                Arrays.sort(children);
                for (File child : children) {
                    (child.isDirectory() ? prefixes : items).add(child(child.getName()));
                }
            }
            return new ListResult(items, prefixes);
        });
    }

    /** The whole file; fails when there is none or it is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        final File file = file();
        return Tasks.call(NETWORK, () -> {
            if (!file.isFile()) {
                throw new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                        "Object does not exist at location.");
            }
            if (file.length() > maxDownloadSizeBytes) {
                throw new StorageException(StorageException.ERROR_UNKNOWN,
                        "the maximum allowed buffer size was exceeded.");
            }
            return Files.readAllBytes(file.toPath());
        });
    }
}
