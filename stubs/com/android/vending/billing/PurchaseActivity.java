// Stand-in for Google Play's purchase screen (Google Play is not available here): it answers the buy
// intent at once, with a purchase when the product is on sale, otherwise with item unavailable.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent data = InAppBillingService.buy(request.getStringExtra(InAppBillingService.EXTRA_PRODUCT_ID),
                request.getStringExtra(InAppBillingService.EXTRA_PAYLOAD),
                request.getStringExtra(InAppBillingService.EXTRA_PACKAGE));
        if (data == null) {
            setResult(RESULT_CANCELED, new Intent().putExtra(InAppBillingService.RESPONSE_CODE,
                    InAppBillingService.RESULT_ITEM_UNAVAILABLE));
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
