package com.gf.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.gf.sdk.behavior.Requests;
import com.gf.sdk.callback.EventCallback;
import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.third.facebook.FacebookSDK;
import com.gf.sdk.third.google.GoogleSDK;
import com.gf.sdk.utils.SnackbarUtil;

/**
 * What every SDK screen shares: progress overlays while GFGameSDK's handler works, and the
 * Facebook and Google logins.
 */
public class GFBaseActivity extends Activity {
    /** Slot of the plain progress; the indexed ones are 0 (sending a code) and 1 (validating it). */
    private static final int PLAIN = 2;

    /**
     * Created lazily, one per slot, and kept on the content view; later toggles only change
     * visibility.
     */
    private final ProgressBar[] progressBars = new ProgressBar[3];

    /**
     * Answer of a third login: logs into the SDK with that account (msg 3).
     */
    private final EventCallback thirdLoginCallback = new EventCallback() {
        @Override
        public void onThirdLoginCallback(ErrorCode errorCode, String id, String type, String name, String email) {
            if (errorCode == ErrorCode.SUCCESS) {
                // Email comes from the provider with an empty password; any type other than
                // "Facebook" is sent as account type 3.
                Requests.reply(3, GFBaseActivity.this, email, "", "Facebook".equals(type) ? 2 : 3, type, id);
            } else {
                SnackbarUtil.showErrorCode(GFBaseActivity.this, errorCode);
            }
        }
    };

    public void showProgress() {
        toggleProgress(PLAIN, true);
    }

    public void dismissProgress() {
        toggleProgress(PLAIN, false);
    }

    /**
     * @param index 0 sending a code, 1 validating it
     */
    public void showProgress(int index) {
        toggleProgress(index, true);
    }

    public void dismissProgress(int index) {
        toggleProgress(index, false);
    }

    private void toggleProgress(int slot, boolean shown) {
        if (progressBars[slot] == null) {
            progressBars[slot] = new ProgressBar(this);
            progressBars[slot].setIndeterminate(true);
            // Added over the screen's own layout, centred by the gravity of its FrameLayout
            // params.
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(progressBars[slot], new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBars[slot].setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the Facebook (2) or Google (3) login; a success logs into the SDK.
     */
    protected void thirdLogin(int accountType) {
        if (accountType == 2) {
            FacebookSDK.login(this, thirdLoginCallback);
        } else {
            GoogleSDK.login(this, thirdLoginCallback);
        }
    }

    /**
     * Google sign-in answers with request code 10000; every other answer is Facebook's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No other result of this activity may use 10000, or it reaches Google sign-in.
        if (requestCode == 10000) {
            GoogleSDK.onActivityResult(requestCode, resultCode, data);
        } else {
            FacebookSDK.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the clicks of the views with these ids to listener.
     */
    protected void listen(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            // Every id must exist in the layout set before this call.
            findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * @return what the EditText with this id holds
     */
    protected String text(int id) {
        // The id must name an EditText on the current layout, or the lookup or the cast throws.
        return ((EditText) findViewById(id)).getText().toString();
    }
}
