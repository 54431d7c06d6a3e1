/*
 * Keeps the state of a changeSubscription call while SKU details are fetched, then passes it to
 * PlayBillingManager.onUpdateSkuDetails, which launches the replacement flow.
 */
package ru.pelraro.logic.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class SubscriptionUpdateSkuListener implements SkuDetailsResponseListener {

    public final PlayBillingManager manager;
    /**
     * Holds the old purchase token from changeSubscription; onUpdateSkuDetails receives it as
     * oldPurchaseToken.
     */
    public final String sku;
    public final BillingManager.BillingListener listener;
    public final Activity activity;

    public SubscriptionUpdateSkuListener(PlayBillingManager manager, String sku,
                                         BillingManager.BillingListener listener,
                                         Activity activity) {
        this.manager = manager;
        this.sku = sku;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
        PlayBillingManager.onUpdateSkuDetails(manager, sku, listener,
                activity, billingResult, list);
    }
}
