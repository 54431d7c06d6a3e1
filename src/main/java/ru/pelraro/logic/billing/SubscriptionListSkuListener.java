/*
 * Forwards a SKU details reply to the RequestSubscriptionList it was created for, through the
 * static onSkuDetailsReceived, so the use case's handling stays private.
 */
package ru.pelraro.logic.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class SubscriptionListSkuListener implements SkuDetailsResponseListener {

    public final RequestSubscriptionList useCase;

    public SubscriptionListSkuListener(RequestSubscriptionList useCase) {
        this.useCase = useCase;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
        RequestSubscriptionList.onSkuDetailsReceived(useCase, billingResult, skuDetailsList);
    }
}
