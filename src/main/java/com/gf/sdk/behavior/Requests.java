package com.gf.sdk.behavior;

import android.os.Message;

import com.gf.sdk.GFGameSDK;
import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.http.BaseHttpHelper;
import com.gf.sdk.utils.JsonHelper;
import com.gf.sdk.utils.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * What every request and every answer of the behaviors share.
 */
public class Requests {
    /**
     * @param pairs names and values, one after the other
     * @return the game's ids and the given pairs, as the form of a request
     */
    public static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        map.put("gameId", ManifestUtil.GAME_ID);
        map.put("appId", ManifestUtil.APP_ID);
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    /**
     * Sends message what with the given objects to GFGameSDK's handler.
     */
    public static void reply(int what, Object... objs) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = objs;
        GFGameSDK.getInstance().getHandler().sendMessage(message);
    }

    /**
     * An answer that sends message what {code, [response json,] after...}: the server's code, or
     * FAIL when the server could not be reached.
     */
    public static BaseHttpHelper.HttpCallback answer(final int what, final boolean withJson, final Object... after) {
        return new BaseHttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                send(JsonHelper.getCode(json), json);
            }

            @Override
            public void onFailure(String err) {
                send(ErrorCode.FAIL, err);
            }

            private void send(ErrorCode code, String json) {
                Object[] objs = new Object[after.length + (withJson ? 2 : 1)];
                objs[0] = code;
                if (withJson) {
                    objs[1] = json;
                }
                System.arraycopy(after, 0, objs, objs.length - after.length, after.length);
                reply(what, objs);
            }
        };
    }
}
