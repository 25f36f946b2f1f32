/*
 * Routes each button of the login screen to a request. Email login and register send the typed
 * email and password. Guest login sends empty credentials with account type 0. Facebook and Google
 * use the base class's third login as types 2 and 3, and forgot opens the code screen while
 * keeping this one open.
 */
package com.gf.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.gf.sdk.R;
import com.gf.sdk.behavior.Requests;
import com.gf.sdk.utils.ActivityManager;

/**
 * Log in (email, guest, Facebook, Google) or register; opened when no account is stored.
 */
public class GFHomeActivity extends GFBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gf_home);
        listen(this, R.id.gf_home_login, R.id.gf_home_register, R.id.gf_home_guest,
                R.id.gf_home_facebook, R.id.gf_home_google, R.id.gf_home_forgot);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gf_home_login:
                // Account type 1 marks an email login; the fields are sent unchecked.
                Requests.reply(3, this, text(R.id.gf_home_email), text(R.id.gf_home_password), 1);
                break;
            case R.id.gf_home_register:
                Requests.reply(5, text(R.id.gf_home_email), text(R.id.gf_home_password), this);
                break;
            case R.id.gf_home_guest:
                // A guest login sends an empty email and password with account type 0.
                Requests.reply(3, this, "", "", 0);
                break;
            case R.id.gf_home_facebook:
                thirdLogin(2);
                break;
            case R.id.gf_home_google:
                thirdLogin(3);
                break;
            case R.id.gf_home_forgot:
                // Without the extra "type" the screen is for a forgotten password.
                ActivityManager.startActivityNotFinish(this, GFForgotPasswordActivity.class);
                break;
        }
    }
}
