// Library branch that R8 merged into ReferenceChipSwitchListener (Material Chip's own checked
// change relay), moved here unchanged and kept out of the build (build-excludes.txt): it reads the
// Chip's private members under obfuscated names (z, y, d8.g_2), which no served Material version
// exposes. Material's Chip does this relay itself. The app's branches, the intro's altitude and
// file-reference boxes, stay in ReferenceChipSwitchListener.java.
package app.gallery.preview;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import d8.g_2;

// The default branch of ReferenceChipSwitchListener.onCheckedChanged.
final class ReferenceChipSwitchListenerLibrary {
    public final Object target;

    ReferenceChipSwitchListenerLibrary(Object obj) {
        this.target = obj;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                Chip chip = (Chip) this.target;
                // Called first, with the chip itself and the new state, and only when it is
                // non-null.
                g_2<Chip> internalListener = chip.z;
                if (internalListener != null) {
                    internalListener.a(chip, z);
                }
                // Called second, with the button that raised the event rather than the chip, and
                // skipped when null; when both members are null the change is passed nowhere.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.y;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
    }
}
