// Library members that R8 merged into ListenerAdapter (CameraX's ProcessCameraProvider init and
// burst-capture callback, Firebase In-App Messaging's cache check, androidx.core's IME
// commit-content handler, a JobScheduler stop listener), moved here unchanged and kept out of the
// build (build-excludes.txt): their obfuscated names belong to no served library. The app's member,
// the recommend-app click of the advanced settings, stays in ListenerAdapter.java.
package app.camera;

import android.content.ClipData;
import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.preference.Preference;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.AdvancedSettingsFragment;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Each method casts the single owner object to its own type. An instance therefore works only for
 * the interface whose cast matches what was passed in, and any other method fails with
 * ClassCastException.
 */
public final class ListenerAdapter implements BurstCaptureCallback.SessionListener, arch.Function, inputmethod.CommitContentHandler, rx.Condition, emitter.DataListener, tasks.StopListener, Preference.OnPreferenceClickListener {
    public final Object owner;

    @Override
    public void onStopped(tasks.Task task) {
        int binderFlags = service.ServiceBinder.flags;
        ((service.ServiceConnection.BindRequest) owner).finish();
    }

    @Override
    public void onDataChanged(emitter.DataEmitter e) {
        // This only checks that the host's listener is set and throws NullPointerException
        // otherwise; nothing is called on the listener.
        Objects.requireNonNull(((holder.ListenerHost) owner).listener);
    }

    public ListenerAdapter(Object obj) {
        this.owner = obj;
    }

    @Override
    public Object initProvider(Object obj) {
        Context context = (Context) this.owner;
        core.CameraX cameraX = (core.CameraX) obj;
        // The provider instance is a shared static one. This call overwrites its camera and
        // context fields and returns that same instance, not a new one.
        androidx.camera.lifecycle.ProcessCameraProvider instance = androidx.camera.lifecycle.ProcessCameraProvider.sAppInstance;
        instance.mCameraX = cameraX;
        // The stored context is whatever ContextUtil.getApplicationContext returns for the owner,
        // not the owner itself.
        instance.mContext = utils.ContextUtil.getApplicationContext(context);
        return instance;
    }

    @Override
    public boolean isCacheExpired(Object obj) {

        cache.CampaignCacheClient campaignCacheClient = (cache.CampaignCacheClient) this.owner;
        campaigns.CampaignsResponse response = (campaigns.CampaignsResponse) obj;

        long expiration = response.getExpirationTimestamp();
        long now = campaignCacheClient.clock.now();

        File file = new File(campaignCacheClient.application.getApplicationContext().getFilesDir(), "fiam_eligible_campaigns_cache_file");
        // A non-zero expiration in the response decides alone: the result is true while now is
        // before it. Only a zero expiration falls back to the cache file, and a missing file gives
        // true.
        if (expiration != 0) {
            return now < expiration;
        }
        if (!file.exists()) {
            return true;
        }
        // The result is true while the file was modified less than one day ago. With lastModified
        // at 1,000 ms, a now of 86,400,999 gives true and 86,401,000 gives false.
        return now < file.lastModified() + TimeUnit.DAYS.toMillis(1);
    }

    public void onSessionReady(CameraCaptureSession cameraCaptureSession, int sequenceId, boolean aborted) {
        CaptureSession captureSession = (CaptureSession) this.owner;
        // The state check and the reissue both happen under the session lock, so the state cannot
        // change between them. Repeating requests are reissued only in state 5.
        synchronized (captureSession.lock) {
            if (captureSession.state == 5) {
                captureSession.issueRepeatingCaptureRequests(captureSession.sessionConfig);
            }
        }
    }
    public boolean handleCommitContent(inputmethod.InputContentInfoCompat inputContentInfoCompat, int flags, Bundle extras) {
        View view = (View) this.owner;
        // The permission request and the extra-info bundle happen only on API 25 or later, and
        // only when bit 1 of flags is set. A failed request logs and returns false before any
        // content is built.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                inputContentInfoCompat.impl.requestPermission();
            } catch (Exception e) {
				android.util.Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) inputContentInfoCompat.impl.getInputContentInfo();
            if (extras == null) {
                extras = new Bundle();
            } else {
                // A copy is made so the caller's bundle is not changed by the put below.
                extras = new Bundle(extras);
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData data = new ClipData(inputContentInfoCompat.impl.getDescription(), new ClipData.Item(inputContentInfoCompat.impl.getContentUri()));
        compat.ContentInfoCompat.BuilderCompat builder;
        // API 31 and later use the separate builder. Both builders get the same clip, source 2,
        // link URI and extras.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new compat.ContentInfoCompat.BuilderCompat31Impl(data, 2);
        } else {
            builder = new compat.ContentInfoCompat.BuilderCompatImpl(data, 2);
        }
        builder.setLinkUri(inputContentInfoCompat.impl.getLinkUri());
        builder.setExtras(extras);
        compat.ContentInfoCompat content = builder.build();
        
        // performReceiveContent returns the part the view did not consume, so this is true only
        // when nothing is left over.
        return compat.ViewCompat.performReceiveContent(view, content) == null;
    }
    
}
