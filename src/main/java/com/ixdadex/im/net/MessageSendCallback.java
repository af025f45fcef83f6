/*
 * Callback contract for a send attempt, reporting either success or a failure code with its
 * message.
 */
package com.ixdadex.im.net;

public interface MessageSendCallback {

    void onMessageSendSuccess();

    void onMessageSendFailure(int code, String message);
}
