// Stand-in for Facebook's login screen (the Facebook SDK is not available here): it signs in at
// once with the device's first Facebook account (AccountManager, type "com.facebook.auth.login")
// and answers with its id, name, email (when asked for) and a new access token; with no such
// account it answers cancelled.
package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String ACCOUNT_TYPE = "com.facebook.auth.login";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_TOKEN = "token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            String email = accounts[0].name;
            // Facebook assigns user ids. Here the id is derived from the email, so it stays the
            // same for an account.
            String id = Long.toString(UUID.nameUUIDFromBytes(email.getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
            ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_USER_ID, id)
                    .putExtra(EXTRA_NAME, email.split("@")[0])
                    .putExtra(EXTRA_EMAIL, permissions != null && permissions.contains("email") ? email : "")
                    .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", "")));
        }
        finish();
    }
}
