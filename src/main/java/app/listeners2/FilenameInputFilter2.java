package app.listeners2;

import android.text.InputFilter;
import android.text.Spanned;

import core.AppState;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

import kotlin.text.StringsKt;

// Слушатель не позволяющий пользователю использовать некоторые символы внутри имени файла изображения.
public final class FilenameInputFilter2 implements InputFilter {
    public final CameraFragment fragment;

    public FilenameInputFilter2(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(
            CharSequence source,
            int start,
            int end,
            Spanned dest,
            int dstart,
            int dend
    ) {
        for (int i = start; i < end; i++) {
            // Fifteen characters are rejected, among them path separators and wildcard symbols.
            if (StringsKt.contains(source, "/", false) || StringsKt.contains(source, "\\", false) || StringsKt.contains(source, ":", false) || StringsKt.contains(source, "*", false) || StringsKt.contains(source, "?", false) || StringsKt.contains(source, "\"", false) || StringsKt.contains(source, "<", false) || StringsKt.contains(source, ">", false) || StringsKt.contains(source, "$", false) || StringsKt.contains(source, "]", false) || StringsKt.contains(source, "[", false) || StringsKt.contains(source, "{", false) || StringsKt.contains(source, "}", false) || StringsKt.contains(source, "§", false) || StringsKt.contains(source, "|", false)) {
                AppState.scope.showToast(
                        fragment.requireContext(), fragment.getString(R.string.prohibited_char), 0
                );
                // On a match, the inserted text is kept minus its last character. For input typed
                // one key at a time, this drops the character just typed.
                return source.subSequence(0, StringsKt.getLastIndex(source));
            }
        }
        // Returning null tells the EditText to accept the insertion as is. Empty input, where
        // start equals end, always ends here.
        return null;
    }
}
