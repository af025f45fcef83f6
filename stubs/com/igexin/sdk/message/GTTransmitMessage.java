// Stands in for the GeTui push SDK's message classes (com.igexin.sdk.message), which no registry here serves.
package com.igexin.sdk.message;

/** A transparent message: the bytes the app server pushed. */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
