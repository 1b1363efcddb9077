/*
 * Stores up to ten integer settings indexed by id, with three bitmasks that record which ids are
 * present, which are persisted, and which persist their value. set writes the value and updates
 * all three masks, and isSet reads only the presence mask.
 */
package app.http2;

public final class Settings {
    public int persistFlags;

    public int persistValueFlags;
    public int presentFlags;
    public final int[] values;

    public Settings() {
        super();
        this.values = new int[10];
    }

    public boolean isSet(int id) {
        boolean z = true;
        if ((1 << id & presentFlags) == 0) {
            z = false;
        }
        return z;
    }

    public Settings set(int id, int idFlags, int value) {
        // Ids of 10 or more are ignored, and the object is returned unchanged.
        if (id >= values.length) {
            return this;
        }

        int bit = 1 << id;
        presentFlags |= bit;
        // For example, id 3 with idFlags 0x3 sets bit 8 in both persistFlags and
        // persistValueFlags.
        if ((idFlags & FLAG_PERSISTED) != 0) {
            persistFlags |= bit;
        } else {
            persistFlags &= ~bit;
        }
        if ((idFlags & FLAG_PERSIST_VALUE) != 0) {
            persistValueFlags |= bit;
        } else {
            persistValueFlags &= ~bit;
        }

        values[id] = value;
        return this;
    }

    private static final int FLAG_PERSIST_VALUE = 0x2;
    private static final int FLAG_PERSISTED = 0x1;

}
