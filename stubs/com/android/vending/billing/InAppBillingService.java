// Stand-in for Google Play's in-app billing service (version 3 style: the app binds the service, gets
// sku details and a buy intent, the purchase screen answers through onActivityResult, and the app
// consumes the purchase). Google Play is not available here. Nothing is for sale unless a test
// calls sellForTest.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The billing service as one app has bound it; release() unbinds it. The catalogue and the owned
 * purchases belong to the store, so they are shared by every binding.
 */
public class InAppBillingService {

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String PRICE_CURRENCY_CODE = "price_currency_code";
    public static final String PRICE_AMOUNT_MICROS = "price_amount_micros";

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    static final String EXTRA_PRODUCT_ID = "productId";
    static final String EXTRA_PAYLOAD = "developerPayload";
    static final String EXTRA_PACKAGE = "packageName";

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The store's signing key, new for each process. */
    private static final byte[] SIGNING_KEY = new byte[32];
    /** Products on sale: product id -> currency, and product id -> price in micros. */
    private static final Map<String, String> sCurrencies = new HashMap<>();
    private static final Map<String, Long> sPrices = new HashMap<>();
    /** Bought and not yet consumed: purchase token -> product id. */
    private static final Map<String, String> sOwned = new HashMap<>();

    static {
        RANDOM.nextBytes(SIGNING_KEY);
    }

    private Context mContext;

    public InAppBillingService(Context context) {
        mContext = context;
    }

    /**
     * Puts a product on sale; only tests call this.
     */
    public static void sellForTest(String productId, String currency, long priceAmountMicros) {
        sCurrencies.put(productId, currency);
        sPrices.put(productId, priceAmountMicros);
    }

    /**
     * RESPONSE_CODE, and for a product on sale its currency and price in micros.
     */
    public Bundle getSkuDetails(String productId) {
        // Google Play's version 3 getSkuDetails takes a Bundle of product ids and answers
        // DETAILS_LIST, a list of JSON strings. This stub takes one id and puts the fields
        // straight into the Bundle.
        context();
        Bundle details = new Bundle();
        if (!sCurrencies.containsKey(productId)) {
            details.putInt(RESPONSE_CODE, RESULT_ITEM_UNAVAILABLE);
            return details;
        }
        details.putInt(RESPONSE_CODE, RESULT_OK);
        details.putString(PRICE_CURRENCY_CODE, sCurrencies.get(productId));
        details.putLong(PRICE_AMOUNT_MICROS, sPrices.get(productId));
        return details;
    }

    /**
     * The purchase screen for a product; it answers with RESPONSE_CODE and, when bought,
     * INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE.
     */
    public Intent getBuyIntent(String productId, String developerPayload) {
        // Google Play's getBuyIntent answers a Bundle holding a PendingIntent under BUY_INTENT.
        // This stub answers the Intent itself.
        Context context = context();
        return new Intent(context, PurchaseActivity.class)
                .putExtra(EXTRA_PRODUCT_ID, productId)
                .putExtra(EXTRA_PAYLOAD, developerPayload)
                .putExtra(EXTRA_PACKAGE, context.getPackageName());
    }

    /**
     * Uses up an owned purchase; RESULT_ITEM_NOT_OWNED for an unknown or already consumed token.
     */
    public int consumePurchase(String purchaseToken) {
        context();
        return sOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    public void release() {
        mContext = null;
    }

    private Context context() {
        if (mContext == null) {
            throw new IllegalStateException("Billing service is not bound.");
        }
        return mContext;
    }

    /**
     * The purchase screen's answer: null when the product is not on sale, otherwise the data of a
     * new purchase, which is owned until consumed.
     */
    static Intent buy(String productId, String developerPayload, String packageName) {
        if (!sCurrencies.containsKey(productId)) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        String orderId = String.format("GPA.%04d-%04d-%04d-%05d", RANDOM.nextInt(10000),
                RANDOM.nextInt(10000), RANDOM.nextInt(10000), RANDOM.nextInt(100000));
        String purchaseData;
        try {
            purchaseData = new JSONObject()
                    .put("orderId", orderId)
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", token)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sOwned.put(token, productId);
        return new Intent()
                .putExtra(RESPONSE_CODE, RESULT_OK)
                .putExtra(INAPP_PURCHASE_DATA, purchaseData)
                .putExtra(INAPP_DATA_SIGNATURE, sign(purchaseData));
    }

    /** Base64 of the HMAC-SHA256 of the data under the store's key. */
    private static String sign(String data) {
        try {
            // Google Play signs purchase data with SHA1withRSA, and apps check it with their
            // public key. This HMAC under a per-process key cannot be checked that way.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
