/*
 * Wraps the AppsFlyer library to start attribution tracking and send login, purchase and level
 * events. init stores the application context in mContext and starts tracking; every later call
 * passes that context to the library, so init must run first. Each track method fills a fresh map
 * of event parameters, sends it with trackEvent under a library-defined or custom event name, and
 * logs a line.
 */
package com.gf.sdk.third;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.gf.sdk.utils.Logger;
import com.gf.sdk.utils.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerSDK {

    private static final String TAG = "AppsFlyerSDK";
    /**
     * Set only by init; until then it is null and is passed to the library as is.
     */
    private static Context mContext = null;
    private static final String FIRST_LOGIN = "first_login";//首次登入
    private static final String LOYAL_USER = "af_lv10";//超級玩家(等級10)

    /**
     * 初始化
     * @param appsflyerID AppsFlyer dev key
     */
    public static void init(Application application, String appsflyerID) {
        // The application context lives as long as the process, so holding it statically keeps no
        // screen alive; the null passed to init next means no conversion listener is registered.
        mContext = application.getApplicationContext();
        // 初始化 AppsFlyer SDK
        AppsFlyerLib.getInstance().init(appsflyerID, null, mContext);
        // 開啟除錯模式
        AppsFlyerLib.getInstance().setDebugLog(ManifestUtil.ENABLE_DEBUG);
        // 開始追踪
        AppsFlyerLib.getInstance().startTracking(application);
        Logger.info(TAG, "Init successful.");
    }

    /**
     * 首次登入追蹤
     * @param userID 用戶ID
     */
    public static void trackFirstLogin(String userID) {
        // Sent under the custom name first_login; nothing here checks that the login really is the
        // first, so the caller must decide that.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // 設置用戶ID
        eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, userID);
        // 觸發事件
        AppsFlyerLib.getInstance().trackEvent(mContext, FIRST_LOGIN, eventValue);
        Logger.info(TAG, "Track first login successful. userId = " + userID);
    }

    /**
     * 每次登入追蹤
     * @param userID 用戶ID
     */
    public static void trackLogin(String userID) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // 設置用戶ID
        eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, userID);
        // 觸發事件
        AppsFlyerLib.getInstance().trackEvent(mContext, AFInAppEventType.LOGIN, eventValue);
        Logger.info(TAG, "Track login successful. userId = " + userID);
    }

    /**
     * 交易內購買追蹤
     * @param itemID 商品ID
     * @param itemType 商品類型
     * @param currency 幣別
     * @param totalAmount 交易總額
     */
    public static void trackPurchase(String itemID, String itemType, String currency, float totalAmount) {
        // totalAmount is boxed to a Float for the revenue parameter, and the currency code travels
        // alongside it in the same event.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // 設置商品ID
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, itemID);
        // 設置商品類型
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, itemType);
        // 設置幣別
        eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
        // 設置交易總額
        eventValue.put(AFInAppEventParameterName.REVENUE, totalAmount);
        // 觸發事件
        AppsFlyerLib.getInstance().trackEvent(mContext, AFInAppEventType.PURCHASE, eventValue);
        Logger.info(TAG, "Track purchase successful. orderId = " + itemID);
    }

    /**
     * 達成條件的使用者追蹤（等級10)
     * @param userID 用戶ID
     */
    public static void trackLoyalUser(String userID, int level) {
        // 判斷是否達到追蹤條件(等級10)
        if (level != 10) {
            // Only a level of exactly 10 sends the event: calling with every new level sends it
            // once at 10, but a jump from 9 to 11 sends nothing.
            return;
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        // 設置用戶ID
        eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, userID);
        // 觸發事件
        AppsFlyerLib.getInstance().trackEvent(mContext, LOYAL_USER, eventValue);
        Logger.info(TAG, "Track loyal user successful. userId = " + userID);
    }

    /**
     * 取得 AppsFlyer 裝置 ID
     */
    public static String getAppsFlyerDeviceID() {
        // Reads the library's device ID using mContext, so it also depends on init having run.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
    }

}
