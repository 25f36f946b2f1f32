/*
 * Tests the forgotten-password flow from the home screen. codeSentTo first registers an email
 * directly with the server and has a code sent to it. Each test then types either the server's
 * recorded code or a code that cannot match, and checks whether the reset screen and Unity's login
 * follow.
 */
package com.solvitix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.http.SDKHttpHelper;
import com.gf.sdk.ui.GFForgotPasswordActivity;
import com.gf.sdk.ui.GFHomeActivity;
import com.gf.sdk.ui.GFResetPasswordActivity;

import org.junit.Test;

public class ForgotPasswordTest extends GameCase {
    @Test
    public void emailedCodeResetsThePasswordAndLogsIn() {
        GFForgotPasswordActivity forgot = codeSentTo("sam@solvitix.example");
        // The code is taken from the server's record of what it mailed, so the test types the
        // right one.
        type(forgot, "gf_forgot_code", server.codeSentTo("sam@solvitix.example", "2"));
        click(forgot, "gf_forgot_confirm");
        GFResetPasswordActivity reset = screen(GFResetPasswordActivity.class);
        type(reset, "gf_reset_password", "fresh2");
        click(reset, "gf_reset_confirm");
        // Confirming the new password is expected to log the player in, which gives exactly one
        // loginCallback.
        assertEquals(1, unity("loginCallback").size());
        assertEquals(ErrorCode.PASSWORD_ERROR, ask(SDKHttpHelper::login, "email", "sam@solvitix.example", "password", "first1"));
        assertEquals(ErrorCode.SUCCESS, ask(SDKHttpHelper::login, "email", "sam@solvitix.example", "password", "fresh2"));
    }

    @Test
    public void wrongCodeIsRefusedAndNoResetOpens() {
        GFForgotPasswordActivity forgot = codeSentTo("pat@solvitix.example");
        // If the sent code is "000000" the test types "111111"; otherwise it types "000000".
        // Either way the code is wrong.
        type(forgot, "gf_forgot_code", "000000".equals(server.codeSentTo("pat@solvitix.example", "2")) ? "111111" : "000000");
        click(forgot, "gf_forgot_confirm");
        assertEquals("Wrong verification code.", bar(forgot));
        // The test expects screen to give null here, because the wrong code must not start the
        // reset screen.
        assertNull(screen(GFResetPasswordActivity.class));
    }

    /** A registered email, and from the home screen its forgotten-password screen with a code sent. */
    private GFForgotPasswordActivity codeSentTo(String email) {
        // The account is made through a direct server call, so only the forgotten-password screens
        // are driven through the UI.
        ask(SDKHttpHelper::register, "email", email, "password", "first1");
        call("{\"MethodName\":\"init\"}");
        call("{\"MethodName\":\"login\"}");
        click(screen(GFHomeActivity.class), "gf_home_forgot");
        GFForgotPasswordActivity forgot = screen(GFForgotPasswordActivity.class);
        type(forgot, "gf_forgot_email", email);
        click(forgot, "gf_forgot_send_code");
        // Checks that sending succeeded before any test types a code.
        assertEquals("A code was sent to your email.", bar(forgot));
        return forgot;
    }
}
