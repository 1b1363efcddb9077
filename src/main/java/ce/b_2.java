/*
 * Iterates ints from a start to an end by a fixed step; the constructor decides up front whether
 * any value remains, and a() returns the end value once before stopping.
 */
package ce;

import java.util.NoSuchElementException;

import qd.o_2;

public final class b_2 extends o_2 {
    public final int r;
    public final int s;
    public boolean t;
    public int u;

    public b_2(int start, int end, int step) {
        this.r = step;
        this.s = end;

        boolean hasMore;

        if (step > 0) {
            hasMore = start <= end;
        } else {
            hasMore = start >= end;
        }
        this.t = hasMore;
        this.u = hasMore ? start : end;
    }

    @Override
    public int a() {
        int current = this.u;
        // Reaching s clears t instead of advancing, so end is returned exactly once; an empty
        // sequence starts here with t false and throws.
        if (current == s) {
            if (!t) {
                throw new NoSuchElementException();
            }
            t = false;
        } else {
            this.u = current + r;
        }
        return current;
    }

    @Override
    public boolean hasNext() {
        return t;
    }
}
