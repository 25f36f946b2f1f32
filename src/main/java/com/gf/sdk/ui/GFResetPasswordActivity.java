package com.gf.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.gf.sdk.R;
import com.gf.sdk.behavior.Requests;
import com.gf.sdk.behavior.VerifycodeBehavior;

/**
 * A new password for extra "email", after its code (extra "code": the code's type) was validated.
 */
public class GFResetPasswordActivity extends GFBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gf_reset_password);
        listen(this, R.id.gf_reset_confirm);
    }

    @Override
    public void onClick(View v) {
        // Both extras come from the starting intent; without "code" the type is a forgotten
        // password, and a missing "email" is sent as null.
        Requests.reply(15, getIntent().getStringExtra("email"),
                getIntent().getIntExtra("code", VerifycodeBehavior.TYPE_FORGET_PASSWORD),
                text(R.id.gf_reset_password), this);
    }
}
