// Stand-in for Firebase Cloud Storage's listing (com.google.firebase:firebase-storage), which no
// registry here serves: the files and the folders under a path.
package com.google.firebase.storage;

import java.util.Collections;
import java.util.List;

public final class ListResult {
    private final List<StorageReference> items;
    private final List<StorageReference> prefixes;

    ListResult(List<StorageReference> items, List<StorageReference> prefixes) {
        this.items = Collections.unmodifiableList(items);
        this.prefixes = Collections.unmodifiableList(prefixes);
    }

    public List<StorageReference> getItems() {
        return items;
    }

    public List<StorageReference> getPrefixes() {
        return prefixes;
    }
}
