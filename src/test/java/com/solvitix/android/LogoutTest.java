/*
 * Logs a guest out and checks the aftermath: Unity gets SUCCESS, the float circle is removed, pay
 * starts no billing screen, and login opens the account menu.
 */
package com.solvitix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.gf.sdk.ui.GFAccountMenuActivity;

import org.junit.Test;

import java.util.List;

public class LogoutTest extends GameCase {
    @Test
    public void logoutEndsTheSessionAndPayThenSendsNothing() {
        loginAsGuest();
        call("{\"MethodName\":\"logout\"}");
        assertEquals(List.of("SUCCESS"), unity("loginOutCallback"));
        assertNull(circle());

        // Called directly, without settling, since nothing is expected to start.
        game.CallJavaMethod("{\"MethodName\":\"pay\",\"orderID\":\"o-1\",\"productID\":\"gem_60\"}");
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // An account stays stored after logout, so login is expected to open the menu.
        call("{\"MethodName\":\"login\"}");
        assertNotNull(screen(GFAccountMenuActivity.class));
    }
}
