package com.gf.sdk.third.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gf.sdk.bean.SDKConfig;
import com.gf.sdk.callback.EventCallback;
import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.utils.Logger;
import com.gf.sdk.utils.Tools;

import java.io.File;
import java.util.Arrays;

/**
 * Static facade over Facebook login, photo sharing through the Facebook app and the Facebook
 * activity page. init must run before login; one share callback is held at a time.
 */
public class FacebookSDK {

    private static final String TAG = "FacebookSDK";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final int SHARE_REQUEST_CODE = 10005;
    private static final CallbackManager mCallbackManager = CallbackManager.Factory.create();
    private static Callback mShareCallback;

    public interface Callback {
        void onSuccess();

        void onFailure(String error);
    }

    public static void init(Context context) {
        FacebookSdk.sdkInitialize(context);
    }

    /**
     * Answers SUCCESS with the Facebook user's id, name and email, or FAIL with empty strings.
     */
    public static void login(Activity activity, final EventCallback callback) {
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Profile profile = Profile.getCurrentProfile();
                Logger.debug(TAG, "Login successful, id:" + result.getAccessToken().getUserId());
                callback.onThirdLoginCallback(ErrorCode.SUCCESS, result.getAccessToken().getUserId(), "Facebook",
                        profile.getName(), profile.getEmail());
            }

            @Override
            public void onCancel() {
                Logger.debug(TAG, "Login cancelled.");
                callback.onThirdLoginCallback(ErrorCode.FAIL, "", "Facebook", "", "");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.error(TAG, "Login failed: " + error.getMessage());
                callback.onThirdLoginCallback(ErrorCode.FAIL, "", "Facebook", "", "");
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    /**
     * Opens the Facebook activity page named by the game config in the browser.
     */
    public static void startFBActivity(Activity activity) {
        Tools.openBrowser(activity, SDKConfig.getInstance().getConfig().getData().getFbActivityUrl());
    }

    /**
     * Sends the image to the Facebook app; the answer comes through onActivityResult (10005).
     */
    public static void sharePhoto(Activity activity, String path, Callback callback) {
        File file = new File(path);
        if (!file.isFile()) {
            callback.onFailure("Image file not found: " + path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .setPackage(FACEBOOK_PACKAGE)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        if (!Tools.canResolveIntent(activity, intent)) {
            callback.onFailure("The Facebook app (" + FACEBOOK_PACKAGE + ") is not installed");
            return;
        }
        mShareCallback = callback;
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }

    /**
     * Handles the share result (10005) and hands any other result to Facebook login.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SHARE_REQUEST_CODE) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Callback callback = mShareCallback;
        mShareCallback = null;
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess();
        } else {
            callback.onFailure("cancelled");
        }
    }
}
