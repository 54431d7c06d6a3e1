/*
 * A subscription that also records when it was bought, built by a builder that writes straight
 * into one instance created when the builder is made. copyFrom takes the product fields from an
 * existing subscription, setPurchaseTime adds the time, and build hands back that same instance.
 */
package ru.pelraro.logic.subscription;

public class PurchasedSubscription extends Subscription {

	private long purchaseTime;

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public static class Builder extends Subscription.Builder<Builder> {

		private final PurchasedSubscription subscription;

		public Builder() {
			this(new PurchasedSubscription());
		}

		private Builder(PurchasedSubscription subscription) {
			super(subscription);
			this.subscription = subscription;
		}

		@Override
		public PurchasedSubscription build() {
			return subscription;
		}

		public Builder copyFrom(Subscription subscription) {
			setProductId(subscription.getProductId());
			setDescription(subscription.getDescription());
			setPrice(subscription.getPrice());
			setTitle(subscription.getTitle());
			setPeriod(subscription.getPeriod());
			return this;
		}

		public Builder setPurchaseTime(long purchaseTime) {
			subscription.purchaseTime = purchaseTime;
			return this;
		}
	}

}
