// Kept out of the build (build-excludes.txt): library code that was inlined into
// storage.ImageWatermarker, moved here unchanged. writeExifTags held androidx ExifInterface's
// setLatLong() and saveAttributes() (exif.ExifWriter, exif.FileUtils = ExifInterfaceUtils);
// writeUserExif held the platform ExifInterface's rename-to-.tmp saveAttributes()
// (exifstore.ExifStore). ImageWatermarker now calls ExifInterface.setLatLong and saveAttributes.
package storage;

import android.system.Os;
import android.system.OsConstants;

import exif.ExifWriter;
import exif.FileUtils;

import exifstore.ExifStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;

/**
 * Static helpers that get the writer or store to work on as an argument and use only its fields
 * and methods, so each call acts on the state that object already holds.
 */
final class ImageWatermarkerLibrary {
    // ExifInterface.setLatLong(latitude, longitude)
    static void setLatLong(ExifWriter exifWriter) {
            // The position comes from AppState, not from the arguments, so it must be set before
            // this call; the range checks below run before any tag is written, so a rejected value
            // leaves the writer's tags unchanged.
            double latitude = AppState.latitude;
            double longitude = AppState.longitude;
            // NaN fails every comparison, so it is tested on its own; the bounds themselves, such
            // as exactly 90.0, pass.
            if (latitude < -90.0 || latitude > 90.0 || Double.isNaN(latitude)) {
                throw new IllegalArgumentException("Latitude value " + latitude + " is not valid.");
            }
            if (longitude < -180.0 || longitude > 180.0 || Double.isNaN(longitude)) {
                throw new IllegalArgumentException("Longitude value " + longitude + " is not valid.");
            }
            // The sign goes into the reference tag and the absolute value into the degrees tag:
            // latitude -33.5 gives GPSLatitudeRef S and 33.5 passed to toRationalDms, while 0.0
            // counts as N.
            exifWriter.setAttribute("GPSLatitudeRef", latitude >= 0.0 ? "N" : "S");
            exifWriter.setAttribute("GPSLatitude", exifWriter.toRationalDms(Math.abs(latitude)));
            // Longitude is split the same way, with 0.0 counted as E.
            exifWriter.setAttribute("GPSLongitudeRef", longitude >= 0.0 ? "E" : "W");
            exifWriter.setAttribute("GPSLongitude", exifWriter.toRationalDms(Math.abs(longitude)));
    }

    // androidx ExifInterface.saveAttributes()
    static void saveAttributes(ExifWriter exifWriter) throws IOException {
        // Save the attributes: copy the original to a temp file and rewrite the original from it
        int mimeType = exifWriter.mimeType;
        // Only the five mime codes that the write step below has a branch for are accepted; any
        // other fails before a file is touched.
        if (mimeType != 4 && mimeType != 13 && mimeType != 14 && mimeType != 3 && mimeType != 0) {
            throw new IOException("ExifInterface only supports saving attributes for JPEG, PNG, WebP, and DNG formats.");
        }
        // Without a path or a descriptor there is no file to rewrite in place.
        if (exifWriter.fileDescriptor == null && exifWriter.filePath == null) {
            throw new IOException("ExifInterface does not support saving attributes for the current input.");
        }
        if (exifWriter.hasThumbnail && exifWriter.hasThumbnailStrips && !exifWriter.areThumbnailStripsConsecutive) {
            throw new IOException("ExifInterface does not support saving attributes when the image file has non-consecutive thumbnail strips");
        }
        int thumbnailCompression = exifWriter.thumbnailCompression;
        // thumbnailBytes is filled only for compression codes 6 and 7 and set to null for any
        // other, so the write uses this call's value rather than one left from before; it is
        // cleared again after a successful save.
        exifWriter.thumbnailBytes = thumbnailCompression != 6 && thumbnailCompression != 7 ? null : exifWriter.getThumbnailBytes();

        FileInputStream in = null;
        FileOutputStream out = null;
        File tempFile;
        try {
            // The whole file is first copied to a temp file; the original is then rewritten from
            // that copy, which serves as both the source and the backup.
            tempFile = File.createTempFile("temp", "tmp");
            if (exifWriter.filePath != null) {
                in = new FileInputStream(exifWriter.filePath);
            } else {
                // The descriptor may already have been read, so it is rewound to offset 0 and the
                // copy starts from the file's beginning.
                FileUtils.Api21Impl.lseek(exifWriter.fileDescriptor, 0L, OsConstants.SEEK_SET);
                in = new FileInputStream(exifWriter.fileDescriptor);
            }
            out = new FileOutputStream(tempFile);
            FileUtils.copy(in, out);
        } catch (Exception e) {
            // A failure here leaves the original as it was, because nothing has been written to it
            // yet.
            throw new IOException("Failed to copy original file to temp file", e);
        } finally {
            // Both streams are closed whether or not the copy worked, before the second phase
            // opens the temp file again.
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }

        BufferedInputStream bufferedIn = null;
        BufferedOutputStream bufferedOut = null;
        // Set only when the restore below fails, so that the temp copy, then the only intact
        // content, is not deleted in the finally block.
        boolean keepTempFile = false;
        try {
            in = new FileInputStream(tempFile);
            if (exifWriter.filePath != null) {
                // Opening a FileOutputStream on the path truncates the original, which is why the
                // full copy had to exist first.
                out = new FileOutputStream(exifWriter.filePath);
            } else {
                // Rewound again because the first phase read the descriptor to its end.
                FileUtils.Api21Impl.lseek(exifWriter.fileDescriptor, 0L, OsConstants.SEEK_SET);
                out = new FileOutputStream(exifWriter.fileDescriptor);
            }
            bufferedIn = new BufferedInputStream(in);
            bufferedOut = new BufferedOutputStream(out);
            // The mime code picks the writer: 4, 13 and 14 each rewrite their own container from
            // the temp copy, while 3 and 0 write only the Exif segment, big-endian.
            int type = exifWriter.mimeType;
            if (type == 4) {
                exifWriter.writeJpegAttributes(bufferedIn, bufferedOut);
            } else if (type == 13) {
                exifWriter.writePngAttributes(bufferedIn, bufferedOut);
            } else if (type == 14) {
                exifWriter.writeWebpAttributes(bufferedIn, bufferedOut);
            } else if (type == 3 || type == 0) {
                exifWriter.writeExifSegment(new ExifWriter.ByteOrderedOutputStream(bufferedOut, ByteOrder.BIG_ENDIAN));
            }
        } catch (Exception e) {
            // restore the original file from the temp copy
            try {
                in = new FileInputStream(tempFile);
                // On any write failure the temp copy is copied back over the original through the
                // same path or the rewound descriptor, and then the write error is rethrown.
                if (exifWriter.filePath == null) {
                    FileUtils.Api21Impl.lseek(exifWriter.fileDescriptor, 0L, OsConstants.SEEK_SET);
                    out = new FileOutputStream(exifWriter.fileDescriptor);
                } else {
                    out = new FileOutputStream(exifWriter.filePath);
                }
                FileUtils.copy(in, out);
            } catch (Exception restoreException) {
                // If the restore fails too, the temp file is kept and its path goes into the
                // message, so the original content can still be recovered from it.
                keepTempFile = true;
                throw new IOException("Failed to save new file. Original file is stored in "
                        + tempFile.getAbsolutePath(), restoreException);
            } finally {
                FileUtils.closeQuietly(in);
                FileUtils.closeQuietly(out);
            }
            throw new IOException("Failed to save new file", e);
        } finally {
            FileUtils.closeQuietly(bufferedIn);
            FileUtils.closeQuietly(bufferedOut);
            // In every other outcome the temp file is deleted, including after a successful
            // restore.
            if (!keepTempFile) {
                tempFile.delete();
            }
        }
        // Reached only on success, so the thumbnail bytes are not held past this save.
        exifWriter.thumbnailBytes = null;
    }

    // android.media.ExifInterface.saveAttributes()
    static void saveAttributes(ExifStore exifStore) throws IOException {
        // This variant needs the store's isSupportedFormat flag as well as a mime code of 4, 13 or
        // 14; codes 3 and 0 are refused here.
        boolean isSupportedFormat;
        String str = "Couldn't rename to ";
        if (exifStore.isSupportedFormat) {
            int i = exifStore.mimeType;
            isSupportedFormat = i == 4 || i == 13 || i == 14;
        } else {
            isSupportedFormat = false;
        }

        if (!isSupportedFormat) {
            throw new IOException("ExifInterface only supports saving attributes on JPEG, PNG, or WebP formats.");
        }
        if (exifStore.fileDescriptor == null && exifStore.filePath == null) {
            throw new IOException("ExifInterface does not support saving attributes for the current input.");
        }
        int orientation = exifStore.orientation;
        // Thumbnail bytes come from rotateThumbnail only for orientation codes 6 and 7, and are
        // null for any other.
        exifStore.thumbnailBytes = orientation != 6 && orientation != 7 ? null : exifStore.rotateThumbnail();

        File file;
        if (exifStore.filePath != null) {
            file = new File(exifStore.filePath);
        } else {
            file = null;
        }

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        File file2;
        try {
            // With a path, the original is moved aside by renaming it to the same name plus .tmp
            // instead of being copied, which frees the path for the new file; a failed rename
            // throws before anything is written.
            if (exifStore.filePath != null) {
                file2 = new File(exifStore.filePath + ".tmp");
                if (!file.renameTo(file2)) {
                    throw new IOException(str + file2.getAbsolutePath());
                }
            } else if (exifStore.fileDescriptor != null) {
                // With only a descriptor, its content is copied into a new temp file after
                // rewinding to offset 0.
                file2 = File.createTempFile("temp", "tmp");
                Os.lseek(exifStore.fileDescriptor, 0L, OsConstants.SEEK_SET);
                fileInputStream = new FileInputStream(exifStore.fileDescriptor);
                fileOutputStream = new FileOutputStream(file2);
                ExifStore.copy(fileInputStream, fileOutputStream);
            } else {
                file2 = null;
            }
        } catch (Exception e) {
            throw new IOException("Failed to copy original file to temp file", e);
        } finally {
            ExifStore.closeQuietly(fileInputStream);
            ExifStore.closeQuietly(fileOutputStream);
        }

        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // The new file is written from the moved-aside or copied original; with a path,
            // FileOutputStream creates the file again under the original name.
            FileInputStream tempInputStream = new FileInputStream(file2);
            FileOutputStream outputStream;
            if (exifStore.filePath != null) {
                outputStream = new FileOutputStream(exifStore.filePath);
            } else if (exifStore.fileDescriptor != null) {
                Os.lseek(exifStore.fileDescriptor, 0L, OsConstants.SEEK_SET);
                outputStream = new FileOutputStream(exifStore.fileDescriptor);
            } else {
                outputStream = null;
            }
            bufferedInputStream = new BufferedInputStream(tempInputStream);
            bufferedOutputStream = new BufferedOutputStream(outputStream);

            int i2 = exifStore.mimeType;
            if (i2 == 4) {
                exifStore.writeJpegAttributes(bufferedInputStream, bufferedOutputStream);
            } else if (i2 == 13) {
                exifStore.writePngAttributes(bufferedInputStream, bufferedOutputStream);
            } else if (i2 == 14) {
                exifStore.writeWebpAttributes(bufferedInputStream, bufferedOutputStream);
            }
        } catch (Exception e) {
            // On failure with a path, the .tmp file is renamed back to the original name; if that
            // rename fails, the message names the original path.
            if (exifStore.filePath != null && !file2.renameTo(file)) {
                throw new IOException("Couldn't restore original file: " + file.getAbsolutePath());
            }
            throw new IOException("Failed to save new file", e);
        } finally {
            ExifStore.closeQuietly(bufferedInputStream);
            ExifStore.closeQuietly(bufferedOutputStream);
            // The moved-aside or copied file is deleted once the write attempt has ended,
            // whichever way it ended.
            file2.delete();
        }
        // Cleared only after a successful save, as in the other variant.
        exifStore.thumbnailBytes = null;
    }
}
