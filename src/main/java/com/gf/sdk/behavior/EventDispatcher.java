package com.gf.sdk.behavior;

import com.gf.sdk.callback.GFGameSDKCallback;
import com.gf.sdk.enums.ErrorCode;

/**
 * Hands the SDK's results to the game's callback; before one is set they go nowhere.
 */
public class EventDispatcher {
    private static EventDispatcher instance;

    private GFGameSDKCallback outerCallback;

    private EventDispatcher() {
    }

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void setOuterCallback(GFGameSDKCallback callback) {
        outerCallback = callback;
    }

    public void initResult(ErrorCode code) {
        if (outerCallback != null) {
            outerCallback.onInitResult(code);
        }
    }

    public void loginResult(ErrorCode code, String uid, String token) {
        if (outerCallback != null) {
            outerCallback.onLoginResult(code, uid, token);
        }
    }

    public void logoutResult(ErrorCode code) {
        if (outerCallback != null) {
            outerCallback.onLogoutResult(code);
        }
    }

    public void purchaseResult(ErrorCode code) {
        if (outerCallback != null) {
            outerCallback.onPurchaseResult(code);
        }
    }

    public void shareResult(ErrorCode code) {
        if (outerCallback != null) {
            outerCallback.onShareResult(code);
        }
    }
}
