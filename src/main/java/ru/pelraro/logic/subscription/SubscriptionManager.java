package ru.pelraro.logic.subscription;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The ad-free subscription: whether the user has one, which one, what else is on offer, and the
 * purchase flow.
 */
public interface SubscriptionManager {

    void subscribe(Activity activity, String subscriptionId, PurchaseUpdateListener purchaseUpdateListener);

    boolean hasAdsSubscription();

    @Nullable
    PurchasedSubscription getPurchasedSubscription();

    List<Subscription> getAvailableSubscriptions();
}
