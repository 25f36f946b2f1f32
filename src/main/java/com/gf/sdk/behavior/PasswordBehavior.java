package com.gf.sdk.behavior;

import android.app.Activity;

import com.gf.sdk.http.SDKHttpHelper;
import com.gf.sdk.utils.AccountUtil;

public class PasswordBehavior {
    /**
     * Answers message 10 {ErrorCode, uid of the current user, new password, activity}.
     */
    public static void changePassword(String email, String oldPw, String newPw, Activity activity) {
        String uid = AccountUtil.getInstance().getCurrentUser().getUid();
        SDKHttpHelper.changePassword(Requests.params("uid", uid, "email", email, "oldPassword", oldPw, "newPassword", newPw),
                Requests.answer(10, false, uid, newPw, activity));
    }

    /**
     * Sets a new password after the emailed code was validated; answers message 16
     * {ErrorCode, email, password, activity}.
     */
    public static void resetPassword(String email, int type, String pwd, Activity activity) {
        SDKHttpHelper.forgetPassword(Requests.params("email", email, "type", String.valueOf(type), "password", pwd),
                Requests.answer(16, false, email, pwd, activity));
    }
}
