// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: the checked
// exception that ProcessCameraProvider.hasCamera declares. The stand-in device never throws it.
package androidx.camera.core;

import androidx.annotation.NonNull;

public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(@NonNull String message) {
        super(message);
    }
}
