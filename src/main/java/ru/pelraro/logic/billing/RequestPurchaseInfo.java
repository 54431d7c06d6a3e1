/*
 * Use case that reads subscription purchases synchronously from the client and passes them to the
 * listener as PurchaseInfo entries, one per SKU.
 */
package ru.pelraro.logic.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PlayBillingManager", logLevel = Level.D)
class RequestPurchaseInfo extends PlayBillingUseCase<List<PurchaseInfo>> {

    private final static Log log = Log.getLog(RequestPurchaseInfo.class);

    public RequestPurchaseInfo(BillingClient billingClient, BillingManager.BillingListener<List<PurchaseInfo>> listener) {
        super(billingClient, listener);
    }

    @Override
    public void execute() {
        // Runs on whichever thread called execute, either the caller's or the setup callback's;
        // SUBS limits the result to subscriptions.
        Purchase.PurchasesResult purchasesResult = getBillingClient().queryPurchases(BillingClient.SkuType.SUBS);
        log.d("Purchased info was received (responseCode=" + purchasesResult.getResponseCode() + ",  purchases=" + purchasesResult.getPurchasesList() + ")");
        if (isSuccessCode(purchasesResult.getResponseCode())) {
            // The purchase list is read only after an OK code.
            notifySuccess(new PlaySubscriptionMapper().toPurchaseInfos(purchasesResult.getPurchasesList()));
        } else {
            notifyError();
        }
    }
}
