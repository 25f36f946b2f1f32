/*
 * Shows the account menu. onResume rebuilds one button per stored user, tagged with that GFUser,
 * and shows the email-binding entry only for account type 0 and the password group only for type
 * 1. onClick tells user buttons from the fixed entries by that tag. A user of type 2 or more goes
 * through the base class's third login, and any other user is sent as Requests.reply code 3 with
 * the stored email and password. The fixed entries open the home screen and close this one, open
 * the code screen in bind mode, or send code 9 with the current email and both typed passwords.
 */
package com.gf.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gf.sdk.R;
import com.gf.sdk.bean.GFUser;
import com.gf.sdk.behavior.Requests;
import com.gf.sdk.behavior.VerifycodeBehavior;
import com.gf.sdk.utils.AccountUtil;
import com.gf.sdk.utils.ActivityManager;
import com.gf.sdk.utils.StringUtil;

/**
 * The stored accounts (tap one to log in with it), another account, and for the current account:
 * binding an email (guest) or changing the password (email account).
 */
public class GFAccountMenuActivity extends GFBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gf_account_menu);
        listen(this, R.id.gf_menu_another_account, R.id.gf_menu_bind_email, R.id.gf_menu_change_password);
    }

    /**
     * Filled here, so that the menu shows a bound email when the binding screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout accounts = findViewById(R.id.gf_menu_accounts);
        // Cleared first because onResume runs each time the screen comes back, and without this
        // the buttons would be added again.
        accounts.removeAllViews();
        for (GFUser user : AccountUtil.getInstance().getUserList()) {
            Button button = new Button(this);
            button.setAllCaps(false);
            button.setText(label(user));
            button.setTag(user);
            button.setOnClickListener(this);
            accounts.addView(button);
        }
        // getCurrentUser must return a user here. Any type other than 0 or 1 hides both entries.
        int type = AccountUtil.getInstance().getCurrentUser().getAccountType();
        findViewById(R.id.gf_menu_bind_email).setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.gf_menu_password_group).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    private String label(GFUser user) {
        if (!StringUtil.isEmpty(user.getEmail())) {
            return user.getEmail();
        }
        if (!StringUtil.isEmpty(user.getThirdUserName())) {
            return user.getThirdUserName();
        }
        // Falls back from the email to the third-party name, and then to the guest string
        // formatted with the uid.
        return getString(R.string.gf_ui_guest_name, user.getUid());
    }

    @Override
    public void onClick(View v) {
        // Only the user buttons built in onResume carry a GFUser tag, so this check separates them
        // from the fixed entries.
        if (v.getTag() instanceof GFUser) {
            GFUser user = (GFUser) v.getTag();
            int type = user.getAccountType();
            // Type 2 opens the Facebook login and any higher type opens the Google login; types 0
            // and 1 log in directly with the stored credentials.
            if (type >= 2) {
                thirdLogin(type);
            } else {
                Requests.reply(3, this, user.getEmail(), user.getPassword(), type);
            }
            return;
        }
        switch (v.getId()) {
            case R.id.gf_menu_another_account:
                // ActivityManager.startActivity finishes this menu after opening the home screen.
                ActivityManager.startActivity(this, GFHomeActivity.class, new Intent());
                break;
            case R.id.gf_menu_bind_email:
                Intent intent = new Intent(this, GFForgotPasswordActivity.class);
                intent.putExtra("type", VerifycodeBehavior.TYPE_BIND_EMAIL);
                startActivity(intent);
                break;
            case R.id.gf_menu_change_password:
                // Both passwords are sent exactly as typed, with no checks on this screen.
                Requests.reply(9, AccountUtil.getInstance().getCurrentUser().getEmail(),
                        text(R.id.gf_menu_old_password), text(R.id.gf_menu_new_password), this);
                break;
        }
    }
}
