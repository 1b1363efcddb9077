/*
 * A text view that also takes its line height from styles and text appearances. resolveLineHeight
 * tries the given attribute indices in order and returns the first pixel size found, or -1. The
 * constructor uses it on the view's own attributes, falling back to its text appearance, and
 * setTextAppearance reapplies it for each new appearance. Both paths are skipped when the theme's
 * textAppearanceLineHeightEnabled attribute is false.
 */
package app.ui.lineheight;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import attrs.AttributeResolver;

import com.dratara.survey.cam.R;

import styleable.Styleables;

import theme.ThemeOverlay;

public class LineHeightTextView extends AppCompatTextView {
    public static int resolveLineHeight(Context context, TypedArray typedArray, int... indices) {
        int length = indices.length;
        int lineHeight = -1;
        int index = 0;
        // The loop stops at the first index that gives a non-negative size; for indices 1, 2 a
        // value at 1 wins and 2 is never read.
        while (index < length && lineHeight < 0) {
            int attrIndex = indices[index];
            TypedValue typedValue = new TypedValue();
            // A reference to a theme attribute is resolved against the current theme
            if (typedArray.getValue(attrIndex, typedValue) && typedValue.type == 2) {
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                lineHeight = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                // Each TypedArray obtained here is recycled before the next index is tried.
                obtainStyledAttributes.recycle();
            } else {
                lineHeight = typedArray.getDimensionPixelSize(attrIndex, -1);
            }
            index++;
        }
        return lineHeight;
    }

    public final void applyLineHeight(Resources.Theme theme, int resourceId) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(resourceId, Styleables.textAppearanceAttrs);
        int resolveLineHeight = resolveLineHeight(getContext(), obtainStyledAttributes, 1, 2);
        obtainStyledAttributes.recycle();
        // A result of -1 means no line height was found, and the current line height is kept.
        if (resolveLineHeight >= 0) {
            setLineHeight(resolveLineHeight);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resourceId) {
        // super applies the rest of the appearance first, and the line height is then layered on
        // top.
        super.setTextAppearance(context, resourceId);
        if (AttributeResolver.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            applyLineHeight(context.getTheme(), resourceId);
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        // getContext below returns whatever context was passed to super here, that is, the result
        // of ThemeOverlay.wrap.
        super(ThemeOverlay.wrap(context, attributeSet, android.R.attr.textViewStyle, 0), attributeSet, android.R.attr.textViewStyle);
        Context viewContext = getContext();
        if (AttributeResolver.resolveBoolean(viewContext, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme theme = viewContext.getTheme();
            int[] attrs = Styleables.textViewAttrs;
            TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, attrs, android.R.attr.textViewStyle, 0);
            int hasLineHeight = 0;
            // -1 is the not-found result, so any found size, including 0, counts as the view
            // setting its own line height.
            if (resolveLineHeight(viewContext, obtainStyledAttributes, 1, 2) != -1) {
                hasLineHeight = 1;
            }
            obtainStyledAttributes.recycle();
            // Only when the view sets no line height itself, take it from its text appearance
            if (hasLineHeight == 0) {
                TypedArray appearanceArray = theme.obtainStyledAttributes(attributeSet, attrs, android.R.attr.textViewStyle, 0);
                // Index 0 is read as a resource id, with -1 when the attribute is absent; only a
                // found id is applied.
                int resourceId = appearanceArray.getResourceId(0, -1);
                appearanceArray.recycle();
                if (resourceId != -1) {
                    applyLineHeight(theme, resourceId);
                }
            }
        }
    }
}
