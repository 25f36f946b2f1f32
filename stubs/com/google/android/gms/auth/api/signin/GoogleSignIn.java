// Stand-in for Google sign-in (Google sign-in is not available here): reads the answer of the
// stand-in sign-in screen and keeps the signed-in account in the app's data.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** Status of a sign-in that the user cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data.getStringExtra(SignInHubActivity.EXTRA_ID);
        if (id == null) {
            return new Task<>(null, new ApiException(data.getIntExtra(SignInHubActivity.EXTRA_STATUS, SIGN_IN_CANCELLED)));
        }
        return new Task<>(new GoogleSignInAccount(id, data.getStringExtra(SignInHubActivity.EXTRA_NAME),
                data.getStringExtra(SignInHubActivity.EXTRA_EMAIL)), null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences sp = store(context);
        return sp.contains("id") ? new GoogleSignInAccount(sp.getString("id", ""), sp.getString("name", ""), sp.getString("email", null)) : null;
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
