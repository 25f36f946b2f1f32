// Stand-in for Google's sign-in screen (Google sign-in is not available here): it signs in at once
// with the device's first Google account (AccountManager, type "com.google") and answers with it;
// with no such account it answers cancelled.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    static final String EXTRA_REQUEST_EMAIL = "request_email";
    static final String EXTRA_ID = "id";
    static final String EXTRA_NAME = "name";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_STATUS = "status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS, GoogleSignIn.SIGN_IN_CANCELLED));
        } else {
            String email = accounts[0].name;
            // Not Google's account id: the email's hash with the sign bit cleared.
            String id = String.valueOf(email.hashCode() & Integer.MAX_VALUE);
            String name = email.split("@")[0];
            if (!getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
                email = null;
            }
            GoogleSignIn.store(this).edit().putString("id", id).putString("name", name).putString("email", email).commit();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_NAME, name).putExtra(EXTRA_EMAIL, email));
        }
        finish();
    }
}
