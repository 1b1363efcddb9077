/*
 * Orders Size objects by pixel area, smallest first, or largest first when reverse is set.
 */
package app.util;

import android.util.Size;

import java.util.Comparator;

/**
 * To compare two Size objects by area
 */
public final class SizeAreaComparator implements Comparator {
    public boolean reverse = false;

    public SizeAreaComparator(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(Object in1, Object in2) {
        Size size1 = (Size) in1;
        Size size2 = (Size) in2;
        // Widening to long before multiplying keeps large dimensions from overflowing int; signum
        // then reduces the difference to -1, 0 or 1.
        long a1 = ((long) size1.getWidth()) * size1.getHeight();
        long a2 = ((long) size2.getWidth()) * size2.getHeight();
        int ret = Long.signum(a1 - a2);
        if (this.reverse) {
            ret *= -1;
        }
        return ret;
    }
}
