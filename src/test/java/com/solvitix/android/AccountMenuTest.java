/*
 * Drives the account menu the way Unity and a player would. Each test sends JSON calls such as
 * init and login, fills and taps views by their resource names, and then checks one of three
 * things: what Unity's loginCallback received, the message bar's text, or the server's answer to a
 * direct login. A loginCallback message is split at its comma, and the first part is compared as
 * the uid.
 */
package com.solvitix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.http.SDKHttpHelper;
import com.gf.sdk.ui.GFAccountMenuActivity;
import com.gf.sdk.ui.GFForgotPasswordActivity;
import com.gf.sdk.ui.GFHomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountMenuTest extends GameCase {
    @Test
    public void storedGuestLogsInAgainFromTheMenu() throws Exception {
        // For a callback like "1234,<token>", split(",")[0] gives the uid "1234".
        String uid = loginAsGuest().split(",")[0];
        // relaunch clears the SDK's static state but keeps the app data, so the guest found below
        // must come from what was saved on the device.
        relaunch();
        call("{\"MethodName\":\"init\"}");
        // With an account already stored, login is expected to open the account menu rather than
        // the home screen.
        call("{\"MethodName\":\"login\"}");
        click(firstAccount(screen(GFAccountMenuActivity.class)));
        assertEquals(uid, unity("loginCallback").get(0).split(",")[0]);
    }

    @Test
    public void guestBindsAnEmailAndThenLogsInByIt() throws Exception {
        String uid = loginAsGuest().split(",")[0];
        // openBind logs in again from the guest's menu, opens the binding screen and has a code
        // sent to this email.
        GFForgotPasswordActivity bind = openBind("lee@solvitix.example");
        type(bind, "gf_forgot_new_password", "bound1");
        // The code is read from the server's record of what it sent, so the test can type the
        // right code without a mailbox.
        type(bind, "gf_forgot_code", server.codeSentTo("lee@solvitix.example", "1"));
        click(bind, "gf_forgot_confirm");
        assertEquals("Email bound to your account.", bar(bind));
        // The guest's preferences file is named after the uid; none of its values may equal the
        // new password "bound1".
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(uid, Context.MODE_PRIVATE).getAll().containsValue("bound1"));

        relaunch();
        call("{\"MethodName\":\"init\"}");
        call("{\"MethodName\":\"login\"}");
        click(firstAccount(screen(GFAccountMenuActivity.class)));
        assertEquals(uid, unity("loginCallback").get(0).split(",")[0]);
        // After binding, the email with the password chosen on the binding screen is expected to
        // log in on its own.
        assertEquals(ErrorCode.SUCCESS, ask(SDKHttpHelper::login, "email", "lee@solvitix.example", "password", "bound1"));
    }

    @Test
    public void wrongBindCodeIsRefused() {
        loginAsGuest();
        GFForgotPasswordActivity bind = openBind("ann@solvitix.example");
        type(bind, "gf_forgot_new_password", "bound1");
        // Picks a code that cannot match: if the server sent "000000", it types "111111";
        // otherwise it types "000000".
        type(bind, "gf_forgot_code", "000000".equals(server.codeSentTo("ann@solvitix.example", "1")) ? "111111" : "000000");
        click(bind, "gf_forgot_confirm");
        assertEquals("Wrong verification code.", bar(bind));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        call("{\"MethodName\":\"init\"}");
        call("{\"MethodName\":\"login\"}");
        GFHomeActivity home = screen(GFHomeActivity.class);
        type(home, "gf_home_email", "max@solvitix.example");
        type(home, "gf_home_password", "old111");
        // Registering from the home screen also logs in, so the next login call opens the menu of
        // this account.
        click(home, "gf_home_register");
        call("{\"MethodName\":\"login\"}");
        GFAccountMenuActivity menu = screen(GFAccountMenuActivity.class);
        type(menu, "gf_menu_old_password", "old111");
        type(menu, "gf_menu_new_password", "new222");
        click(menu, "gf_menu_change_password");
        // After the change, the old password is refused with PASSWORD_ERROR and the new one
        // succeeds.
        assertEquals(ErrorCode.PASSWORD_ERROR, ask(SDKHttpHelper::login, "email", "max@solvitix.example", "password", "old111"));
        assertEquals(ErrorCode.SUCCESS, ask(SDKHttpHelper::login, "email", "max@solvitix.example", "password", "new222"));
    }

    @Test
    public void floatCircleOpensTheMenu() {
        loginAsGuest();
        // circle() returns the first TextView among the game window's decor children. If none is
        // showing, click fails on null.
        click(circle());
        assertNotNull(screen(GFAccountMenuActivity.class));
    }

    /** From the menu of a logged-in guest: the binding screen, with a code sent to the email. */
    private GFForgotPasswordActivity openBind(String email) {
        // The guest is already logged in, so this login call is expected to bring up the account
        // menu.
        call("{\"MethodName\":\"login\"}");
        click(screen(GFAccountMenuActivity.class), "gf_menu_bind_email");
        GFForgotPasswordActivity bind = screen(GFForgotPasswordActivity.class);
        type(bind, "gf_forgot_email", email);
        click(bind, "gf_forgot_send_code");
        return bind;
    }

    /**
     * getChildAt gives null when gf_menu_accounts has no children, and click then throws a
     * NullPointerException.
     */
    private static View firstAccount(GFAccountMenuActivity menu) {
        return ((LinearLayout) view(menu, "gf_menu_accounts")).getChildAt(0);
    }
}
