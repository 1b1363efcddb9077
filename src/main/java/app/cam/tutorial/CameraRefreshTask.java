/*
 * A TimerTask that, each time it fires, hands its camera fragment to
 * CameraFragment.onRefreshTimer; it keeps no state besides that fragment.
 */
package app.cam.tutorial;

import com.dratara.survey.cam.fragments.CameraFragment;

import java.util.TimerTask;

public final class CameraRefreshTask extends TimerTask {
    public final CameraFragment fragment;

    public CameraRefreshTask(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override
    public void run() {
        CameraFragment.onRefreshTimer(this.fragment);
    }
}
