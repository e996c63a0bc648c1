// Stand-in for Google Play services wearable (needs the Play services app, which Robolectric
// lacks): only the members this app calls. Phone and watch run in this one process, and messages
// and data items reach the listener services of the manifest in-process (see DataLayer).
package com.google.android.gms.wearable;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The values of a data item by key; byte arrays only, which is all this app stores. */
public final class DataMap {
    private final Map<String, byte[]> values = new LinkedHashMap<>();

    public void putByteArray(String key, byte[] value) {
        values.put(key, value == null ? null : value.clone());
    }

    /** The bytes under the key, or null when there are none. */
    public byte[] getByteArray(String key) {
        byte[] value = values.get(key);
        return value == null ? null : value.clone();
    }

    DataMap copy() {
        DataMap copy = new DataMap();
        for (Map.Entry<String, byte[]> entry : values.entrySet()) copy.putByteArray(entry.getKey(), entry.getValue());
        return copy;
    }

    boolean sameAs(DataMap other) {
        if (!values.keySet().equals(other.values.keySet())) return false;
        for (Map.Entry<String, byte[]> entry : values.entrySet()) {
            if (!Arrays.equals(entry.getValue(), other.values.get(entry.getKey()))) return false;
        }
        return true;
    }
}
