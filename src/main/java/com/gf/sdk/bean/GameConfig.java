package com.gf.sdk.bean;

/**
 * The answer of game/config, read by Gson: {"code":..,"msg":..,"data":{..}}.
 */
public class GameConfig {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean allowShare;
        private boolean fbActivityOpen;
        private String fbActivityUrl;
        private String support_email;
        private String wsDz;

        public boolean isAllowShare() {
            return allowShare;
        }

        public boolean isFbActivityOpen() {
            return fbActivityOpen;
        }

        public String getFbActivityUrl() {
            return fbActivityUrl;
        }

        public String getSupport_email() {
            return support_email;
        }

        public String getWsDz() {
            return wsDz;
        }
    }
}
