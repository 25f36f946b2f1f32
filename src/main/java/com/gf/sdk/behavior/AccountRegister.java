package com.gf.sdk.behavior;

import android.app.Activity;

import com.gf.sdk.http.SDKHttpHelper;

/**
 * Answers message 6 {ErrorCode, response json, activity}; the answer's data holds the new
 * account's email and password.
 */
public class AccountRegister {
    public static void register(String email, String pwd, Activity activity) {
        SDKHttpHelper.register(Requests.params("email", email, "password", pwd),
                Requests.answer(6, true, activity));
    }
}
