package com.solvitix.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gf.sdk.GFGameSDK;
import com.gf.sdk.bean.SDKConfig;
import com.gf.sdk.behavior.EventDispatcher;
import com.gf.sdk.behavior.Requests;
import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.http.BaseHttpHelper;
import com.gf.sdk.third.google.GoogleSDK;
import com.gf.sdk.transaction.DBManager;
import com.gf.sdk.transaction.TransactionHelper;
import com.gf.sdk.ui.GFHomeActivity;
import com.gf.sdk.utils.AccountUtil;
import com.gf.sdk.utils.JsonHelper;
import com.gf.sdk.views.FloatCircleManager;
import com.gf.server.SdkServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

/**
 * A game launched as Android and Unity launch it, against the stand-in server; each test starts
 * on fresh app data with the SDK as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
    /**
     * Started once per class and kept for all its tests, so requests, accounts and config pile up;
     * tests look for their own uid or the last request, and put refusals and config back in
     * finally.
     */
    protected static SdkServer server;
    protected ActivityController<twHR_MainActivity> gameController;
    protected twHR_MainActivity game;
    protected Host host;

    @BeforeClass
    public static void startServer() {
        server = SdkServer.start();
    }

    @Before
    public void launch() throws Exception {
        // Robolectric runs every test in one JVM, so the SDK's static state would otherwise carry
        // the previous test's user and config.
        forgetSdk();
        startGame();
    }

    /**
     * A new launch of the app on the same app data.
     */
    protected void relaunch() throws Exception {
        forgetSdk();
        // Runs the application's startup again, as a new process would, on app data Robolectric
        // resets only between tests.
        RuntimeEnvironment.getApplication().onCreate();
        startGame();
    }

    private void startGame() {
        gameController = Robolectric.buildActivity(twHR_MainActivity.class).setup();
        game = gameController.get();
        host = new Host(game);
        host.settle();
    }

    /** The SDK's singletons and static state, as a new process has them. */
    private static void forgetSdk() throws Exception {
        for (Class<?> c : new Class<?>[]{GFGameSDK.class, SDKConfig.class, AccountUtil.class, EventDispatcher.class,
                TransactionHelper.class, DBManager.class, GoogleSDK.class, FloatCircleManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Finals cannot be set this way and primitives cannot take null, so static numbers
                // and flags keep their values.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Unity's call, then the app runs. */
    protected void call(String json) {
        game.CallJavaMethod(json);
        host.settle();
    }

    /** The messages that Unity got for that method. */
    protected static List<String> unity(String method) {
        List<String> messages = new ArrayList<>();
        // Unity's messages are read back from the UnityPlayer log; the trailing space keeps a
        // method from matching a longer name that starts with it.
        String prefix = "UnitySendMessage tw_HR " + method + " ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits, while the app runs, until the condition holds. */
    protected void until(BooleanSupplier condition) {
        // At most 50 settles, then a failing assertion instead of a hang.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            host.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected <T extends Activity> T screen(Class<T> cls) {
        return host.screen(cls);
    }

    protected static View view(Activity screen, String id) {
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    protected static void type(Activity screen, String id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    protected void click(View view) {
        // performClick gives false when the view has no click listener, so a dead button fails
        // here.
        assertTrue(view.performClick());
        host.settle();
    }

    protected void click(Activity screen, String id) {
        click(view(screen, id));
    }

    /** The text of the message bar that the screen shows last, or null. */
    protected static String bar(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // With no children getChildAt(-1) gives null, so this gives null rather than throwing.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    /** The float circle over the game, or null. */
    protected TextView circle() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TextView) {
                return (TextView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Asks the server directly, as the SDK does, and gives its answer's code. */
    protected ErrorCode ask(BiConsumer<Map<String, String>, BaseHttpHelper.HttpCallback> endpoint, String... pairs) {
        // An array, so the anonymous callback can write it; null means no answer yet.
        final ErrorCode[] code = new ErrorCode[1];
        endpoint.accept(Requests.params(pairs), new BaseHttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                code[0] = JsonHelper.getCode(json);
            }

            @Override
            public void onFailure(String err) {
                code[0] = ErrorCode.FAIL;
            }
        });
        until(() -> code[0] != null);
        return code[0];
    }

    /** init, login, then the home screen's guest login; gives Unity's loginCallback. */
    protected String loginAsGuest() {
        call("{\"MethodName\":\"init\"}");
        call("{\"MethodName\":\"login\"}");
        click(screen(GFHomeActivity.class), "gf_home_guest");
        List<String> logins = unity("loginCallback");
        // The last one, since a login before a relaunch in the same test also logged one.
        return logins.get(logins.size() - 1);
    }
}
