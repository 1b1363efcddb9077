package com.dratara.survey.cam.gallery;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;
import org.robolectric.RuntimeEnvironment;

import com.dratara.survey.cam.R;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A MediaStore for the tests (Robolectric has none): the images table in SQLite with the columns
 * the app reads, the files under the app's cache folder, trashed rows hidden from queries, and the
 * trash request, which it records until the test lets it through with {@link #confirmTrash()}.
 */
public final class PhotoStore extends ContentProvider {
    private static PhotoStore current;
    private SQLiteDatabase db;
    private File folder;
    private final List<Uri> trashRequested = new ArrayList<>();

    /** Registers a new, empty store as the "media" authority. */
    public static PhotoStore install() {
        current = Robolectric.setupContentProvider(PhotoStore.class, MediaStore.AUTHORITY);
        return current;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, relative_path TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, owner_package_name TEXT, _data TEXT,"
                + " is_trashed INTEGER DEFAULT 0, mime_type TEXT, is_pending INTEGER DEFAULT 0)");
        folder = new File(getContext().getCacheDir(), "media");
        folder.mkdirs();
        return true;
    }

    /**
     * Saves a photo as the app does: a JPEG whose EXIF MakerNote holds the fields, in the app's
     * folder; with {@code plainCopy}, also its "IMG2_" copy in the folder without watermark.
     */
    public Uri savePhoto(String name, long dateAdded, String project, String company, String notes, boolean plainCopy) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Taken before any position fix: no coordinates, the system's name all the same.
        String makerNote = "Project[" + project + "] Company[" + company + "] Notes[" + notes + "] Reference[] Coordinates[] CoordinateSystem[WGS84 (decimal)]";
        Uri uri = add(name, "Pictures/Survey Cam/", "Survey Cam", dateAdded, makerNote, Color.BLUE);
        if (plainCopy) {
            add("IMG2_" + name, "Pictures/" + context.getString(R.string.folder_no_watermark) + "/",
                    context.getString(R.string.folder_no_watermark), dateAdded, makerNote, Color.GREEN);
        }
        return uri;
    }

    private Uri add(String name, String relativePath, String bucket, long dateAdded, String makerNote, int color) throws IOException {
        File file = new File(folder, bucket + "_" + name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKER_NOTE, makerNote);
        exif.saveAttributes();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        values.put(MediaStore.Images.Media.BUCKET_ID, bucket.hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.OWNER_PACKAGE_NAME, getContext().getPackageName());
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        return getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Readers and writers of a row get its file itself (a ParcelFileDescriptor can't be closed in the JVM here). */
    private void registerStreams(Uri uri, File file) {
        shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The file of a row. */
    public File file(Uri uri) {
        try (Cursor cursor = db.query("images", new String[]{"_data"}, "_id = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        }
    }

    /** The file of a photo still there, by its display name (null when there is none). */
    public File file(String name) {
        try (Cursor cursor = db.rawQuery("SELECT _data FROM images WHERE is_trashed = 0 AND _display_name = ?", new String[]{name})) {
            return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        }
    }

    /** The display names of the photos still there (not deleted, not in the trash). */
    public List<String> names() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT _display_name FROM images WHERE is_trashed = 0 ORDER BY _id", null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        return names;
    }

    /** The photos of the last trash request. */
    public List<Uri> trashRequested() {
        return trashRequested;
    }

    /** The user agreed: the requested photos go to the trash. */
    public void confirmTrash() {
        for (Uri uri : trashRequested) {
            db.execSQL("UPDATE images SET is_trashed = 1 WHERE _id = ?", new Object[]{ContentUris.parseId(uri)});
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A row the app adds itself gets its file here, its folder name, the time and the app as
        // owner, as MediaStore gives them.
        values = new ContentValues(values);
        if (!values.containsKey(MediaStore.MediaColumns.DATA)) {
            values.put(MediaStore.MediaColumns.DATA, new File(folder, System.nanoTime() + "_" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
        }
        String relativePath = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (!values.containsKey(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME) && relativePath != null) {
            String[] folders = relativePath.split("/");
            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folders[folders.length - 1]);
            values.put(MediaStore.MediaColumns.BUCKET_ID, folders[folders.length - 1].hashCode());
        }
        if (!values.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, getContext().getPackageName());
        }
        long id = db.insert("images", null, values);
        Uri item = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        registerStreams(item, new File(values.getAsString(MediaStore.MediaColumns.DATA)));
        return item;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No thumbnails are kept: readers fall back to the image itself.
        if (uri.getPath().contains("/thumbnails")) return new android.database.MatrixCursor(projection == null ? new String[]{"_data"} : projection);
        String where = "is_trashed = 0";
        if (isItem(uri)) where += " AND _id = " + ContentUris.parseId(uri);
        if (selection != null) where += " AND (" + selection + ")";
        return db.query("images", projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] id = {String.valueOf(ContentUris.parseId(uri))};
        try (Cursor cursor = db.query("images", new String[]{"_data"}, "_id = ?", id, null, null, null)) {
            if (cursor.moveToFirst()) new File(cursor.getString(0)).delete();
        }
        return db.delete("images", "_id = ?", id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        try (Cursor cursor = db.query("images", new String[]{"_data"}, "_id = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            if (!cursor.moveToFirst()) throw new java.io.FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** MediaStore.createTrashRequest: the uris come as clip data; the answer is the request's PendingIntent. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_trash_request".equals(method)) return null;
        ClipData clip = extras.getParcelable("clip_data");
        trashRequested.clear();
        for (int i = 0; i < clip.getItemCount(); i++) trashRequested.add(clip.getItemAt(i).getUri());
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent("test.TRASH_REQUEST"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }
}
