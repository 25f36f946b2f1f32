package com.gf.sdk.behavior;

import com.gf.sdk.enums.ErrorCode;
import com.gf.sdk.http.BaseHttpHelper;
import com.gf.sdk.http.SDKHttpHelper;
import com.gf.sdk.transaction.Transaction;
import com.gf.sdk.transaction.UploadCallback;
import com.gf.sdk.utils.JsonHelper;
import com.gf.sdk.utils.Logger;

public class PurchaseBehavior {
    private static final String TAG = "PurchaseBehavior";

    /**
     * Reports a Google Play purchase; callback.onSuccess only when the server accepts it.
     */
    public static void reportPayResult(final Transaction t, final UploadCallback callback) {
        SDKHttpHelper.reportPayResult(Requests.params(
                "src", String.valueOf(t.getSrc()), "appId", t.getAppId(), "gameId", t.getGameId(),
                "uid", t.getUid(), "roleId", t.getRoleId(), "serverId", t.getServerId(),
                "serverName", t.getServerName(), "orderId", t.getOrderId(), "productId", t.getProductId(),
                "orderStatus", String.valueOf(t.getOrderStatus()), "purchaseData", t.getPurchaseData(),
                "dataSignature", t.getDataSignature(), "sign", t.getSign()),
                new BaseHttpHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        ErrorCode code = JsonHelper.getCode(json);
                        Logger.debug(TAG, "Report order " + t.getOrderId() + ", code = " + code);
                        if (code == ErrorCode.SUCCESS) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        Logger.error(TAG, "Report order " + t.getOrderId() + " failed: " + err);
                    }
                });
    }
}
