/*
 * A SearchView that colors its query text field with the app's white color on each layout pass.
 */
package com.dratara.survey.cam.utils.view;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.dratara.survey.cam.R;

import kotlin.jvm.internal.Intrinsics;

public final class GallerySearchView extends SearchView
{
    public GallerySearchView(final Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }
    
    @Override
    public final void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        super.onLayout(b, n, n2, n3, n4);
        // The inner text field is looked up by its id; the null check skips coloring if it is not
        // found.
        final EditText editText = (EditText)this.findViewById(R.id.search_src_text);
        if (editText != null) {
            editText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.white));
        }
    }
}
