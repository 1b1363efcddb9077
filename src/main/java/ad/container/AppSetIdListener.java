/*
 * Completion handler for an App Set ID task. On success it copies the result's a field into the
 * shared preload store and passes it to the optional callback. On failure it builds a message
 * containing the stack trace and reports the failure. In both cases the store's readiness is set
 * to true afterward.
 */
package ad.container;

import android.util.Log;

import appset.AppSetIdInfo;
import tasks.OnCompleteListener;
import tasks.Task;

public class AppSetIdListener implements OnCompleteListener<AppSetIdInfo> {
    public final IdCallback callback;
    public final PreloadOwner store;

    public AppSetIdListener(PreloadOwner preloadStore, IdCallback customAppSetIdStoreCallback) {
        store = preloadStore;
        callback = customAppSetIdStoreCallback;
    }

    @Override
    public void onComplete(Task<AppSetIdInfo> task) {
        if (task.isSuccessful()) {
            store.appSetId = task.getResult().a;
            if (callback != null) {
                callback.onSuccess(store.appSetId);
            }
        } else {
            // Uses a generic Throwable when the task carries no exception, so the message and
            // onFailure never get null.
            Throwable th = task.getException() != null ? task.getException() : new Throwable("Task failed with unknown exception.");
            androidx.activity.e_2.e(0, 1, android.support.v4.media.c_2.d("App Set ID is not available. Unexpected exception occurred: ")
                    .append(Log.getStackTraceString(th)).toString(), true);
            if (callback != null) {
                callback.onFailure(th);
            }
        }
        // Runs after both branches, so anything waiting on readiness proceeds even when no ID was
        // obtained.
        store.readiness.setReady(true);
    }
}
