package com.gf.sdk.enums;

/**
 * Result codes of the SDK. The server answers each request with one of these numbers in "code";
 * SnackbarUtil shows the string resource "gf_error_" + the lower-case name.
 */
public enum ErrorCode {
    SUCCESS(0),
    FAIL(1),
    PARAM_ERROR(1001),
    ACCOUNT_NOT_EXIST(1002),
    PASSWORD_ERROR(1003),
    EMAIL_EXISTS(1004),
    VERIFY_CODE_ERROR(1005);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    /**
     * A number that no code has is FAIL.
     */
    public static ErrorCode valueOf(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return FAIL;
    }
}
