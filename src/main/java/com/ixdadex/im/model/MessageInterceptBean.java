package com.ixdadex.im.model;

import com.ixdadex.im.net.HttpEntity;

/**
 * Reply to a sent message: payIntercept is 0 when the message went through.
 */
public class MessageInterceptBean extends HttpEntity {

    private int payIntercept;

    private ResultMessage resultMessage;

    public int getPayIntercept() {
        return payIntercept;
    }

    public ResultMessage getResultMessage() {
        return resultMessage;
    }

    @Override
    public String toString() {
        return "MessageInterceptBean{payIntercept=" + payIntercept + ", " + super.toString() + "}";
    }
}
