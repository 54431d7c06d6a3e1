/*
 * Variant of RequestPurchaseInfo that reports an empty purchase list when the
 * "disable_purchased_subscription" preference is true, so the app acts as if no subscription was
 * bought; otherwise it falls back to the real query.
 */
package ru.pelraro.logic.billing;

import android.content.SharedPreferences;

import java.util.ArrayList;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PlayBillingManager", logLevel = Level.D)
class TestingOverrideRequestPurchaseInfo extends RequestPurchaseInfo {

    private final static Log log = Log.getLog(TestingOverrideRequestPurchaseInfo.class);

    private SharedPreferences preferences;

    protected TestingOverrideRequestPurchaseInfo() {
        super(null, null);
    }

    @Override
    public void execute() {
        // Defaults to false, so a missing preference keeps the real query.
        boolean overridePurchases = preferences.getBoolean("disable_purchased_subscription", false);
        if (overridePurchases) {
            log.d("Purchased info was overridden for debugging purposes");
            notifySuccess(new ArrayList<PurchaseInfo>());
        } else {
            super.execute();
        }
    }
}
