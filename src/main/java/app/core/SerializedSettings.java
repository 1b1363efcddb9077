/*
 * Settings record with three nullable fields, which it serializes to and restores from a map keyed
 * by the integers 0, 1 and 2.
 */
package app.core;

import java.util.HashMap;

public final class SerializedSettings extends BaseSettings {
    public Long lastUpdated;
    public Boolean enabled;
    public Boolean visible;

    @Override
    public final HashMap toMap() {
        HashMap<Integer, Object> hashMap = new HashMap<>();
        hashMap.put(0, this.lastUpdated);
        hashMap.put(1, this.enabled);
        hashMap.put(2, this.visible);
        return hashMap;
    }

    public SerializedSettings(String str) {
        HashMap<?, ?> map = BaseSettings.parseMap(str);
        // When parseMap returns null, all three fields stay null; a value of the wrong type under
        // a key makes its cast throw ClassCastException.
        if (map != null) {
            this.lastUpdated = (Long) map.get(0);
            this.enabled = (Boolean) map.get(1);
            this.visible = (Boolean) map.get(2);
        }
    }
}
