package com.gf.sdk.behavior;

import com.gf.sdk.bean.SDKConfig;
import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.third.google.GoogleSDK;

public class AccountLogout {
    /**
     * Ends the session: not logged in, Google signed out; the stored accounts stay.
     */
    public static void logout() {
        SDKConfig.getInstance().setLogined(false);
        GoogleSDK.logout();
        EventDispatcher.getInstance().logoutResult(ErrorCode.SUCCESS);
    }
}
