/*
 * An immutable value holding a media item's uri, name and date, where two items are equal only
 * when all three fields match.
 */
package ui;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class MediaItem {
    public final Uri uri;
    public final String name;
    public final long date;

    public MediaItem(Uri uri, String name, long date) {
        this.uri = uri;
        this.name = name;
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaItem)) return false;

        MediaItem media = (MediaItem) o;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
        // value.
        if (!Intrinsics.areEqual(uri, media.uri)) return false;
        if (!Intrinsics.areEqual(name, media.name)) return false;
        if (date != media.date) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = uri.hashCode();
        result = 31 * result + name.hashCode();
        // Folds the 64-bit date into an int by XORing its high and low halves, the same way
        // Long.hashCode does; for example, a date of 1 contributes 1.
        result = 31 * result + (int) (date ^ (date >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Media(uri=" + uri + ", name=" + name + ", date=" + date + ')';
    }
}
