/*
 * Covers the ways into a session from the home screen: guest, email registration, wrong password,
 * Google, Facebook and a cancelled Google sign-in. Google and Facebook are made to find an account
 * by adding one to Robolectric's AccountManager shadow. A success is checked as a single Unity
 * loginCallback plus the current user that AccountUtil holds. A failure is checked as the message
 * bar's text with no callback at all.
 */
package com.solvitix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.gf.sdk.http.SDKHttpHelper;
import com.gf.sdk.ui.GFHomeActivity;
import com.gf.sdk.utils.AccountUtil;

import org.junit.Test;

import java.util.List;

public class LoginTest extends GameCase {
    @Test
    public void guestLoginGivesUnityTheServersUidAndToken() {
        String login = loginAsGuest();
        // The callback must be digits, a comma, then 32 lowercase hex characters, for example
        // "57,0f3a…". It is passed as the failure message.
        assertTrue(login, login.matches("\\d+,[0-9a-f]{32}"));
        assertEquals(login.split(",")[0], AccountUtil.getInstance().getCurrentUser().getUid());
        // A successful login is expected to put the float circle over the game.
        assertNotNull(circle());
    }

    @Test
    public void newEmailRegistersAndLogsIn() {
        GFHomeActivity home = openHome();
        type(home, "gf_home_email", "new@solvitix.example");
        type(home, "gf_home_password", "secret1");
        click(home, "gf_home_register");
        assertEquals(1, unity("loginCallback").size());
        assertEquals("new@solvitix.example", AccountUtil.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void wrongPasswordShowsItsMessageAndNoLogin() {
        // The account is registered directly with the server, so only the login through the home
        // screen is under test.
        ask(SDKHttpHelper::register, "email", "kim@solvitix.example", "password", "right1");
        GFHomeActivity home = openHome();
        type(home, "gf_home_email", "kim@solvitix.example");
        type(home, "gf_home_password", "wrong1");
        click(home, "gf_home_login");
        assertEquals("Wrong password.", bar(home));
        // List.of() is empty: a refused login must send Unity nothing.
        assertEquals(List.of(), unity("loginCallback"));
    }

    @Test
    public void googleLoginThroughSignIn() {
        // Gives the shadowed AccountManager a "com.google" account for the sign-in to find.
        shadowOf(AccountManager.get(game)).addAccount(new Account("amy@gmail.com", "com.google"));
        click(openHome(), "gf_home_google");
        assertEquals(1, unity("loginCallback").size());
        assertEquals(3, AccountUtil.getInstance().getCurrentUser().getAccountType());
    }

    @Test
    public void facebookLoginThroughItsLoginScreen() {
        // The same as for Google, with an account of type "com.facebook.auth.login".
        shadowOf(AccountManager.get(game)).addAccount(new Account("bo@facebook.example", "com.facebook.auth.login"));
        click(openHome(), "gf_home_facebook");
        assertEquals(1, unity("loginCallback").size());
        assertEquals(2, AccountUtil.getInstance().getCurrentUser().getAccountType());
    }

    @Test
    public void cancelledGoogleSignInShowsAFailure() {
        // No account has been added here, unlike googleLoginThroughSignIn, and the sign-in is
        // expected to end in the failure message.
        GFHomeActivity home = openHome();
        click(home, "gf_home_google");
        assertEquals("Something went wrong. Please try again.", bar(home));
        assertEquals(List.of(), unity("loginCallback"));
    }

    private GFHomeActivity openHome() {
        call("{\"MethodName\":\"init\"}");
        call("{\"MethodName\":\"login\"}");
        return screen(GFHomeActivity.class);
    }
}
