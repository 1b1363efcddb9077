// Stand-in for Spectrum's colour preference (com.thebluealliance:spectrum:0.7.1). The registry
// serves that library, but it is built on the old support library (it extends
// android.support.v7.preference.DialogPreference and needs support-v4, appcompat-v7, preference-v7
// and EventBus), so it neither compiles against nor runs with AndroidX here without Jetifier
// rewriting it. This stand-in does the same job on androidx.preference: it stores the picked colour
// as an int under the preference's key and offers the colours of its spectrum_colors array in a
// dialog.
package com.thebluealliance.spectrum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dratara.survey.cam.R;

public class SpectrumPreferenceCompat extends DialogPreference {
    private int[] colors = new int[0];
    private int color = Color.BLACK;

    public SpectrumPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumPreference);
        int colorsId = a.getResourceId(R.styleable.SpectrumPreference_spectrum_colors, 0);
        a.recycle();
        if (colorsId != 0) {
            TypedArray values = context.getResources().obtainTypedArray(colorsId);
            colors = new int[values.length()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = values.getColor(i, Color.BLACK);
            }
            values.recycle();
        }
    }

    public int[] getColors() {
        return colors;
    }

    public int getColor() {
        return color;
    }

    /** Stores the colour and shows it as the summary. */
    public void setColor(int color) {
        this.color = color;
        persistInt(color);
        setSummary(String.format("#%06X", 0xFFFFFF & color));
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getColor(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setColor(getPersistedInt(defaultValue == null ? color : (Integer) defaultValue));
    }

    /**
     * Shows the colour dialog for a colour preference and returns true; returns false for any other
     * preference, whose dialog the fragment then shows itself.
     */
    public static boolean onDisplayPreferenceDialog(Preference preference, PreferenceFragmentCompat fragment) {
        if (!(preference instanceof SpectrumPreferenceCompat)) {
            return false;
        }
        SpectrumPreferenceCompat colorPreference = (SpectrumPreferenceCompat) preference;
        int[] colors = colorPreference.getColors();
        Integer[] items = new Integer[colors.length];
        int checked = -1;
        for (int i = 0; i < colors.length; i++) {
            items[i] = colors[i];
            if (colors[i] == colorPreference.getColor()) {
                checked = i;
            }
        }
        ArrayAdapter<Integer> swatches = new ArrayAdapter<Integer>(fragment.requireContext(),
                android.R.layout.select_dialog_singlechoice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                int rowColor = items[position];
                row.setText(String.format("#%06X", 0xFFFFFF & rowColor));
                row.setBackgroundColor(rowColor);
                // Dark text on light colours, light text on dark ones
                double luminance = (0.299 * Color.red(rowColor) + 0.587 * Color.green(rowColor)
                        + 0.114 * Color.blue(rowColor)) / 255;
                row.setTextColor(luminance > 0.5 ? Color.BLACK : Color.WHITE);
                return row;
            }
        };
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(colorPreference.getDialogTitle() != null
                        ? colorPreference.getDialogTitle() : colorPreference.getTitle())
                .setSingleChoiceItems(swatches, checked, (dialog, which) -> {
                    int picked = items[which];
                    if (colorPreference.callChangeListener(picked)) {
                        colorPreference.setColor(picked);
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
