// Stand-in for the Getui push SDK's GTCmdMessage (not served by any registry): the result of a command.
package com.igexin.sdk.message;

/**
 * 命令回执消息
 */
public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
