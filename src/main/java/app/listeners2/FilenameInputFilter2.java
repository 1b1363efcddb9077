/*
 * Input filter for the image file name field that drops characters from a fixed forbidden set as
 * they are typed or pasted, showing a toast for each one it removes. filter scans the inserted
 * range and, at the first forbidden character, calls itself on the rest. The result is the
 * inserted text with every forbidden character removed, and existing text in dest is left as it
 * is.
 */
package app.listeners2;

import android.text.InputFilter;
import android.text.TextUtils;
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
        // Returning null from InputFilter.filter accepts the source unchanged, which happens when
        // no character in start..end is forbidden.
        for (int i = start; i < end; i++) {
            CharSequence c = source.subSequence(i, i + 1);
            // Each character is tested on its own, as a one-character sequence, against the fixed
            // set.
            if (StringsKt.contains(c, "/", false) || StringsKt.contains(c, "\\", false) || StringsKt.contains(c, ":", false) || StringsKt.contains(c, "*", false) || StringsKt.contains(c, "?", false) || StringsKt.contains(c, "\"", false) || StringsKt.contains(c, "<", false) || StringsKt.contains(c, ">", false) || StringsKt.contains(c, "$", false) || StringsKt.contains(c, "]", false) || StringsKt.contains(c, "[", false) || StringsKt.contains(c, "{", false) || StringsKt.contains(c, "}", false) || StringsKt.contains(c, "§", false) || StringsKt.contains(c, "|", false)) {
                AppState.scope.showToast(
                        fragment.requireContext(), fragment.getString(R.string.prohibited_char), 0
                );
                // The prohibited character is dropped and the rest of the inserted text kept.
                CharSequence rest = filter(source, i + 1, end, dest, dstart, dend);
                // Example: inserting a/b keeps "a", then filters "b"; that call finds nothing and
                // returns null, so "b" itself is appended, giving "ab". If the forbidden character
                // is last, the inner call gets an empty range, returns null, and the suffix is
                // empty.
                return TextUtils.concat(source.subSequence(start, i), rest != null ? rest : source.subSequence(i + 1, end));
            }
        }
        return null;
    }
}
