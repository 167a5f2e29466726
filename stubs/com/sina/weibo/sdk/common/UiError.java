// Stand-in for the Weibo SDK's error object (com.sina.weibo.sdk.common.UiError).
package com.sina.weibo.sdk.common;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "UiError(" + errorCode + ", " + errorMessage + ")";
    }
}
