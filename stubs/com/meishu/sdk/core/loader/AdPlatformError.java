// Stand-in for the Meishu ad SDK's error: a code and a message.
package com.meishu.sdk.core.loader;

public class AdPlatformError {

    private final String message;
    private final int code;

    public AdPlatformError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
