// Stands in for the GeTui push SDK's message classes (com.igexin.sdk.message), which no registry here serves.
package com.igexin.sdk.message;

/** The result of a set-tag command (action 10009): its serial number and result code. */
public class SetTagCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
