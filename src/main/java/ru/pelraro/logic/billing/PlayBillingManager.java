/*
 * Implements BillingManager on top of the Play BillingClient, which it creates with pending
 * purchases enabled and with itself as the purchase-update listener. Subscription and purchase
 * queries become use cases run through BillingUseCaseExecutor, so they wait for a connection.
 * Buying or changing a subscription takes two steps: first the SKU details for the single id are
 * fetched straight from the client, then a listener class calls back into the static
 * onPurchaseSkuDetails or onUpdateSkuDetails, which build the flow parameters and queue a
 * LaunchBillingFlow. Purchase results arrive in onPurchasesUpdated, are sent to MyTracker and then
 * passed to each PurchasesListener in the list.
 */
package ru.pelraro.logic.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PlayBillingManager", logLevel = Level.D)
public class PlayBillingManager implements BillingManager, PurchasesUpdatedListener {


    private final static Log log = Log.getLog(PlayBillingManager.class);

    private final BillingClient billingClient;
    /**
     * Iterated directly in onPurchasesUpdated, so it must not be changed while an update is being
     * delivered.
     */
    private final List<BillingManager.PurchasesListener> listeners;
    private final BillingUseCaseExecutor useCaseExecutor;

    private final Context context;

    /**
     * Shared with RequestSubscriptionList, so the SKU details it fetches are cached for purchase
     * tracking.
     */
    private final MyTrackerPurchaseDelegate myTrackerDelegate;


    public PlayBillingManager(Context context) {
        this.context = context;
        listeners = new ArrayList<>();
        // Passing this as the listener routes every purchase result, including those from launched
        // flows, into onPurchasesUpdated.
        billingClient = BillingClient
                .newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        useCaseExecutor = new BillingUseCaseExecutor(billingClient);
        myTrackerDelegate = new MyTrackerPurchaseDelegate(context);
    }

    /**
     * Static bridge that lets SubscriptionPurchaseSkuListener reach the private launch method; the
     * raw List is treated as a list of SkuDetails.
     */
    public static void onPurchaseSkuDetails(PlayBillingManager manager, BillingManager.BillingListener listener,
            Activity activity, BillingResult billingResult, List skuDetailsList) {
        manager.launchSubscriptionPurchase(listener, activity, billingResult, skuDetailsList);
    }

    public static void onUpdateSkuDetails(PlayBillingManager manager, String oldPurchaseToken,
            BillingManager.BillingListener listener, Activity activity, BillingResult billingResult,
            List skuDetailsList) {
        manager.launchSubscriptionUpdate(oldPurchaseToken, listener, activity, billingResult, skuDetailsList);
    }

    @Override
    public void getSubscriptionList(List<String> skuIds, BillingManager.BillingListener<List<Subscription>> listener) {
        useCaseExecutor.execute(new RequestSubscriptionList(billingClient, listener, skuIds, myTrackerDelegate));
    }

    @Override
    public void queryPurchases(BillingListener<List<PurchaseInfo>> listener) {
        useCaseExecutor.execute(new RequestPurchaseInfo(billingClient, listener));
    }

    @Override
    public void changeSubscription(Activity activity, String newSubscriptionSkuId, String oldPurchaseToken, final BillingListener<Void> listener) {
        // The SKU lookup bypasses the executor; only the later LaunchBillingFlow goes through it.
        querySkuDetails(newSubscriptionSkuId, new SubscriptionUpdateSkuListener(this, oldPurchaseToken, listener, activity));
    }

    @Override
    public void purchaseSubscription(Activity activity, String newSubscriptionSkuId, final BillingListener<Void> listener) {
        querySkuDetails(newSubscriptionSkuId, new SubscriptionPurchaseSkuListener(this, listener, activity));
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        int responseCode = result.getResponseCode();
        log.d("Purchases info was updated (responseCode=" + responseCode + ", purchases=" + purchases + ")");
        // Only an OK code with a non-null list counts as purchases; USER_CANCELED maps to
        // onCanceled, and every other code, or OK with a null list, maps to onError.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            myTrackerDelegate.trackPurchases(purchases);
            List<PurchaseInfo> purchaseInfos = new PlaySubscriptionMapper().toPurchaseInfos(purchases);
            for (BillingManager.PurchasesListener listener : listeners) {
                listener.onPurchasesReceived(purchaseInfos);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            for (BillingManager.PurchasesListener listener : listeners) {
                listener.onCanceled();
            }
        } else {
            for (PurchasesListener listener : listeners) {
                listener.onError();
            }
        }
    }

    /**
     * Wraps the single id into a SUBS-type query; the flow continues in the given listener when
     * the response arrives.
     */
    private void querySkuDetails(String skuId, SkuDetailsResponseListener listener) {
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, listener);
    }

    private void launchSubscriptionUpdate(String oldPurchaseToken, BillingManager.BillingListener purchaseListener, Activity activity, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // When the list is null or empty nothing is launched and purchaseListener gets no
        // callback; only the list is checked, not billingResult.
        if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
            // Only the first entry is used, since the query asked for one SKU.
            SkuDetails skuDetails = skuDetailsList.get(0);
            // Replaces the purchase named by oldPurchaseToken, using DEFERRED proration mode.
            BillingFlowParams.SubscriptionUpdateParams updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(oldPurchaseToken)
                    .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.DEFERRED)
                    .build();
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setSubscriptionUpdateParams(updateParams)
                    .build();
            useCaseExecutor.execute(new LaunchBillingFlow(billingClient, purchaseListener, billingFlowParams, activity));
        }
    }

    private void launchSubscriptionPurchase(BillingManager.BillingListener purchaseListener, Activity activity, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
            // Same as the update path, but without SubscriptionUpdateParams, so this is a plain
            // new purchase.
            SkuDetails skuDetails = skuDetailsList.get(0);
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            useCaseExecutor.execute(new LaunchBillingFlow(billingClient, purchaseListener, billingFlowParams, activity));
        }
    }
}
