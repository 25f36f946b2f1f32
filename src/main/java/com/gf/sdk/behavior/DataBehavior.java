package com.gf.sdk.behavior;

import android.content.Context;

import com.gf.sdk.GFGameApplication;
import com.gf.sdk.bean.SDKConfig;
import com.gf.sdk.callback.DeviceCallback;
import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.http.BaseHttpHelper;
import com.gf.sdk.http.SDKHttpHelper;
import com.gf.sdk.utils.AccountUtil;
import com.gf.sdk.utils.DeviceInfo;
import com.gf.sdk.utils.DeviceUtil;
import com.gf.sdk.utils.JsonHelper;
import com.gf.sdk.utils.StringUtil;

import org.json.JSONObject;

/**
 * Reports of the device and the game to the server.
 */
public class DataBehavior {
    /**
     * Asks the server for this device's id; an answer without one is a failure.
     */
    public static void requestDeviceId(Context context, final DeviceCallback callback) {
        DeviceInfo info = new DeviceInfo(context);
        SDKHttpHelper.getDeviceID(Requests.params("advertisingId", info.getAdvertisingId(),
                "androidId", info.getAndroidId(), "macAddress", info.getMacAddress(), "serial", info.getSerial(),
                "brand", info.getBrand(), "model", info.getModel(), "osVersion", info.getOsVersion()),
                new BaseHttpHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        ErrorCode code = JsonHelper.getCode(json);
                        String deviceId = "";
                        if (code == ErrorCode.SUCCESS) {
                            JSONObject data = JsonHelper.decode(json).optJSONObject("data");
                            deviceId = data == null ? "" : data.optString("deviceId");
                        }
                        if (StringUtil.isEmpty(deviceId)) {
                            callback.onFailure(code == ErrorCode.SUCCESS ? ErrorCode.FAIL : code);
                        } else {
                            callback.onSuccess(deviceId);
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        callback.onFailure(ErrorCode.FAIL);
                    }
                });
    }

    /**
     * Reports the install; once the server has it, the device counts as launched.
     */
    public static void installReport(String deviceId) {
        SDKHttpHelper.installReport(Requests.params("deviceId", deviceId), new BaseHttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (JsonHelper.getCode(json) == ErrorCode.SUCCESS) {
                    DeviceUtil.setLaunched(GFGameApplication.getAppContext());
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    public static void enterGame(String serverId, String roleId) {
        SDKHttpHelper.enterGame(Requests.params("uid", AccountUtil.getInstance().getCurrentUser().getUid(),
                "serverId", serverId, "roleId", roleId), null);
    }

    /**
     * @param shareType what was shared (1: a screenshot)
     * @param channel where it went: "FB" or "LINE"
     */
    public static void shareReport(int shareType, String channel, String content) {
        SDKConfig config = SDKConfig.getInstance();
        SDKHttpHelper.shareReport(Requests.params("uid", AccountUtil.getInstance().getCurrentUser().getUid(),
                "serverId", config.getServerId(), "roleId", config.getRoleId(),
                "shareType", String.valueOf(shareType), "channel", channel, "content", content), null);
    }
}
