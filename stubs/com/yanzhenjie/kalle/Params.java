// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Request params: ordered name/value pairs whose values are Strings or Files. */
public class Params {

    private final List<Map.Entry<String, Object>> entries;

    private Params(List<Map.Entry<String, Object>> entries) {
        this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
    }

    /** A new builder. */
    public static Builder newBuilder() {
        return new Builder();
    }

    public List<Map.Entry<String, Object>> entries() {
        return entries;
    }

    public boolean hasFile() {
        for (Map.Entry<String, Object> entry : entries) {
            if (entry.getValue() instanceof File) {
                return true;
            }
        }
        return false;
    }

    public boolean has(String key) {
        for (Map.Entry<String, Object> entry : entries) {
            if (entry.getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    public static final class Builder {
        private final List<Map.Entry<String, Object>> entries = new ArrayList<>();

        private Builder() {
        }

        /** Adds a text param (null is sent as ""). */
        public Builder add(String key, CharSequence value) {
            entries.add(new AbstractMap.SimpleEntry<>(key, value == null ? "" : value.toString()));
            return this;
        }

        public Builder add(String key, int value) {
            return add(key, Integer.toString(value));
        }

        /** Adds a file part; its presence makes the body multipart/form-data. */
        public Builder file(String key, File file) {
            entries.add(new AbstractMap.SimpleEntry<>(key, file));
            return this;
        }

        /** Builds the params. */
        public Params build() {
            return new Params(entries);
        }
    }
}
