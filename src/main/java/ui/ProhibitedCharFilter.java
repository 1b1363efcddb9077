package ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.dratara.survey.cam.R;

import core.MessageHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.gallery.preview.AppState;

public final class ProhibitedCharFilter implements InputFilter {
    public final ProjectListAdapter owner;

    public ProhibitedCharFilter(ProjectListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkNotNullParameter(source, "source");

        MessageHelper messageHelper = AppState.scope;

        // Pure deletions arrive with start == end, so the loop is skipped and they pass through.
        while (start < end) {
            // On a prohibited character, warn and drop the last character of the input
            if (messageHelper.containsInvalidFilenameChar(source)) {
                Context context = this.owner.context;
                String message = context.getString(R.string.prohibited_char);
                Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.prohibited_char)");

                messageHelper.showToast(context, message, Toast.LENGTH_SHORT);

                // Keeps all but the last character: a 3-character source yields its first 2.
                int lastIndex = StringsKt.getLastIndex(source);
                return source.subSequence(0, lastIndex);
            }
            start++;
        }
        return null;
    }
}
