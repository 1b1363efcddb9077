package app.gallery.preview;

import com.dratara.survey.cam.MainActivity;

/**
 * A shared, stateless callback that ignores the status it receives.
 */
public final class IgnoringCallback implements n5.c_2 {
    public static final IgnoringCallback INSTANCE = new IgnoringCallback();

    @Override
    public final void a(n5.b_2 status) {
        int none = MainActivity.NONE;
    }
}
