/*
 * Carries the result of polling for unread messages: how many new messages were received and the
 * delay value for the next poll.
 */
package com.ixdadex.im.model;

public class UnReadMessageBean {


    /**
     * 轮询时间
     */

    private Long delay;


    /**
     * 接收新消息数量
     */
    private int recevMsgCount;


    /**
     * delay is a boxed Long and is null until set, so unboxing it into a long without a null check
     * throws NullPointerException.
     */
    public Long getDelay() {
        return delay;
    }

    public void setDelay(Long delay) {
        this.delay = delay;
    }

    public int getRecevMsgCount() {
        return recevMsgCount;
    }

    public void setRecevMsgCount(int recevMsgCount) {
        this.recevMsgCount = recevMsgCount;
    }



}
