/*
 * Sends trackingData calls shaped as Unity sends them. It checks that enterGame reaches the server
 * with the player's ids and that a level-up to 10 shows up in the AppsFlyer log.
 */
package com.solvitix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

public class GameDataTest extends GameCase {
    /**
     * The first %s is TrackingName and the second is Level, inside an escaped JSON string. For
     * example, ("levelup", "10") gives data {"PlayerID":"role7","ServerID":"s2","Level":"10"}.
     */
    private static final String TRACK = "{\"MethodName\":\"trackingData\",\"TrackingName\":\"%s\",\"data\":\"{\\\"PlayerID\\\":\\\"role7\\\",\\\"ServerID\\\":\\\"s2\\\",\\\"Level\\\":\\\"%s\\\"}\"}";

    @Test
    public void enterGameReachesTheServerAndLevelTenIsTracked() {
        String uid = loginAsGuest().split(",")[0];
        call(String.format(TRACK, "enterGame", "3"));
        // The report reaches the server asynchronously, so the test waits for a request carrying
        // this uid.
        until(() -> server.requests("game/enterGame").stream().anyMatch(form -> form.get("uid").equals(uid)));
        Map<String, String> entered = server.requests("game/enterGame").get(server.requests("game/enterGame").size() - 1);
        assertEquals(uid, entered.get("uid"));
        assertEquals("s2", entered.get("serverId"));
        assertEquals("role7", entered.get("roleId"));

        call(String.format(TRACK, "levelup", "9"));
        // Level 9 must not log af_lv10; only the call with level 10 does.
        assertFalse(logged("AppsFlyer", "af_lv10"));
        call(String.format(TRACK, "levelup", "10"));
        assertTrue(logged("AppsFlyer", "af_lv10"));
    }

    @Test
    public void enterGameWithoutLevelSendsNothing() {
        loginAsGuest();
        int entered = server.requests("game/enterGame").size();
        call(String.format(TRACK, "enterGame", ""));
        // An empty Level is expected to log "invoke failed3" and add no enterGame request.
        assertTrue(logged("HRGame", "invoke failed3"));
        assertEquals(entered, server.requests("game/enterGame").size());
    }
}
