/*
 * Input filter for a CameraFragment text field. It rejects typed text that contains a character
 * AppState.scope reports as invalid for a file name. On rejection it shows a prohibited_char toast
 * and returns the typed text without its prohibited characters. Returning null accepts the edit
 * unchanged, as the InputFilter contract defines.
 */
package app.cam.tutorial;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import app.core.AppSettings;
import app.gallery.preview.AppState;

import kotlin.jvm.internal.Intrinsics;

public final class ProhibitedCharFilter implements InputFilter {
    public final CameraFragment fragment;

    public ProhibitedCharFilter(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override
    public CharSequence filter(CharSequence src, int srcBegin, int srcEnd, Spanned details, int dstBegin, int dstEnd) {
        Intrinsics.checkNotNullParameter(src, "source");
        int index = srcBegin;
        // For an empty range, such as a deletion where srcBegin equals srcEnd, the loop does not
        // run and null keeps the edit.
        while (index < srcEnd) {
            int nextIndex = index + 1;
            if (AppState.scope.containsInvalidFilenameChar(src)) {
                AppSettings appSettings = AppState.scope;
                Context requireContext = this.fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                String string = this.fragment.getString(R.string.prohibited_char);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.prohibited_char)");
                appSettings.showToast(requireContext, string, 0);
                // Drops the prohibited characters and keeps the rest: a pasted "a/b" becomes "ab".
                StringBuilder kept = new StringBuilder();
                for (int i = srcBegin; i < srcEnd; i++) {
                    if (!appSettings.containsInvalidFilenameChar(String.valueOf(src.charAt(i)))) {
                        kept.append(src.charAt(i));
                    }
                }
                return kept;
            }
            index = nextIndex;
        }
        return null;
    }
}
