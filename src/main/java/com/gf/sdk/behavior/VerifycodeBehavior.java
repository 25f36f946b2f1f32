package com.gf.sdk.behavior;

import android.app.Activity;

import com.gf.sdk.http.SDKHttpHelper;

/**
 * Codes that the server emails. Types: 1 binding an email, 2 a forgotten password.
 */
public class VerifycodeBehavior {
    public static final int TYPE_BIND_EMAIL = 1;
    public static final int TYPE_FORGET_PASSWORD = 2;

    /**
     * Answers message 12 {ErrorCode, activity}.
     */
    public static void sendEmailCode(String email, String type, Activity activity) {
        SDKHttpHelper.sendEmailCode(Requests.params("email", email, "type", type),
                Requests.answer(12, false, activity));
    }

    /**
     * Answers message 14 {ErrorCode, email, type, activity}.
     */
    public static void validateCode(String email, int type, String code, Activity activity) {
        SDKHttpHelper.validateCode(Requests.params("email", email, "type", String.valueOf(type), "code", code),
                Requests.answer(14, false, email, type, activity));
    }
}
