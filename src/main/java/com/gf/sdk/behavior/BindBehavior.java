package com.gf.sdk.behavior;

import android.app.Activity;

import com.gf.sdk.http.SDKHttpHelper;
import com.gf.sdk.utils.AccountUtil;

/**
 * Binds an email and password to the current (guest) account with the code sent to that email;
 * answers message 8 {ErrorCode, response json, activity, email, password}.
 */
public class BindBehavior {
    public static void bindEmail(String email, String pwd, String verifyCode, Activity activity) {
        String uid = AccountUtil.getInstance().getCurrentUser().getUid();
        SDKHttpHelper.bindEmail(Requests.params("uid", uid, "email", email, "password", pwd, "code", verifyCode),
                Requests.answer(8, true, activity, email, pwd));
    }
}
