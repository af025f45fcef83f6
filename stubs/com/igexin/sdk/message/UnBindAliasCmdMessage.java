// Stands in for the GeTui push SDK's message classes (com.igexin.sdk.message), which no registry here serves.
package com.igexin.sdk.message;

/** The result of a unbind-alias command (action 10011): its serial number and result code. */
public class UnBindAliasCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011);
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
