package com.gf.sdk.callback;

import com.gf.sdk.enums.ErrorCode;

public interface GFGameSDKCallback {
    void onInitResult(ErrorCode errorCode);

    void onLoginResult(ErrorCode errorCode, String uid, String token);

    void onLogoutResult(ErrorCode errorCode);

    void onPurchaseResult(ErrorCode errorCode);

    void onShareResult(ErrorCode errorCode);
}
