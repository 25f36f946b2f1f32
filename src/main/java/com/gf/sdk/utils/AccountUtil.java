package com.gf.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gf.sdk.GFGameApplication;
import com.gf.sdk.bean.GFUser;
import com.gf.sdk.third.AppsFlyerSDK;

import java.util.ArrayList;
import java.util.List;

public class AccountUtil {
    private static final String TAG = "AccountUtil";

    private static final String SP_USER_RECORD = "sp_gf_user_index";
    private static final String SP_UID = "uid";
    private static final String SP_EMAIL = "email";
    private static final String SP_PASSWORD = "password";
    private static final String SP_THIRD_USER_NAME = "third_user_name";
    private static final String SP_ENABLED = "enable";
    private static final String SP_BIND_EMAIL = "bind_email";
    private static final String SP_ACCOUNT_TYPE = "account_type";

    private static final int MAX_RECORDS_COUNT = 3;

    private static volatile AccountUtil instance;
    private Context context;
    private List<GFUser> userList;
    private List<String> uidList;

    private AccountUtil() {
    }

    public static AccountUtil getInstance() {
        if (null == instance) {
            synchronized (AccountUtil.class) {
                instance = new AccountUtil();
            }
        }
        return instance;
    }

    public void init() {
        context = GFGameApplication.getAppContext();
        uidList = new ArrayList<>(MAX_RECORDS_COUNT);
        userList = new ArrayList<>(MAX_RECORDS_COUNT);
        loadUserList();
    }

    public List<GFUser> getUserList() {
        return userList;
    }

    public GFUser getUserBean(String uid) {
        int index = uidList.indexOf(uid);
        return userList.get(index);
    }

    public boolean existAccount() {
        return uidList.size() > 0;
    }

    public GFUser getCurrentUser() {
        return userList.get(0);
    }

    public int getAccountType(String uid) {
        int index = uidList.indexOf(uid);

        if (index < 0) {
            return 0;
        }

        return userList.get(index).getAccountType();
    }

    public void switchAccount(GFUser userBean) {
        String uid = userBean.getUid();
        int index = uidList.indexOf(uid);

        Logger.debug(TAG, "switch account, index = " + index);

        if (-1 == index) {
            if (uidList.size() == MAX_RECORDS_COUNT) {
                userList.remove(MAX_RECORDS_COUNT - 1);
                removeUserFromSP(uidList.remove(MAX_RECORDS_COUNT - 1));
            }
            uidList.add(0, uid);
            userList.add(0, userBean);
            AppsFlyerSDK.trackFirstLogin(uid);
        } else {
            uidList.remove(index);
            uidList.add(0, uid);
            userList.remove(index);
            userList.add(0, userBean);
        }

        saveUidListToSP();
        saveUserBeanToSP(userBean);
    }

    public void updateAccount(GFUser userBean) {
        String uid = userBean.getUid();
        int index = uidList.indexOf(uid);

        Logger.debug(TAG, "update account, index = " + index);

        if (index == -1) {
            Logger.debug(TAG, "update account fail, account not exist");
            return;
        }

        userList.set(index, userBean);
        saveUserBeanToSP(userBean);
    }

    /**
     * load user list from sp
     */
    private void loadUserList() {
        SharedPreferences sp = context.getSharedPreferences(SP_USER_RECORD, Context.MODE_PRIVATE);
        int count = sp.getInt("count", 0);

        Logger.debug(TAG, "load user list, count = " + count);

        for (int i = 0; i < count; i++) {
            String uid = sp.getString(String.valueOf(i), "");
            uidList.add(uid);

            GFUser user = loadUserBeanFormSP(uid);
            userList.add(user);
        }
    }

    private GFUser loadUserBeanFormSP(String uid) {
        Logger.debug(TAG, "load user from sp");

        GFUser userBean;
        SharedPreferences sp = context.getSharedPreferences(uid, Context.MODE_PRIVATE);
        String strUid = sp.getString(SP_UID, "-1");
        String strEmail = sp.getString(SP_EMAIL, "");
        String strPassword = sp.getString(SP_PASSWORD, "");
        String strThirdUserName = sp.getString(SP_THIRD_USER_NAME, "");
        int enabled = sp.getInt(SP_ENABLED, -1);
        int bindEmail = sp.getInt(SP_BIND_EMAIL, -1);
        int accountType = sp.getInt(SP_ACCOUNT_TYPE, 0);

        userBean = new GFUser(strUid, strEmail, strPassword, strThirdUserName, enabled, bindEmail, accountType);

        return userBean;
    }

    private void saveUserBeanToSP(GFUser userBean) {
        Logger.debug(TAG, "save user to sp");

        SharedPreferences sp = context.getSharedPreferences(userBean.getUid(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_UID, userBean.getUid());
        editor.putString(SP_EMAIL, userBean.getEmail());
        editor.putString(SP_PASSWORD, userBean.getPassword());
        editor.putString(SP_THIRD_USER_NAME, userBean.getThirdUserName());
        editor.putInt(SP_ENABLED, userBean.getEnabled());
        editor.putInt(SP_BIND_EMAIL, userBean.getBindEmail());
        editor.putInt(SP_ACCOUNT_TYPE, userBean.getAccountType());
        editor.commit();
    }

    /**
     * remove user info from sp
     *
     * @param uid uid
     */
    private void removeUserFromSP(String uid) {
        SharedPreferences sp = context.getSharedPreferences(uid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.clear();
        editor.commit();
    }

    /**
     * save user uidList to sp
     */
    private void saveUidListToSP() {
        SharedPreferences sp = context.getSharedPreferences(SP_USER_RECORD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();

        int count = uidList.size();
        editor.putInt("count", count);

        Logger.debug(TAG, "save uid list to sp, count = " + count);

        for (int i = 0; i < count; i++) {
            editor.putString(String.valueOf(i), uidList.get(i));
        }

        editor.commit();
    }
}
