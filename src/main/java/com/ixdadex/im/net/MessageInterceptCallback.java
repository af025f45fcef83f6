/*
 * Callback contract for a message-intercept check. The checker calls onSuccess with the parsed
 * result, or onFailure with a code and message.
 */
package com.ixdadex.im.net;

import com.ixdadex.im.model.MessageInterceptBean;

public interface MessageInterceptCallback {


    /**
     * 成功
     */
    void onSuccess(MessageInterceptBean bean);


    /**
     * 失败
     */
    void onFailure(int code, String message);





}
