// Stands in for the Walle channel reader (com.meituan.android.walle), which no registry here serves.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the channel the package was stamped with. Here the stamp is the application meta-data
 * "walle_channel" of the manifest.
 */
public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** The channel, or null when the package carries none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object channel = meta == null ? null : meta.get("walle_channel");
            return channel == null ? null : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
