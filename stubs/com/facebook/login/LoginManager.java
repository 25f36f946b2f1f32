// Stand-in for the Facebook SDK's login manager (the Facebook SDK is not available here): it opens
// the stand-in login screen FacebookActivity for a result and, through the CallbackManager, turns
// that result into a LoginResult (and the current Profile) for the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized, call FacebookSdk.sdkInitialize first");
        }
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(FacebookActivity.EXTRA_USER_ID) == null) {
            callback.onError(new FacebookException("Login failed, result code " + resultCode));
        } else {
            String id = data.getStringExtra(FacebookActivity.EXTRA_USER_ID);
            Profile.setCurrentProfile(new Profile(data.getStringExtra(FacebookActivity.EXTRA_NAME),
                    data.getStringExtra(FacebookActivity.EXTRA_EMAIL)));
            // Unlike the Facebook SDK, which on success also makes the new token the current
            // AccessToken and then fetches the Profile, this stub does not set a current token and
            // fills the Profile at once from the login screen's extras.
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN), id)));
        }
        return true;
    }
}
