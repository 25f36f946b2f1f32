/*
 * Checks two public calls: startFBActivity, which follows the server config read at init, and
 * contacting customer service, which reports in the message bar when no mail app is present.
 */
package com.solvitix.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gf.sdk.utils.Tools;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PublicCallsTest extends GameCase {
    @Test
    public void facebookActivityOpensOnlyWhenTheConfigSaysSo() throws Exception {
        call("{\"MethodName\":\"init\"}");
        call("{\"MethodName\":\"startFBActivity\"}");
        // With the default config, fbActivityOpen is off, so a toast is shown instead of a page.
        assertEquals("The Facebook event is coming soon.", ShadowToast.getTextOfLatestToast());

        // Set before launch() because the flag is read through init. It is restored in finally
        // because the server is shared.
        server.config.put("fbActivityOpen", true);
        try {
            // launch() clears the SDK's static state and starts a fresh game, so the following
            // init fetches the changed config.
            launch();
            call("{\"MethodName\":\"init\"}");
        } finally {
            server.config.put("fbActivityOpen", false);
        }
        game.CallJavaMethod("{\"MethodName\":\"startFBActivity\"}");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.config.get("fbActivityUrl"), page.getDataString());
    }

    @Test
    public void customerServiceWithoutAMailAppSaysSo() {
        call("{\"MethodName\":\"init\"}");
        Tools.contactCustomerService(game);
        // No app handling mail is registered with Robolectric's package manager, so the message
        // bar is expected to say so.
        assertEquals("No mail app is available.", bar(game));
    }
}
