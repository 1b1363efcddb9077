/*
 * Range with step 1 built on a_2, where every empty c_2 equals every other empty c_2 and the hash
 * agrees with that equality.
 */
package ce;

public final class c_2 extends a_2 {
    static {
        new c_2(1, 0);
    }

    public c_2(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof c_2) {
            if ((this.isEmpty() && ((c_2) other).isEmpty())
                    || (this.r == ((c_2) other).r && this.s == ((c_2) other).s)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1 so that equal objects hash alike; e.g. r=5,s=3 and
        // r=2,s=1 both give -1, while r=1,s=4 gives 35.
        return this.isEmpty() ? -1 : (31 * this.r) + this.s;
    }

    @Override
    public boolean isEmpty()  {
        return this.r > this.s;
    }

    @Override
    public String toString() {
        return this.r + ".." + this.s;
    }
}
