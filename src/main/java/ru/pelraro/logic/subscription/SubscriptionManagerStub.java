package ru.pelraro.logic.subscription;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Stand-in for the store's subscription service, registered by SetUpSubscriptions: it answers
 * unpaid. There is no subscription, none is offered, and a purchase flow never completes, so the
 * ad-free check stays in force.
 */
@LogConfig(logLevel = Level.D, logTag = "SubscriptionManagerStub")
public class SubscriptionManagerStub implements SubscriptionManager {

    private static final Log LOG = Log.getLog(SubscriptionManagerStub.class);

    @Override
    public void subscribe(Activity activity, String subscriptionId, PurchaseUpdateListener purchaseUpdateListener) {
        LOG.w("Subscriptions are not available: " + subscriptionId + " was not purchased");
    }

    @Override
    public boolean hasAdsSubscription() {
        return false;
    }

    @Nullable
    @Override
    public PurchasedSubscription getPurchasedSubscription() {
        return null;
    }

    @Override
    public List<Subscription> getAvailableSubscriptions() {
        return Collections.emptyList();
    }
}
