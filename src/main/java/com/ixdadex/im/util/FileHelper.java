/*
 * Wraps a path in a File and returns null for a null path instead of throwing.
 */
package com.ixdadex.im.util;

import java.io.File;

public class FileHelper {

    public static File toFile(String path) {
        return path == null ? null : new File(path);
    }
}
