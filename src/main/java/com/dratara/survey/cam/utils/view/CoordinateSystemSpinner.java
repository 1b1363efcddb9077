/*
 * An AppCompatSpinner whose two setSelection overloads call the listener's onItemSelected
 * themselves when the requested position equals the current one, since the base spinner reports
 * only changes. Both overloads run the same check, base call, then manual notify.
 */
package com.dratara.survey.cam.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

import kotlin.jvm.internal.Intrinsics;

public final class CoordinateSystemSpinner extends AppCompatSpinner {
    public CoordinateSystemSpinner(final Context context, final AttributeSet set) {
        super(context, set);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(set, "attrs");
    }
    
    // Notifies the listener even when the same position is selected again.
    @Override
    public final void setSelection(final int n, final boolean b) {
        // Compared before the base call because afterwards the selected position equals n whether
        // or not it changed.
        final boolean b2 = n == this.getSelectedItemPosition();
        super.setSelection(n, b);
        if (b2) {
            final AdapterView.OnItemSelectedListener onItemSelectedListener = this.getOnItemSelectedListener();
            // A listener must be set before a position is reselected; otherwise this throws.
            Intrinsics.checkNotNull(onItemSelectedListener);
            // The view and item id are read after the base call, so they match position n.
            onItemSelectedListener.onItemSelected(this, this.getSelectedView(), n, this.getSelectedItemId());
        }
    }
    
    @Override
    public void setSelection(final int n) {
        final boolean b = n == this.getSelectedItemPosition();
        super.setSelection(n);
        if (b) {
            final AdapterView.OnItemSelectedListener onItemSelectedListener = this.getOnItemSelectedListener();
            Intrinsics.checkNotNull(onItemSelectedListener);
            onItemSelectedListener.onItemSelected(this, this.getSelectedView(), n, this.getSelectedItemId());
        }
    }
}
