/*
 * Reports completed purchases to the MyTracker analytics SDK and to the app's own analytics.
 * SkuDetails fetched by the subscription-list request are cached by SKU through cacheSkuDetails.
 * trackPurchase later looks each purchased SKU up in that cache, converts it and the purchase's
 * original JSON into JSONObjects, and sends them with the signature and a behavior name taken from
 * the configuration. A SKU is reported only when both JSON objects could be built, so a purchase
 * whose SKU was never fetched by a list request is skipped.
 */
package ru.pelraro.logic.billing;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.my.tracker.MyTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "MyTrackerPurchaseDelegate", logLevel = Level.D)
public class MyTrackerPurchaseDelegate {

    private final static Log log = Log.getLog(MyTrackerPurchaseDelegate.class);

    /**
     * Keyed by SKU id; a later cacheSkuDetails call replaces entries with the same SKU and keeps
     * all others.
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    private final Context context;
    private final ConfigurationRepository configurationRepository;

    public MyTrackerPurchaseDelegate(Context context) {
        this.context = context;
        configurationRepository = Locator.from(context).locate(ConfigurationRepository.class);
    }

    /**
     * Returns null instead of throwing when the original JSON cannot be parsed, which makes
     * trackPurchase skip the SKU.
     */
    @Nullable
    private JSONObject parseOriginalJson(Purchase purchase) {
        JSONObject purchaseOriginJson;
        try {
            purchaseOriginJson = new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            purchaseOriginJson = null;
            log.e("Unable to parse purchase original json", e);
        }
        return purchaseOriginJson;
    }

    /**
     * Returns null, logging why, when the SKU was never cached or its details cannot be turned
     * into JSON.
     */
    @Nullable
    private JSONObject buildSkuDetailsJson(String sku) {
        JSONObject skuDetailsJson;
        SkuDetails details = skuDetailsMap.get(sku);
        if (details != null) {
            try {
                skuDetailsJson = skuDetailsToJson(details);
            } catch (JSONException e) {
                skuDetailsJson = null;
                log.e("Unable to convert SkuDetails object to json", e);
            }
        } else {
            skuDetailsJson = null;
            log.e("Unable to find sku details");
        }
        return skuDetailsJson;
    }

    private void trackPurchaseResult(Context context, String subscriptionId) {
        log.i("Track purchase event (subscription_id=" + subscriptionId);
        MailAppDependencies.analytics(context).logTrackPurchaseResult(subscriptionId, true);
    }

    /**
     * Built fresh for each SKU; its single behaviorname entry holds the configuration's host
     * value.
     */
    private Map<String, String> buildBehaviorParams() {
        Map<String, String> params = new HashMap<>();
        String behaviorName = configurationRepository.getConfiguration().getHost();
        params.put("behaviorname", behaviorName);
        return params;
    }

    /**
     * The eight base fields are always written; the four trial and introductory fields are added
     * only when non-empty or non-zero, so a plain subscription with no trial yields just the eight
     * base keys.
     */
    private JSONObject skuDetailsToJson(SkuDetails details) throws JSONException {
        final String keyProductId = "productId";
        final String keyType = "type";
        final String keyPrice = "price";
        final String keyPriceAmountMicros = "price_amount_micros";
        final String keyPriceCurrencyCode = "price_currency_code";
        final String keyTitle = "title";
        final String keyDescription = "description";
        final String keySubPeriod = "subscriptionPeriod";
        final String keyFreePeriod = "freeTrialPeriod";
        final String keyIntroductoryPrice = "introductoryPrice";
        final String keyIntroductoryPriceAmountMicros = "introductoryPriceAmountMicros";
        final String keyIntroductoryPriceCycles = "introductoryPriceCycles";

        JSONObject json = new JSONObject()
                .put(keyProductId, details.getSku())
                .put(keyType, details.getType())
                .put(keyPrice, details.getPrice())
                .put(keyPriceAmountMicros, details.getPriceAmountMicros())
                .put(keyPriceCurrencyCode, details.getPriceCurrencyCode())
                .put(keyTitle, details.getTitle())
                .put(keyDescription, details.getDescription())
                .put(keySubPeriod, details.getSubscriptionPeriod());

        if (!TextUtils.isEmpty(details.getFreeTrialPeriod())) {
            json.put(keyFreePeriod, details.getFreeTrialPeriod());
        }

        if (!TextUtils.isEmpty(details.getIntroductoryPrice())) {
            json.put(keyIntroductoryPrice, details.getIntroductoryPrice());
        }

        if (details.getIntroductoryPriceAmountMicros() != 0) {
            json.put(keyIntroductoryPriceAmountMicros, details.getIntroductoryPriceAmountMicros());
        }

        if (details.getIntroductoryPriceCycles() != 0) {
            json.put(keyIntroductoryPriceCycles, details.getIntroductoryPriceCycles());
        }

        return json;
    }

    /**
     * Entries build up across calls; nothing is ever removed.
     */
    public void cacheSkuDetails(List<SkuDetails> detailsList) {
        for (SkuDetails details : detailsList) {
            skuDetailsMap.put(details.getSku(), details);
        }
    }

    public void trackPurchase(Purchase purchase) {
        // A purchase can carry several SKUs; each one is reported separately, with its own tracker
        // event and analytics result.
        for (String sku : purchase.getSkus()) {
            JSONObject skuDetailsJson = buildSkuDetailsJson(sku);
            // Parsed again for each SKU; the same original JSON and signature are sent for every
            // SKU of the purchase.
            JSONObject purchaseOriginJson = parseOriginalJson(purchase);
            String purchaseSignature = purchase.getSignature();
            Map<String, String> behaviorParams = buildBehaviorParams();
            if (skuDetailsJson != null && purchaseOriginJson != null) {
                MyTracker.trackPurchaseEvent(skuDetailsJson, purchaseOriginJson, purchaseSignature, behaviorParams);
                trackPurchaseResult(context, sku);
            }
        }
    }

    /**
     * There is no deduplication, so a purchase passed in twice is reported twice.
     */
    public void trackPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            trackPurchase(purchase);
        }
    }
}
