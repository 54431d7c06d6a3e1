/*
 * Tracks the subscriptions billing offers and the one the user holds. loadSubscriptionDetails
 * fills the offer list, and refreshPurchases asks billing for current purchases and fetches
 * details for their product ids; applyPurchases matches purchases to subscriptions by product id
 * and picks the held one. setPurchasedSubscription stores it, mirrors whether one is held in the
 * "has_ads_subscription" preference, and reloads common data when that changes. subscribe buys or
 * switches a subscription and, on success, queues the caller's listener, which
 * BillingPurchaseListener fires once on the next purchase update.
 */
package ru.pelraro.logic.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.billing.BillingManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SubscriptionManagerImpl")
public class SubscriptionManagerImpl implements SubscriptionManager {

	private static final Log log = Log.getLog(SubscriptionManagerImpl.class);

	private Context context;
	private BillingManager billingManager;
	/**
	 * Offer list, refilled in place by fetchSubscriptionDetails; getAvailableSubscriptions hands
	 * out new lists built from it, never this list itself.
	 */
	private List<Subscription> subscriptions;
	/**
	 * Null means no held subscription is known in memory; hasAdsSubscription then falls back to
	 * the stored preference.
	 */
	private PurchasedSubscription purchasedSubscription;
	/**
	 * Filled by SubscribeActionListener and cleared after each onPurchasesReceived, so each queued
	 * listener fires at most once.
	 */
	private List<PurchaseUpdateListener> purchaseUpdateListeners;
	private SharedPreferences preferences;

	private class BillingPurchaseListener implements BillingManager.PurchasesListener {

		SubscriptionManagerImpl manager;

		@Override
		public void onPurchasesReceived(List<PurchaseInfo> purchases) {
			// Matches against the offer list, so a purchase whose product id is not among the
			// loaded offers counts as no subscription and clears the held one.
			manager.applyPurchases(manager.subscriptions, purchases);
			for (PurchaseUpdateListener listener : manager.purchaseUpdateListeners) {
				listener.onPurchaseUpdated();
			}
			manager.purchaseUpdateListeners.clear();
		}

		@Override
		public void onCanceled() {
			log.i("User has closed the payment dialog");
		}

		@Override
		public void onError() {
			log.e("Error was occurred during payment process");
		}
	}

	@Override
	public void subscribe(Activity activity, String subscriptionId, PurchaseUpdateListener purchaseUpdateListener) {
		BillingManager.BillingListener<Void> action = new SubscribeActionListener(this.purchaseUpdateListeners,
				purchaseUpdateListener);
		// With nothing held this is a plain purchase; otherwise the held product id is passed so
		// billing switches from it to the new one.
		if (purchasedSubscription == null) {
			billingManager.purchaseSubscription(activity, subscriptionId, action);
		} else {
			billingManager.changeSubscription(activity, subscriptionId, purchasedSubscription.getProductId(), action);
		}
	}

	/**
	 * Loops keep the order of the subscription list: for offers [A, B] and purchases [B, A] the
	 * result is [A, B]. A product id repeated in either list yields one entry per matching pair.
	 */
	private List<PurchasedSubscription> buildPurchasedSubscriptions(List<Subscription> subscriptions,
			List<PurchaseInfo> purchaseInfos) {
		List<PurchasedSubscription> result = new ArrayList<>();
		for (Subscription subscription : subscriptions) {
			for (PurchaseInfo info : purchaseInfos) {
				addMatchingPurchase(result, subscription, info);
			}
		}
		return result;
	}

	private void addMatchingPurchase(List<PurchasedSubscription> result, Subscription subscription, PurchaseInfo purchaseInfo) {
		// TextUtils.equals also counts two null ids as equal.
		if (TextUtils.equals(subscription.getProductId(), purchaseInfo.getProductId())) {
			result.add(new PurchasedSubscription.Builder()
					.copyFrom(subscription)
					.setPurchaseTime(purchaseInfo.getPurchaseTime())
					.build());
		}
	}

	private List<String> extractProductIds(List<PurchaseInfo> purchaseInfos) {
		List<String> productIds = new ArrayList<>();
		for (PurchaseInfo purchaseInfo : purchaseInfos) {
			productIds.add(purchaseInfo.getProductId());
		}
		return productIds;
	}

	/**
	 * Reached only when purchasedSubscription is non-null, from getAvailableSubscriptions; returns
	 * every offer except the held one.
	 */
	private List<Subscription> getOtherSubscriptions() {
		List<Subscription> available = new ArrayList<>();
		for (Subscription subscription : subscriptions) {
			if (!TextUtils.equals(subscription.getProductId(), purchasedSubscription.getProductId())) {
				available.add(subscription);
			}
		}
		return available;
	}

	@Override
	public boolean hasAdsSubscription() {
		// The in-memory field stays null until purchases are applied; the stored flag, written by
		// setPurchasedSubscription, answers in the meantime.
		return purchasedSubscription != null || preferences.getBoolean("has_ads_subscription", false);
	}

	@Nullable
	@Override
	public PurchasedSubscription getPurchasedSubscription() {
		return purchasedSubscription;
	}

	@Override
	public List<Subscription> getAvailableSubscriptions() {
		// A copy, so callers cannot change the manager's own list.
		return purchasedSubscription == null ? new ArrayList<>(subscriptions) : getOtherSubscriptions();
	}

	public void loadSubscriptionDetails(List<String> productIds) {
		fetchSubscriptionDetails(productIds);
	}

	public void refreshPurchases() {
		queryPurchases();
	}

	private static class SubscribeActionListener implements BillingManager.BillingListener<Void> {

		private final List<PurchaseUpdateListener> purchaseUpdateListeners;
		private final PurchaseUpdateListener listener;

		private SubscribeActionListener(List<PurchaseUpdateListener> purchaseUpdateListeners,
				PurchaseUpdateListener listener) {
			this.purchaseUpdateListeners = purchaseUpdateListeners;
			this.listener = listener;
		}

		@Override
		public void onSuccess(Void result) {
			// The listener is queued only when the billing action reports success; it then waits
			// for onPurchasesReceived to call it.
			purchaseUpdateListeners.add(listener);
		}

		@Override
		public void onError() {
			log.e("Unable to execute subscribe action");
		}
	}

	private void fetchSubscriptionDetails(final List<String> productIds) {
		billingManager.getSubscriptionList(productIds, new BillingManager.BillingListener<List<Subscription>>() {
			@Override
			public void onSuccess(List<Subscription> result) {
				// Clears and refills the existing list instead of replacing the reference, so the
				// list the rest of the manager reads remains the same object.
				subscriptions.clear();
				subscriptions.addAll(result);
			}

			@Override
			public void onError() {
				log.e("Unable to retrieve available subscriptions details");
			}
		});
	}

	private void fetchPurchasedDetails(final List<PurchaseInfo> purchases) {
		billingManager.getSubscriptionList(extractProductIds(purchases), new BillingManager.BillingListener<List<Subscription>>() {
			@Override
			public void onSuccess(List<Subscription> result) {
				// Matches against details fetched for exactly the purchased ids, so every purchase
				// billing describes can match, unlike the offer-list matching in
				// onPurchasesReceived.
				applyPurchases(result, purchases);
			}

			@Override
			public void onError() {
				log.e("Unable to retrieve purchased subscriptions details");
			}
		});
	}

	private void queryPurchases() {
		billingManager.queryPurchases(new BillingManager.BillingListener<List<PurchaseInfo>>() {

			@Override
			public void onSuccess(List<PurchaseInfo> result) {
				// An empty result means nothing is held, so the held subscription is cleared
				// without a details request; on error the current state is kept.
				if (!result.isEmpty()) {
					fetchPurchasedDetails(result);
				} else {
					setPurchasedSubscription(null);
				}
			}

			@Override
			public void onError() {
				log.e("Unable to retrieve purchase info");
			}
		});
	}

	private void setPurchasedSubscription(@Nullable PurchasedSubscription newSubscription) {
		// XOR is true only when presence changes, null to non-null or back; swapping one held
		// subscription for another leaves it false.
		boolean newStatus = (newSubscription != null) ^ (purchasedSubscription != null);
		this.purchasedSubscription = newSubscription;

		// Written on every call, even when presence is unchanged, so the flag always matches the
		// last applied state.
		preferences.edit().putBoolean("has_ads_subscription", newSubscription != null).apply();
		if (newStatus) {
			// Common data is reloaded only when a subscription appears or disappears.
			CommonDataManager.getInstance(context).reloadIfActive();
		}
	}

	private void applyPurchases(List<Subscription> subscriptions, List<PurchaseInfo> purchases) {
		List<PurchasedSubscription> purchasedSubscription = buildPurchasedSubscriptions(subscriptions,
				purchases);
		// Only the first match, in offer-list order, is kept; any others are logged as an error
		// and ignored.
		if (purchasedSubscription.size() > 0) {
			setPurchasedSubscription(purchasedSubscription.get(0));
			if (purchasedSubscription.size() > 1) {
				log.e("User has more than one purchased subscription");
			}
		} else {
			setPurchasedSubscription(null);
		}
	}

}
