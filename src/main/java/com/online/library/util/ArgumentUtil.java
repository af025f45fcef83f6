/*
 * Stores one Parcelable in a new Bundle under a fixed key and reads it back by that key, so
 * writing and reading must both go through this class.
 */
package com.online.library.util;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Fragment参数的存取
 */
public final class ArgumentUtil {
    private static final String ARGUMENT_KEY_PARCELABLE = "argument_key_parcelable";

    private ArgumentUtil() {
    }

    public static Bundle setArgumentBundle(Parcelable parcelable) {
        Bundle bundle = new Bundle();
        // A null parcelable is stored as null and reads back as null.
        bundle.putParcelable(ARGUMENT_KEY_PARCELABLE, parcelable);
        return bundle;
    }

    /**
     * Bundle为null时返回null
     */
    public static Parcelable getArgumentParcelable(Bundle bundle) {
        return bundle == null ? null : bundle.getParcelable(ARGUMENT_KEY_PARCELABLE);
    }
}
