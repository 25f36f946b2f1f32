/*
 * Runs one Google Play purchase for an OrderInfo. pay stores the order and starts the buy intent,
 * and the host activity must forward its result to onActivityResult. A failed or cancelled answer
 * reports FAIL to EventDispatcher. A good answer goes to onPurchased, which builds a Transaction
 * from the order and the purchase JSON, commits it through TransactionHelper, consumes the
 * purchase, reports SUCCESS and tracks the price with AppsFlyer. mOrderInfo is set by pay and read
 * by onPurchased, so pay must come first; onDestroy releases the billing service.
 */
package com.gf.sdk.third.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;
import com.gf.sdk.GFGameApplication;
import com.gf.sdk.behavior.EventDispatcher;
import com.gf.sdk.bean.OrderInfo;
import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.third.AppsFlyerSDK;
import com.gf.sdk.transaction.Transaction;
import com.gf.sdk.transaction.TransactionHelper;
import com.gf.sdk.utils.AccountUtil;
import com.gf.sdk.utils.Logger;
import com.gf.sdk.utils.MD5Util;
import com.gf.sdk.utils.ManifestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Google Play purchase of an order: starts the buy intent and turns the purchase into a
 * Transaction that the scanner reports to the server.
 */
public class GooglePay {

    private static final String TAG = "GooglePay";
    /**
     * The buy intent is started with this request code, and onActivityResult leaves every other
     * code to the caller by returning false.
     */
    public static final int REQUEST_CODE = 10001;

    private final Activity mActivity;
    private final InAppBillingService mService;
    /**
     * Set by pay and read when the answer arrives; a second pay before that answer replaces it.
     */
    private OrderInfo mOrderInfo;

    public GooglePay(Activity activity) {
        mActivity = activity;
        mService = new InAppBillingService(activity);
    }

    /**
     * Opens Google Play's purchase screen; the game's order id goes along as developer payload.
     */
    public void pay(OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
        Intent buyIntent = mService.getBuyIntent(orderInfo.getProductId(), orderInfo.getOrderId());
        mActivity.startActivityForResult(buyIntent, REQUEST_CODE);
    }

    /**
     * @return whether the result was the answer to the buy intent
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // No data means the screen was closed without an answer.
        int responseCode = data == null ? InAppBillingService.RESULT_USER_CANCELED
                : data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_ERROR);
        String purchaseData = data == null ? null : data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
        // All three must hold: the activity returned RESULT_OK, billing answered RESULT_OK and
        // purchase data is present. Otherwise FAIL is reported and the result still counts as
        // handled.
        if (resultCode != Activity.RESULT_OK || responseCode != InAppBillingService.RESULT_OK || purchaseData == null) {
            Logger.error(TAG, "Purchase failed. Response code:" + responseCode);
            EventDispatcher.getInstance().purchaseResult(ErrorCode.FAIL);
            return true;
        }
        // Purchase data that is not JSON, or that lacks purchaseState or purchaseToken, throws
        // JSONException and ends as FAIL in the catch.
        try {
            onPurchased(purchaseData, data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE));
        } catch (JSONException e) {
            Logger.error(TAG, "Purchase failed. Bad purchase data:" + purchaseData);
            EventDispatcher.getInstance().purchaseResult(ErrorCode.FAIL);
        }
        return true;
    }

    public void onDestroy() {
        mService.release();
    }

    private void onPurchased(String purchaseData, String dataSignature) throws JSONException {
        JSONObject purchase = new JSONObject(purchaseData);
        int purchaseState = purchase.getInt("purchaseState");
        String purchaseToken = purchase.getString("purchaseToken");
        String orderId = mOrderInfo.getOrderId();
        String productId = mOrderInfo.getProductId();

        Transaction t = new Transaction();
        t.setSrc(1);
        t.setAppId(ManifestUtil.APP_ID);
        t.setGameId(ManifestUtil.GAME_ID);
        t.setUid(AccountUtil.getInstance().getCurrentUser().getUid());
        t.setRoleId(mOrderInfo.getRoleId());
        t.setServerId(mOrderInfo.getServerId());
        t.setServerName(mOrderInfo.getServerName());
        t.setOrderId(orderId);
        t.setProductId(productId);
        t.setOrderStatus(purchaseState);
        t.setPurchaseData(purchaseData);
        t.setDataSignature(dataSignature);
        // The sign is the MD5 hex of order id, product id, purchase data and the manifest secret
        // key, joined in that order.
        t.setSign(MD5Util.encode(orderId + productId + purchaseData + ManifestUtil.SECRET_KEY));
        // Stored first, so the purchase reaches the server even if the app dies from here on.
        TransactionHelper.getInstance(GFGameApplication.getAppContext()).commit(t);

        // Consuming comes after the commit. A failed consume is only logged, and the purchase is
        // still reported as a success.
        int consumed = mService.consumePurchase(purchaseToken);
        if (consumed != InAppBillingService.RESULT_OK) {
            Logger.error(TAG, "Consume failed. Response code:" + consumed);
        }
        EventDispatcher.getInstance().purchaseResult(ErrorCode.SUCCESS);

        Bundle sku = mService.getSkuDetails(productId);
        // The price in micros divided by one million gives the amount, e.g. 1990000 micros becomes
        // 1.99.
        AppsFlyerSDK.trackPurchase(productId, "inapp", sku.getString(InAppBillingService.PRICE_CURRENCY_CODE),
                sku.getLong(InAppBillingService.PRICE_AMOUNT_MICROS) / 1e6f);
        Logger.info(TAG, "Purchase successful, orderId:" + orderId);
    }
}
