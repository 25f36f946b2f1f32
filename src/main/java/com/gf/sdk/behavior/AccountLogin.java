package com.gf.sdk.behavior;

import android.app.Activity;

import com.gf.sdk.http.SDKHttpHelper;
import com.gf.sdk.utils.DeviceUtil;

/**
 * Logins; each answers message 4 {ErrorCode, response json, login type, activity}.
 * Login types: 0 guest, 1 email, 2 Facebook, 3 Google.
 */
public class AccountLogin {
    public static void guestLogin(Activity activity) {
        SDKHttpHelper.guestLogin(Requests.params("guestId", DeviceUtil.getGuestUniqueID()),
                Requests.answer(4, true, 0, activity));
    }

    public static void login(String email, String pwd, Activity activity) {
        SDKHttpHelper.login(Requests.params("email", email, "password", pwd),
                Requests.answer(4, true, 1, activity));
    }

    /**
     * @param thirdType "Facebook" or "Google"
     * @param openid the account's id on that platform
     */
    public static void thirdLogin(String email, String thirdType, String pwd, String openid, Activity activity) {
        int loginType = "Facebook".equals(thirdType) ? 2 : 3;
        SDKHttpHelper.thirdLogin(Requests.params("email", email, "thirdType", thirdType, "password", pwd, "openid", openid),
                Requests.answer(4, true, loginType, activity));
    }
}
