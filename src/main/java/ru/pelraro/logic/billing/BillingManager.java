/*
 * Declares the billing operations the app needs; each request reports back asynchronously through
 * a BillingListener, with success data or an error.
 */
package ru.pelraro.logic.billing;

import android.app.Activity;

import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.logic.subscription.Subscription;

public interface BillingManager {

    interface BillingListener<T> {

        void onSuccess(T data);

        void onError();
    }

    /**
     * Receives purchase updates that arrive outside a single request; for each update
     * PlayBillingManager calls one of these three, with onCanceled for a user cancellation.
     */
    interface PurchasesListener {

        void onPurchasesReceived(List<PurchaseInfo> purchases);

        void onError();

        void onCanceled();
    }

    void getSubscriptionList(List<String> skuIds, BillingListener<List<Subscription>> listener);

    void queryPurchases(BillingListener<List<PurchaseInfo>> listener);

    /**
     * oldPurchaseToken identifies the purchase being replaced.
     */
    void changeSubscription(Activity activity, String newSubscriptionSkuId, String oldPurchaseToken, BillingListener<Void> listener);

    void purchaseSubscription(Activity activity, String newSubscriptionSkuId, BillingListener<Void> listener);
}
