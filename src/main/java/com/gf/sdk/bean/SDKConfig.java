package com.gf.sdk.bean;

import com.gf.sdk.behavior.Requests;
import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.http.BaseHttpHelper;
import com.gf.sdk.http.SDKHttpHelper;
import com.gf.sdk.utils.JsonHelper;

/**
 * The SDK's state: the game config from the server, whether init and login are done, and the
 * role and server that the game entered.
 */
public class SDKConfig {
    private static SDKConfig instance;

    private boolean inited;
    private boolean logined;
    private GameConfig config;
    private String roleId;
    private String serverId;

    private SDKConfig() {
    }

    public static synchronized SDKConfig getInstance() {
        if (instance == null) {
            instance = new SDKConfig();
        }
        return instance;
    }

    /**
     * Asks the server for the game config; the answer goes to GFGameSDK's handler as message 2
     * {ErrorCode, response json}.
     */
    public void init() {
        SDKHttpHelper.getGameConfig(Requests.params(), new BaseHttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                Requests.reply(2, JsonHelper.getCode(json), json);
            }

            @Override
            public void onFailure(String err) {
                Requests.reply(2, ErrorCode.FAIL, err);
            }
        });
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public GameConfig getConfig() {
        return config;
    }

    public void setConfig(GameConfig config) {
        this.config = config;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
