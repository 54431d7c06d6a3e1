/*
 * Carries the manager, the caller's listener and the activity of a purchaseSubscription call until
 * the SKU details reply arrives, then hands them all to PlayBillingManager.onPurchaseSkuDetails to
 * launch the purchase flow.
 */
package ru.pelraro.logic.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class SubscriptionPurchaseSkuListener implements SkuDetailsResponseListener {

    public final PlayBillingManager manager;
    /**
     * Raw type; it receives the Void success of the launched flow.
     */
    public final BillingManager.BillingListener listener;
    public final Activity activity;

    public SubscriptionPurchaseSkuListener(PlayBillingManager manager,
                                           BillingManager.BillingListener listener,
                                           Activity activity) {
        this.manager = manager;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
        PlayBillingManager.onPurchaseSkuDetails(manager, listener, activity, billingResult, list);
    }
}
