/*
 * Keeps a most-recent-first list of up to three logged-in accounts and mirrors it in
 * SharedPreferences. One index file holds a count and the uids under keys "0", "1", and so on.
 * Each account's fields live in a preferences file named after its uid. init loads both lists from
 * storage and must run before any other instance method, because the context and lists are only
 * set there. switchAccount moves or inserts an account at the front and updateAccount rewrites one
 * in place, both committing at once; passwords pass through an AES-GCM key in the Android key
 * store on the way to and from storage.
 */
package com.gf.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.gf.sdk.GFGameApplication;
import com.gf.sdk.bean.GFUser;
import com.gf.sdk.third.AppsFlyerSDK;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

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

    /**
     * Cap on remembered accounts: when a new account switches in while three are stored, the one
     * at the end (index 2) is dropped from both lists and its preferences file is cleared.
     */
    private static final int MAX_RECORDS_COUNT = 3;

    /** Passwords are saved encrypted with this AES key of the device's key store. */
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String PASSWORD_KEY = "gf_user_password";
    private static final String PASSWORD_CIPHER = "AES/GCM/NoPadding";
    /**
     * decryptPassword reads this many leading bytes back as the IV, so it must match the length of
     * the IV the cipher generates in encryptPassword.
     */
    private static final int IV_LENGTH = 12;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AccountUtil instance;
    private Context context;
    /**
     * uidList and userList are parallel: entry i of uidList is the uid of entry i of userList,
     * every change updates both at the same index, and index 0 is the current account.
     */
    private List<GFUser> userList;
    private List<String> uidList;

    private AccountUtil() {
    }

    public static AccountUtil getInstance() {
        if (null == instance) {
            synchronized (AccountUtil.class) {
                if (null == instance) {
                    instance = new AccountUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces both lists with fresh ones rebuilt from storage, so the result reflects
     * only what was committed.
     */
    public void init() {
        context = GFGameApplication.getAppContext();
        uidList = new ArrayList<>(MAX_RECORDS_COUNT);
        userList = new ArrayList<>(MAX_RECORDS_COUNT);
        loadUserList();
    }

    public List<GFUser> getUserList() {
        return userList;
    }

    /**
     * The uid must already be in the list; otherwise indexOf gives -1 and get throws
     * IndexOutOfBoundsException.
     */
    public GFUser getUserBean(String uid) {
        int index = uidList.indexOf(uid);
        return userList.get(index);
    }

    public boolean existAccount() {
        return uidList.size() > 0;
    }

    /**
     * The current account is the front of the list; with no accounts stored get throws, so check
     * existAccount first.
     */
    public GFUser getCurrentUser() {
        return userList.get(0);
    }

    /**
     * An unknown uid yields 0, the same default loadUserBeanFromSP uses for a missing
     * account_type.
     */
    public int getAccountType(String uid) {
        int index = uidList.indexOf(uid);

        if (index < 0) {
            return 0;
        }

        return userList.get(index).getAccountType();
    }

    /**
     * Example: from [A, B, C], switching to new account D removes C from both lists and clears C's
     * file, giving [D, A, B], and reports D to trackFirstLogin; switching to existing B gives [B,
     * A, C]. In both cases the passed object replaces any stored one.
     */
    public void switchAccount(GFUser userBean) {
        String uid = userBean.getUid();
        int index = uidList.indexOf(uid);

        Logger.debug(TAG, "switch account, index = " + index);

        if (-1 == index) {
            if (uidList.size() == MAX_RECORDS_COUNT) {
                // Size equals the cap here, so index MAX_RECORDS_COUNT - 1 is the oldest entry;
                // the uid removed from uidList names the file to clear.
                userList.remove(MAX_RECORDS_COUNT - 1);
                removeUserFromSP(uidList.remove(MAX_RECORDS_COUNT - 1));
            }
            uidList.add(0, uid);
            userList.add(0, userBean);
            AppsFlyerSDK.trackFirstLogin(uid);
        } else {
            // Removing before inserting at 0 keeps the two lists aligned, since both shift the
            // same way.
            uidList.remove(index);
            uidList.add(0, uid);
            userList.remove(index);
            userList.add(0, userBean);
        }

        // The index file is rewritten first, then the account's own file; both use synchronous
        // commits.
        saveUidListToSP();
        saveUserBeanToSP(userBean);
    }

    public void updateAccount(GFUser userBean) {
        String uid = userBean.getUid();
        int index = uidList.indexOf(uid);

        Logger.debug(TAG, "update account, index = " + index);

        // Only accounts already in the list are updated, keeping their position; an unknown uid is
        // logged and nothing is stored.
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

        // Uids are read from keys "0" to "count - 1" in most-recent-first order, as
        // saveUidListToSP writes them; a missing key gives "", and a GFUser is still built for it
        // from defaults.
        for (int i = 0; i < count; i++) {
            String uid = sp.getString(String.valueOf(i), "");
            uidList.add(uid);

            GFUser user = loadUserBeanFromSP(uid);
            userList.add(user);
        }
    }

    /**
     * Missing fields fall back to defaults: uid "-1", email and names "", enabled and bindEmail
     * -1, accountType 0.
     */
    private GFUser loadUserBeanFromSP(String uid) {
        Logger.debug(TAG, "load user from sp");

        GFUser userBean;
        SharedPreferences sp = context.getSharedPreferences(uid, Context.MODE_PRIVATE);
        String strUid = sp.getString(SP_UID, "-1");
        String strEmail = sp.getString(SP_EMAIL, "");
        // An absent password reads as "", which decodes to too few bytes for the IV;
        // decryptPassword then returns "" unchanged.
        String strPassword = decryptPassword(sp.getString(SP_PASSWORD, ""));
        String strThirdUserName = sp.getString(SP_THIRD_USER_NAME, "");
        int enabled = sp.getInt(SP_ENABLED, -1);
        int bindEmail = sp.getInt(SP_BIND_EMAIL, -1);
        int accountType = sp.getInt(SP_ACCOUNT_TYPE, 0);

        userBean = new GFUser(strUid, strEmail, strPassword, strThirdUserName, enabled, bindEmail, accountType);

        return userBean;
    }

    private void saveUserBeanToSP(GFUser userBean) {
        Logger.debug(TAG, "save user to sp");

        // The preferences file is named by the uid, which is how loadUserBeanFromSP and
        // removeUserFromSP find it again.
        SharedPreferences sp = context.getSharedPreferences(userBean.getUid(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_UID, userBean.getUid());
        editor.putString(SP_EMAIL, userBean.getEmail());
        // Stores the Base64 of IV and ciphertext, or "" if the key store failed; a null password
        // becomes null, which SharedPreferences.Editor treats as removing the key.
        editor.putString(SP_PASSWORD, encryptPassword(userBean.getPassword()));
        editor.putString(SP_THIRD_USER_NAME, userBean.getThirdUserName());
        editor.putInt(SP_ENABLED, userBean.getEnabled());
        editor.putInt(SP_BIND_EMAIL, userBean.getBindEmail());
        editor.putInt(SP_ACCOUNT_TYPE, userBean.getAccountType());
        // commit writes synchronously and blocks the calling thread until the file is written.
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
        // Clearing first leaves only "count" and the keys "0" to "count - 1" for the current list.
        editor.clear();

        int count = uidList.size();
        editor.putInt("count", count);

        Logger.debug(TAG, "save uid list to sp, count = " + count);

        for (int i = 0; i < count; i++) {
            editor.putString(String.valueOf(i), uidList.get(i));
        }

        editor.commit();
    }

    /**
     * Returns the same key store AES key on every call, creating it on first use. The key is
     * limited to GCM with no padding, for both encryption and decryption.
     */
    private static SecretKey passwordKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The Android key store takes no stream or password, but load must still be called before
        // it can be queried.
        keyStore.load(null);
        if (keyStore.containsAlias(PASSWORD_KEY)) {
            return (SecretKey) keyStore.getKey(PASSWORD_KEY, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    /**
     * @return the IV and the sealed password in Base64; "" if the key store fails, so the password must be typed again
     */
    private static String encryptPassword(String password) {
        if (null == password) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            // No IV is passed in, so the cipher generates a fresh one for each encryption, read
            // back on the next line.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // The saved layout is the IV followed by the ciphertext with its tag. Example: a
            // 12-byte IV, an 8-byte password and a 16-byte tag give 36 bytes, encoded as 48 Base64
            // characters.
            byte[] saved = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, saved, iv.length, sealed.length);
            return Base64.encodeToString(saved, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            Logger.error(TAG, "encrypt password fail, " + e);
            return "";
        }
    }

    /**
     * @return the password; a value saved before passwords were encrypted is returned as it is
     */
    private static String decryptPassword(String saved) {
        try {
            // The first IV_LENGTH bytes are the IV and the rest is ciphertext checked against a
            // 128-bit tag. Text that is not Base64, fewer than 12 bytes, or a failed tag check all
            // end in the catch.
            byte[] bytes = Base64.decode(saved, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            return saved;
        }
    }
}
