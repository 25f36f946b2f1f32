/*
 * Parsing helpers for server responses shaped as a JSON object with "code", "msg" and "data"
 * fields. Each helper catches its parse errors, prints the stack trace and returns a fallback
 * instead of throwing. The fallbacks differ: null from decode and the bean readers, "" for
 * strings, -1 for ints, and ErrorCode.FAIL for getCode.
 */
package com.gf.sdk.utils;

import com.gf.sdk.bean.GFUser;
import com.gf.sdk.bean.OrderRecordBean;
import com.gf.sdk.enums.ErrorCode;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * @param result The Json String
     * @return JSONObject
     */
    public static JSONObject decode(String result) {
        JSONObject object = null;
        try {
            object = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public static String GetStringElement(JSONObject object, String key) {
        try {
            // org.json's getString coerces non-string values such as numbers to text; only a
            // missing key or null value falls through to "".
            return object.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static int GetIntElement(JSONObject object, String key) {
        try {
            // getInt accepts numeric strings; a missing or non-numeric value gives -1, which can't
            // be told apart from a real -1.
            return object.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static ErrorCode getCode(String json) {
        ErrorCode code = ErrorCode.FAIL;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any exception, including one from ErrorCode.valueOf, leaves the result at FAIL.
            code = ErrorCode.valueOf(jsonObject.getInt("code"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return code;
    }

    public static String getData(String json) {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            data = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static String getMsg(String json) {
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            msg = jsonObject.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }

    public static GFUser getUserBean(String json) {
        GFUser userBean = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // "data" must be a JSON object; its text is parsed again by Gson into GFUser, matching
            // fields by name.
            userBean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), GFUser.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userBean;
    }

    public static OrderRecordBean getOrderRecordBean(String json) {
        OrderRecordBean orderRecordBean = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            orderRecordBean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), OrderRecordBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderRecordBean;
    }
}
