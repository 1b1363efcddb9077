// Library members that R8 merged into RequestHandler (DataTransport's CCT upload, CameraX's AE
// precapture and pipeline close), moved here unchanged and kept out of the build
// (build-excludes.txt): their obfuscated names belong to no served library. The app's member, the
// privacy-settings click of the advanced settings, stays in RequestHandler.java.
package app.camera;

import android.hardware.camera2.CaptureRequest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import capture.CaptureRequestConfig;
import capture.MutableOptions;
import capture.Options;
import capture.OptionsSnapshot;
import cct.CctBackend;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.AdvancedSettingsFragment;
import encoders.Encoder;
import encoders.EncodingFailure;
import futures.FutureAdapter;
import imaging.CameraOps;
import imaging.ProcessorPipeline;
import jsonencoding.JsonWriterEncoder;
import logging.Logging;
import model.LogResponses;
import model.LogResult;
import navigation.ActionDirections;
import navigation.Destination;
import navigation.NavFinder;
import requests.RequestOptions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * kind only steers runAction; sendRequest ignores it. target is cast per use: a backend for
 * sendRequest, a precapture task for kind 0, and a processor pipeline for every other kind.
 */
public final class RequestHandler
        implements FutureAdapter.Ack, Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object target;

    /**
     * Parameters are the target first, then the kind.
     */
    public RequestHandler(Object object, int object2) {
        this.kind = object2;
        this.target = object;
    }

    /**
     * Posts the request body as gzip-compressed JSON and turns the reply into a response holding a
     * status code, an optional redirect URL and a wait time in milliseconds. Failures while
     * writing the body become 500 or 400 responses instead of exceptions, while failures after
     * that propagate as IOException.
     */
    public Object sendRequest(Object object) throws IOException {
        CctBackend backend = (CctBackend)target;
        CctBackend.Request request = (CctBackend.Request)object;
        Objects.requireNonNull(backend);
        Logging.debug("CctTransportBackend", "Making request to: %s", request.url);
        HttpURLConnection connection = (HttpURLConnection)request.url.openConnection();
        // The connect timeout is fixed at 30,000 ms, while the read timeout comes from the
        // backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed automatically, so a 301, 302 or 307 reaches the check below
        // and is returned with its Location URL.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.5"));
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Resources close in reverse order, so the gzip stream finishes before the connection's
        // output stream closes. Both close before the response code is read below.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            Encoder encoder = backend.encoder;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            ((JsonWriterEncoder)encoder).encode(request.body, writer);
        } catch (ConnectException | UnknownHostException e) {
            Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new CctBackend.Response(500, null, 0L);
        } catch (EncodingFailure | IOException e) {
            Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new CctBackend.Response(400, null, 0L);
        }
        int responseCode = connection.getResponseCode();
        Logging.debug("CctTransportBackend", "Status Code: %d", responseCode);
        Logging.verbose("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        Logging.verbose("CctTransportBackend", "Content-Encoding: %s",
                connection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new CctBackend.Response(responseCode, new URL(location), 0L);
        }
        // Any other code that is not 200, such as 404 or 500, is returned with no URL and a zero
        // wait.
        if (responseCode != 200) {
            return new CctBackend.Response(responseCode, null, 0L);
        }
        try (InputStream inputStream = connection.getInputStream();
             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream)
                     : inputStream) {
            long nextRequestWaitMillis = ((LogResult)LogResponses.fromJson(
                    new BufferedReader(new InputStreamReader(stream)))).nextRequestWaitMillis;
            return new CctBackend.Response(responseCode, null, nextRequestWaitMillis);
        }
    }

    @Override
    public Object runAction(FutureAdapter.Completer completer) {
        // The default label is listed first but still catches every kind except 0, which has its
        // own case.
        switch(kind) {
            default:
                {
                    ProcessorPipeline pipeline = (ProcessorPipeline)target;
                    synchronized (pipeline.lock) {
                        // The completer is only stored here, under the pipeline lock; this branch
                        // does not complete it.
                        pipeline.closeCompleter = completer;
                        return "CaptureProcessorPipeline-close";
                    }

                }


            case 0:
                {
                    CapturePipeline.PrecaptureTask task = (CapturePipeline.PrecaptureTask)target;
                    FocusControl focusControl = task.camera.focusControl;
                    // When focus control is inactive, no request is sent, and the completer, if
                    // not null, fails with CanceledException.
                    if (!focusControl.active) {
                        if (completer != null) {
                            completer.setException(new CameraOps.CanceledException("Camera is not active."));
                        }
                    } else {
                        CaptureRequestConfig.Builder builder = new CaptureRequestConfig.Builder();
                        builder.template = focusControl.template;
                        // The request uses the focus control's template and the repeating surface,
                        // with the AE precapture trigger set to 1 at optional priority.
                        builder.useRepeatingSurface = true;
                        MutableOptions options = MutableOptions.create();
                        CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER;
                        Integer integer = 1;
                        options.put(RequestOptions.optionFor(key), Options.Priority.OPTIONAL, integer);
                        builder.addOptions(new RequestOptions(OptionsSnapshot.copyOf(options)));
                        // The completer is handed to the PrecaptureCallback instead of being
                        // completed here.
                        builder.addListener(new PrecaptureCallback(focusControl, completer));
                        focusControl.cameraControl.submitRequests(Collections.singletonList(builder.build()));
                    }
                    // The triggered flag is set on both paths, even when the camera was inactive
                    // and nothing was submitted.
                    task.state.triggered = true;
                    return "AePreCapture";
                }
        }
    }
}
