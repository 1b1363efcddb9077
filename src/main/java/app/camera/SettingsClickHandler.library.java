// Library members that R8 merged into SettingsClickHandler (Firebase In-App Messaging's campaign
// time window and task completion, CameraX's torch and future chaining), moved here unchanged and
// kept out of the build (build-excludes.txt): their obfuscated names belong to no served library.
// The app's member, the watermark-order click of the advanced settings, stays in
// SettingsClickHandler.java.
package app.camera;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.AdvancedSettingsFragment;

import app.camera.e0_2;
import app.camera.l0_2;

                            /**
                             * Callbacks picked by kind. target's type must match the method that
                             * is called.
                             */
                            public final class SettingsClickHandler implements
    p0.b_2.c_2, nc.c_2, nc.d_2, Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object target;

    public SettingsClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object b(Object obj) {
        final m7.j_2 taskCompletionSource = (m7.j_2) target;
        final Throwable th = (Throwable) obj;
        // s takes an Exception, so other Throwables such as Errors are wrapped in a
        // RuntimeException.
        if (th instanceof Exception) {
            taskCompletionSource.a.s((Exception) th);
        } else {
            taskCompletionSource.a.s(new RuntimeException(th));
        }
        return ic.h_2.f();
    }

    @Override
    public boolean c(Object obj) {
        final wa.c0_2 tutorialCameraManager = (wa.c0_2) target;
        final lb.c_2 cameraUseCaseAdapter = (lb.c_2) obj;
        // When k.b is set, the time window is not checked.
        if (tutorialCameraManager.k.b) {
            return true;
        }
        final za.a_2 clock = tutorialCameraManager.d;
        final long start;
        final long end;
        // Types 1 and 2 take their window from different sources. Any other type is rejected.
        if (e0_2.c(cameraUseCaseAdapter.A(), 1)) {
            start = cameraUseCaseAdapter.D().z();
            end = cameraUseCaseAdapter.D().w();
        } else if (e0_2.c(cameraUseCaseAdapter.A(), 2)) {
            start = cameraUseCaseAdapter.y().z();
            end = cameraUseCaseAdapter.y().w();
        } else {
            return false;
        }
        // Accept only while the current time lies strictly inside the window
        final long now = clock.a();
        // Both ends are exclusive. With start 100 and end 200, 150 passes but 100 and 200 fail.
        if (now > start && now < end) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object g(p0.b_2.a_2 completer) {
        // Kind 0 turns the torch on. Every other kind links the completer to the future without
        // passing cancellation back.
        switch (kind) {
            case 0: {
                final l0_2.f_2 impl = (l0_2.f_2) target;
                impl.a.j.a(completer, true);
                return "TorchOn";
            }

            default: {
                final e9.d_2 future = (e9.d_2) target;
                b0.f_2.g(
                    false,
                    future,
                    b0.f_2.a,
                    completer,
                    ke.b_2.z());
                return "nonCancellationPropagating[" + future + "]";
            }
        }
    }
}
