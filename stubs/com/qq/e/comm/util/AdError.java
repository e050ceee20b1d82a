// Stand-in for the Tencent GDT ads SDK (outside SDK, not in this project): plain, no network.
package com.qq.e.comm.util;

public class AdError {
    private String errorMsg;

    /**
     * Nothing sets errorMsg, so this is always null; the real SDK supplies a message.
     */
    public String getErrorMsg() {
        return errorMsg;
    }
}
