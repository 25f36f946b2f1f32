// Stand-in for Google sign-in's client (Google sign-in is not available here): its sign-in intent
// opens the stand-in sign-in screen SignInHubActivity; signOut forgets the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class).putExtra(SignInHubActivity.EXTRA_REQUEST_EMAIL, options.email);
    }

    /**
     * Unlike Play services: no Task is returned, and clearing happens at once.
     */
    public void signOut() {
        GoogleSignIn.store(activity).edit().clear().commit();
    }
}
