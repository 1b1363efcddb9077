package camerax.impl;

import androidx.lifecycle.u_2;

import capture.CameraInfoImpl;
import core.CameraState;
import core.CameraStateValue;

/** Livedata that holds the current {@link CameraState} for the associated camera. */
public class CameraStateHolder {
    public final CameraInfoImpl cameraInfoImpl;
    public final u_2<CameraState> cameraState;
    public CameraStateHolder(CameraInfoImpl cameraInfoImpl) {
        this.cameraInfoImpl = cameraInfoImpl;
        this.cameraState = new u_2<>();
        // Seeded with state value 5 and a null second argument, so a value exists from
        // construction on.
        cameraState.k(new CameraStateValue(5, null));
    }

}
