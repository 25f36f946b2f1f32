package com.gf.sdk.bean;

/**
 * An account: read by Gson from a login answer's "data", or from the stored accounts.
 * accountType: 0 guest, 1 email, 2 Facebook, 3 Google.
 */
public class GFUser {
    private String uid;
    private String token;
    private String email;
    private String password;
    private String thirdUserName;
    private int enabled;
    private int bindEmail;
    private int accountType;

    public GFUser(String uid, String email, String password, String thirdUserName, int enabled, int bindEmail, int accountType) {
        this.uid = uid;
        this.email = email;
        this.password = password;
        this.thirdUserName = thirdUserName;
        this.enabled = enabled;
        this.bindEmail = bindEmail;
        this.accountType = accountType;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getBindEmail() {
        return bindEmail;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
