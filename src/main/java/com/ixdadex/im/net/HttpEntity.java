package com.ixdadex.im.net;

/**
 * The server's envelope: isSucceed is "1" on success, any other value is a failure code.
 */
public class HttpEntity {

    private String isSucceed;

    private String msg;

    public boolean isSuccess() {
        return "1".equals(isSucceed);
    }

    /**
     * The failure code as a number; values such as "-1.1" are truncated, anything unreadable is -1.
     */
    public int getCode() {
        try {
            return (int) Double.parseDouble(isSucceed);
        } catch (Exception e) {
            return -1;
        }
    }

    public String getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(String isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "HttpEntity{isSucceed='" + isSucceed + "', msg='" + msg + "'}";
    }
}
