// Stands in for the GeTui push SDK's message classes (com.igexin.sdk.message), which no registry here serves.
package com.igexin.sdk.message;

/** The result of a bind-alias command (action 10010): its serial number and result code. */
public class BindAliasCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public BindAliasCmdMessage(String sn, String code) {
        super(10010);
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
