// Stands in for the GeTui push SDK's message classes (com.igexin.sdk.message), which no registry here serves.
package com.igexin.sdk.message;

/** The result of a command sent to the push service; the action code names the command. */
public class GTCmdMessage {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + "}";
    }
}
