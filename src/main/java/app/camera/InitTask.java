/*
 * Runs one of three unrelated deferred jobs, chosen by kind. It either removes a surface from the
 * shared held-surfaces list, builds emoji font metadata and passes it or the failure to the
 * callback in loader.h, or, for any other kind, makes a conditional call on a FirebaseMessaging
 * instance. In the font branch, fetching fonts and building the typeface and metadata happen
 * outside any lock. The monitor of loader.d is held only around the reads of loader.h.
 */
package app.camera;

import android.content.Context;
import android.graphics.Typeface;

import capture.DeferredSurface;
import com.google.firebase.messaging.FirebaseMessaging;
import common.Utils;
import fonts.FontResult;
import tracing.Tracer;
import typeface.FontFiles;
import typeface.Typefaces;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Objects;

public final class InitTask
        implements Runnable {
    public final int kind;
    public final Object target;

    public InitTask(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging)target;
                if (firebaseMessaging.g.b()) {
                    firebaseMessaging.h();
                }
                return;
            }
            case 0: {
                DeferredSurface invalidatedProcessor = (DeferredSurface)target;
                ((ArrayList)ProcessingSession.heldSurfaces).remove(invalidatedProcessor);
                return;
            }
            case 1: {
                androidx.emoji2.text.k_2.b_2 loader = (androidx.emoji2.text.k_2.b_2)target;
                synchronized (loader.d) {
                    // When loader.h is already null, the branch stops before any fetch and without
                    // calling loader.b().
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    FontResult fontResult = loader.d();
                    int n = fontResult.status;
                    if (n == 2) {
                        synchronized (loader.d) {
                            // empty synchronized block
                        }
                    }
                    // Any status other than 0 fails, including 2 after the empty synchronized
                    // block. The throw is caught below, so the error reaches the failure callback.
                    if (n != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + n + ")");
                    }
                    androidx.emoji2.text.l_2 metadataRepo;
                    try {
                        int n2 = Tracer.mode;
                        Tracer.Section.begin("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        androidx.emoji2.text.k_2.a_2 fontHelper = loader.c;
                        Context context = loader.a;
                        Objects.requireNonNull(fontHelper);
                        FontResult[] fonts = {fontResult};
                        // Builds a typeface from the single fetched font and loads the same font
                        // file into a buffer. If either is null, the load aborts with an
                        // exception.
                        Typeface typeface = Typefaces.IMPL.createFromFonts(context, null, fonts, 0);
                        ByteBuffer byBuffer = FontFiles.mapFile(loader.a, null, fontResult.uri);

                        if (byBuffer == null || typeface == null) throw new RuntimeException("Unable to open file.");
                        // Each trace section is ended in a finally block, so begin and end calls
                        // stay balanced even when metadata parsing throws.
                        try {
                            Tracer.Section.begin("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new androidx.emoji2.text.l_2(typeface, Utils.readMetadata(byBuffer));
                        } finally {
                            Tracer.Section.end();
                        }
                    } finally {
                        Tracer.Section.end();
                    }
                    // loader.h is read again under the lock rather than reused from the earlier
                    // check. If it is now null, the metadata is dropped.
                    synchronized (loader.d) {
                        androidx.emoji2.text.e_2.h_2 callback = loader.h;
                        if (callback != null) {
                            callback.b(metadataRepo);
                        }
                    }
                    // loader.b() runs after delivery on both the success path and the failure
                    // path.
                    loader.b();
                } catch (Throwable throwable) {
                    synchronized (loader.d) {
                        androidx.emoji2.text.e_2.h_2 callback = loader.h;
                        if (callback != null) {
                            callback.a(throwable);
                        }
                    }
                    loader.b();
                }
                return;
            }
        }
    }
}
