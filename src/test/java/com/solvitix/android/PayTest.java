/*
 * Runs pay calls through to Unity's payCallback and the local transaction table. A purchase stays
 * in the table until the server accepts its order report. When the report is refused, the row is
 * kept.
 */
package com.solvitix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.InAppBillingService;
import com.gf.sdk.transaction.TransactionDBHelper;

import org.junit.Test;

import java.util.List;

public class PayTest extends GameCase {
    /**
     * The first %s is orderID and the second is productID. The other fields are fixed.
     */
    private static final String PAY = "{\"MethodName\":\"pay\",\"orderID\":\"%s\",\"productID\":\"%s\",\"RoleID\":\"r1\",\"ServerID\":\"s1\",\"ServerName\":\"Asia 1\",\"Extension\":\"\"}";

    @Test
    public void unpaidPurchaseFails() {
        loginAsGuest();
        // No product is registered with sellForTest in this test, and the call is expected to give
        // Unity FAIL.
        call(String.format(PAY, "o-unpaid", "gem_unsold"));
        assertEquals(List.of("FAIL"), unity("payCallback"));
    }

    @Test
    public void purchaseReachesTheServerAndLeavesTheDatabase() {
        InAppBillingService.sellForTest("gem_60", "TWD", 30_000_000L);
        String uid = loginAsGuest().split(",")[0];
        call(String.format(PAY, "o-paid", "gem_60"));
        assertEquals(List.of("SUCCESS"), unity("payCallback"));
        // The row is removed only after the server takes the report, which happens asynchronously,
        // so the test waits for zero rows.
        until(() -> rows() == 0);
        assertTrue(server.requests("order/reportAndroid").stream()
                .anyMatch(order -> order.get("orderId").equals("o-paid") && order.get("uid").equals(uid)));
        assertTrue(logged("AppsFlyer", "af_purchase"));
    }

    @Test
    public void refusedReportKeepsTheRowForTheNextScan() {
        InAppBillingService.sellForTest("gem_60", "TWD", 30_000_000L);
        // The refusal is switched back off with 0 in finally, because the server is static and
        // shared by every test in the class.
        server.refuse("order/reportAndroid", 1);
        try {
            loginAsGuest();
            call(String.format(PAY, "o-refused", "gem_60"));
            until(() -> server.requests("order/reportAndroid").stream().anyMatch(order -> order.get("orderId").equals("o-refused")));
            // One more settle lets the app handle the refused answer before the rows are counted.
            host.settle();
        } finally {
            server.refuse("order/reportAndroid", 0);
        }
        assertEquals(1, rows());
    }

    @Test
    public void emptyProductIdNeverReachesBilling() {
        loginAsGuest();
        game.CallJavaMethod(String.format(PAY, "o-empty", ""));
        // An empty productID must not start any activity for result.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    /**
     * Counts rows through a new helper on the game's context, so it reads what is stored, not SDK
     * state.
     */
    private int rows() {
        return new TransactionDBHelper(game).getAllTransactions().size();
    }
}
