package com.gf.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.gf.sdk.R;
import com.gf.sdk.behavior.Requests;
import com.gf.sdk.behavior.VerifycodeBehavior;

/**
 * A code sent to an email, then either binding that email (extra "type" 1, with a password) or
 * validating the code to reset a forgotten password (type 2, the default).
 */
public class GFForgotPasswordActivity extends GFBaseActivity implements View.OnClickListener {
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gf_forgot_password);
        type = getIntent().getIntExtra("type", VerifycodeBehavior.TYPE_FORGET_PASSWORD);
        boolean bind = type == VerifycodeBehavior.TYPE_BIND_EMAIL;
        setTitle(bind ? R.string.gf_ui_bind_email : R.string.gf_ui_forgot_password);
        // Only binding asks for a password on this screen.
        findViewById(R.id.gf_forgot_new_password).setVisibility(bind ? View.VISIBLE : View.GONE);
        listen(this, R.id.gf_forgot_send_code, R.id.gf_forgot_confirm);
    }

    /**
     * @param state 1 once a code was sent: the code can then be typed and confirmed
     */
    public void changeSendState(int state) {
        // Any state other than 1 disables the code field and confirm, so nothing can be confirmed
        // before a code is sent.
        findViewById(R.id.gf_forgot_code).setEnabled(state == 1);
        findViewById(R.id.gf_forgot_confirm).setEnabled(state == 1);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so confirm uses the email as typed now, even if it changed after
        // sending.
        String email = text(R.id.gf_forgot_email);
        if (v.getId() == R.id.gf_forgot_send_code) {
            // The type goes along as text, so the code is sent for binding or for a reset.
            Requests.reply(11, email, String.valueOf(type), this);
        } else if (type == VerifycodeBehavior.TYPE_BIND_EMAIL) {
            Requests.reply(7, email, text(R.id.gf_forgot_new_password), text(R.id.gf_forgot_code), this);
        } else {
            Requests.reply(13, email, type, text(R.id.gf_forgot_code), this);
        }
    }
}
