/*
 * Checks what happens at start and at init. The install is reported once with a device id fetched
 * from the server, or with "-1" when that fetch is refused. init answers Unity once and keeps the
 * config. Requests reuse Volley's network threads. A refused config makes init fail, and login
 * then opens nothing.
 */
package com.solvitix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NetworkDispatcher;
import com.gf.sdk.bean.SDKConfig;
import com.gf.sdk.ui.GFHomeActivity;
import com.gf.sdk.utils.DeviceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class StartTest extends GameCase {
    @Test
    public void firstLaunchReportsTheInstallOnce() throws Exception {
        List<Map<String, String>> installs = server.requests("game/install");
        List<Map<String, String>> devices = server.requests("user/getAndroidDeviceId");
        // Every device-id request the server recorded is expected to come with one install report,
        // so the two counts match.
        assertEquals(devices.size(), installs.size());
        // The newest install carries a real id, not the fallback "-1".
        assertFalse(installs.get(installs.size() - 1).get("deviceId").equals("-1"));
        assertTrue(DeviceUtil.isLaunched(game));

        relaunch();
        // A relaunch on the same app data adds no install report and only logs "Start.".
        assertEquals(installs.size(), server.requests("game/install").size());
        assertTrue(logged("GFGameApplication", "Start."));
    }

    @Test
    public void withoutDeviceIdTheInstallIsReportedAsMinusOne() throws Exception {
        server.refuse("user/getAndroidDeviceId", 1);
        try {
            // Clearing this preferences file makes the relaunch count as a first launch, so an
            // install is reported again.
            RuntimeEnvironment.getApplication().getSharedPreferences("sp_gf_device_launch", Context.MODE_PRIVATE).edit().clear().commit();
            relaunch();
        } finally {
            server.refuse("user/getAndroidDeviceId", 0);
        }
        List<Map<String, String>> installs = server.requests("game/install");
        // With the device-id request refused, the install report falls back to "-1".
        assertEquals("-1", installs.get(installs.size() - 1).get("deviceId"));
    }

    @Test
    public void initAnswersUnityOnceWithTheConfig() {
        call("{\"MethodName\":\"init\"}");
        assertEquals(List.of("SUCCESS"), unity("initCallback"));
        // The test server's config allows sharing, and init is expected to have stored it.
        assertTrue(SDKConfig.getInstance().getConfig().getData().isAllowShare());

        call("{\"MethodName\":\"init\"}");
        // A second init must not call Unity back again.
        assertEquals(1, unity("initCallback").size());
    }

    @Test
    public void requestsShareTheirNetworkThreads() {
        call("{\"MethodName\":\"init\"}");
        long threads = networkThreads();
        loginAsGuest();
        // Login adds no Volley NetworkDispatcher threads, so the requests share the queue that
        // init made.
        assertEquals(threads, networkThreads());
    }

    private static long networkThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void refusedConfigFailsInitAndLoginDoesNothing() {
        server.refuse("game/config", 1);
        try {
            call("{\"MethodName\":\"init\"}");
        } finally {
            server.refuse("game/config", 0);
        }
        // A refused config is expected to make init answer FAIL.
        assertEquals(List.of("FAIL"), unity("initCallback"));
        call("{\"MethodName\":\"login\"}");
        // After the failed init, login must not open the home screen.
        assertNull(screen(GFHomeActivity.class));
    }
}
