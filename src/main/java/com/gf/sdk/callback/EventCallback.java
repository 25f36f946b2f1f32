package com.gf.sdk.callback;

import com.gf.sdk.enums.ErrorCode;

/**
 * Answer of a third-party sign-in (Google, Facebook): the account's id, the platform, its name and email.
 */
public interface EventCallback {
    void onThirdLoginCallback(ErrorCode errorCode, String id, String type, String name, String email);
}
