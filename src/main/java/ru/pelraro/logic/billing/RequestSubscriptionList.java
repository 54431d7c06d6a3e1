/*
 * Use case that fetches SkuDetails for a list of subscription ids and returns them as Subscription
 * models. execute starts the asynchronous query; SubscriptionListSkuListener routes the reply back
 * through the static onSkuDetailsReceived to handleSkuDetails, which caches the details in the
 * shared tracker delegate before mapping them.
 */
package ru.pelraro.logic.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PlayBillingManager", logLevel = Level.D)
class RequestSubscriptionList extends PlayBillingUseCase<List<Subscription>> {

    private final static Log log = Log.getLog(RequestSubscriptionList.class);

    private final List<String> skus;

    private final MyTrackerPurchaseDelegate delegate;

    public RequestSubscriptionList(BillingClient billingClient, BillingManager.BillingListener<List<Subscription>> listener, List<String> skus, MyTrackerPurchaseDelegate myTrackerPurchaseDelegate) {
        super(billingClient, listener);
        this.skus = skus;
        this.delegate = myTrackerPurchaseDelegate;
    }

    /**
     * Static entry point for the listener class; the raw list is treated as a list of SkuDetails.
     */
    public static void onSkuDetailsReceived(RequestSubscriptionList useCase, BillingResult billingResult, List skuDetailsList) {
        useCase.handleSkuDetails(billingResult, skuDetailsList);
    }

    @Override
    public void execute() {
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.SUBS).build();
        getBillingClient().querySkuDetailsAsync(skuDetailsParams, new SubscriptionListSkuListener(this));
    }

    private void handleSkuDetails(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        log.d("Sku details was received (responseCode=" + responseCode + ",  skuDetailsList=" + skuDetailsList + ")");
        // A null list counts as an error even with an OK code; an empty list with OK gives an
        // empty success.
        if (isSuccessCode(responseCode) && skuDetailsList != null) {
            // Caching happens before the listener is notified, so a purchase started from that
            // callback can find its details when it is tracked.
            delegate.cacheSkuDetails(skuDetailsList);
            notifySuccess(new PlaySubscriptionMapper().toSubscriptions(skuDetailsList));
        } else {
            notifyError();
        }
    }
}
