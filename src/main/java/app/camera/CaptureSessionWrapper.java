/*
 * Picks a capture session delegate from the camera's quirks and wraps it. SessionFactory decides
 * in its constructor whether the workaround path is needed. Every createSession call then builds a
 * new delegate of that kind around the shared repository, executors and handler.
 * CaptureSessionWrapper forwards stop requests to that delegate.
 */
package app.camera;

import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import cameraimpl.QuirkSet;
import cameraimpl.SurfaceHandle;
import futures.PendingResult;
import quirks.MultiResolutionQuirk;
import quirks.ReprocessQuirk;
import quirks.StartOfFrameQuirk;
import quirks.ZslDisabledQuirk;
import sessionparams.SessionParams;
import workarounds.ForceReprocessing;

public final class CaptureSessionWrapper {
    public final SessionDelegate delegate;

    public CaptureSessionWrapper(SessionDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the delegate's own stop result unchanged.
     */
    public boolean stopSession() {
        return this.delegate.stop();
    }

    /**
     * Operations a session backend supplies: turn handles into Surfaces within a timeout, open a
     * session on a device with given parameters, and stop.
     */
    public interface SessionDelegate {

        PendingResult<List<Surface>> createSurfaces(List<SurfaceHandle> deferrableSurfaces,
                                                    long timeout);

        PendingResult<Void> openSession(CameraDevice cameraDevice,
                                        SessionParams sessionConfig, List<SurfaceHandle> deferrableSurfaces);

        boolean stop();
    }

    public static class SessionFactory {
        public final Executor executor;
        public final ScheduledExecutorService scheduler;
        public final Handler handler;
        public final SessionRepository sharedState;

        /**
         * Fixed at construction, so a factory never switches delegate type between sessions.
         */
        public final boolean useReprocessing;

        public final QuirkSet cameraCharacteristics;

        public final QuirkSet cameraConfigs;

        public SessionFactory(Executor executor,
                              ScheduledExecutorService scheduler,
                              Handler handler,
                              SessionRepository sharedState,
                              QuirkSet cameraCharacteristics,
                              QuirkSet cameraConfigs) {
            this.executor = executor;
            this.scheduler = scheduler;
            this.handler = handler;
            this.sharedState = sharedState;
            this.cameraCharacteristics = cameraCharacteristics;
            this.cameraConfigs = cameraConfigs;

            boolean hasZslDisabledTrigger =
                    cameraConfigs.contains(ZslDisabledQuirk.class);
            boolean hasReprocesSupport =
                    cameraCharacteristics.contains(ReprocessQuirk.class);
            boolean hasMultiResolutionSupport =
                    cameraCharacteristics.contains(MultiResolutionQuirk.class);
            // Uses a non-short-circuit OR, so all three contains checks run; any one of these
            // quirks being present makes this true.
            boolean isYUVReprocessingDisabled =
                    hasZslDisabledTrigger | hasReprocesSupport | hasMultiResolutionSupport;

            // True when any of the three quirk flags is set, when ForceReprocessing reports
            // enabled, or when the configs hold a StartOfFrameQuirk entry. For example, a device
            // with only MultiResolutionQuirk gets the workaround delegate.
            this.useReprocessing = isYUVReprocessingDisabled
                    || new ForceReprocessing(cameraCharacteristics).enabled
                    || cameraConfigs.get(StartOfFrameQuirk.class) != null;
        }

        public CaptureSessionWrapper createSession() {
            SessionDelegate sessionDelegate;
            // Each call returns a wrapper around a fresh delegate. The workaround delegate also
            // receives both quirk sets; the default one does not.
            if (useReprocessing) {
                sessionDelegate = new WorkaroundSessionDelegate(cameraCharacteristics,
                        cameraConfigs, sharedState, executor, scheduler, handler);
            } else {
                sessionDelegate = new DefaultSessionDelegate(sharedState,
                        executor, scheduler, handler);
            }

            return new CaptureSessionWrapper(sessionDelegate);
        }
    }
}
