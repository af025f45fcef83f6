package com.ixdadex.im.util;

import java.util.UUID;

/**
 * Local ids for sent messages, unique like the server's msgId.
 */
public class IdGenerator {

    public static String next() {
        return UUID.randomUUID().toString();
    }
}
