package ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.dratara.survey.cam.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the characters that a file name can't hold out of a project name, with a toast saying so.
 */
public final class ProhibitedCharFilter implements InputFilter {
    public static final String PROHIBITED_CHARS = "/\\:*?\"<>$][{}\u00a7|";

    public final Context context;

    public ProhibitedCharFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkNotNullParameter(source, "source");

        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        // Pure deletions arrive with start == end, so the loop is skipped and they pass through.
        while (start < end) {
            // A prohibited character is dropped, the others are kept: a pasted "a/b" becomes "ab".
            char c = source.charAt(start);
            if (PROHIBITED_CHARS.indexOf(c) >= 0) {
                dropped = true;
            } else {
                kept.append(c);
            }
            start++;
        }
        if (!dropped) {
            return null;
        }
        String message = context.getString(R.string.prohibited_char);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.prohibited_char)");
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return kept;
    }
}
