package app.gallery.preview;

import com.dratara.survey.cam.PreviewActivity;

public final class EmptyCallback implements n5.c_2 {
    /**
     * One shared instance is enough because the callback holds no state.
     */
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    // Intentionally does nothing with the result.
    @Override
    public final void a(n5.b_2 args) {
        int flag = PreviewActivity.defaultFlag;
    }
}
