// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle;

import java.util.Map;
import java.util.TreeMap;

/** HTTP headers; names are case-insensitive, one value per name. */
public class Headers {

    private final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** Sets a header (null value is sent as ""). */
    public void set(String key, String value) {
        values.put(key, value == null ? "" : value);
    }

    /** Adds every header of other that this one does not hold yet, so existing values win. */
    public void add(Headers other) {
        for (Map.Entry<String, String> entry : other.values.entrySet()) {
            values.putIfAbsent(entry.getKey(), entry.getValue());
        }
    }

    public Map<String, String> asMap() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
