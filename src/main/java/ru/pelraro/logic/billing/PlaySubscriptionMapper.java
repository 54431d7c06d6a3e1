/*
 * Converts Play billing objects into the app's subscription models: SkuDetails into Subscription,
 * and purchases into one PurchaseInfo per SKU.
 */
package ru.pelraro.logic.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.logic.subscription.SubscriptionPeriod;

class PlaySubscriptionMapper {

    private Subscription toSubscription(SkuDetails details) {
        return new Subscription.Builder<>()
                .setProductId(details.getSku())
                .setTitle(details.getDescription())
                .setDescription(details.getDescription())
                .setPrice(details.getPrice())
                .setPeriod(toSubscriptionPeriod(details))
                .build();
    }

    private SubscriptionPeriod toSubscriptionPeriod(SkuDetails details) {
        String skuPeriod = details.getSubscriptionPeriod();
        // Matches ISO 8601 period strings exactly; any other value, such as "P2M", falls through
        // to SEASON. A null period would throw NullPointerException from the string switch.
        switch (skuPeriod) {
            case "P1W":
                return SubscriptionPeriod.WEEK;
            case "P1M":
                return SubscriptionPeriod.MONTH;
            case "P3M":
                return SubscriptionPeriod.THREE_MONTHS;
            case "P6M":
                return SubscriptionPeriod.HALF_YEAR;
            case "P1Y":
                return SubscriptionPeriod.YEAR;
        }
        return SubscriptionPeriod.SEASON;
    }

    public List<PurchaseInfo> toPurchaseInfos(List<Purchase> purchaseList) {
        List<PurchaseInfo> purchaseInfoList = new ArrayList<>();
        for (Purchase purchase : purchaseList) {
            // Flattens purchases: a purchase with two SKUs yields two entries that share its
            // purchase time.
            for (String sku : purchase.getSkus()) {
                purchaseInfoList.add(new PurchaseInfo(sku, purchase.getPurchaseTime()));
            }
        }
        return purchaseInfoList;
    }

    public List<Subscription> toSubscriptions(@NonNull List<SkuDetails> skuDetailsList) {
        // Keeps the input order; an empty list gives an empty result.
        List<Subscription> subscriptions = new ArrayList<>(skuDetailsList.size());
        for (SkuDetails details : skuDetailsList) {
            subscriptions.add(toSubscription(details));
        }
        return subscriptions;
    }

}
