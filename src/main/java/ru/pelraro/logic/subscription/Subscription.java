/*
 * A plain data holder filled only through its Builder, which writes the private fields directly
 * because it is a nested class. The Builder's type parameter lets a subclass builder keep its own
 * type through setter chains.
 */
package ru.pelraro.logic.subscription;

/**
 * A subscription product of the store catalogue (the ad-free subscription): its product id, title,
 * description, formatted price and billing period.
 */
public class Subscription {

    private String productId;
    private String title;
    private String description;
    private String price;
    private SubscriptionPeriod period;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public SubscriptionPeriod getPeriod() {
        return period;
    }

    /**
     * Leaves out the title and description.
     */
    @Override
    public String toString() {
        return "Subscription{productId=" + productId + ", price=" + price + ", period=" + period + "}";
    }

    /**
     * Writes straight into the subscription it was made with; build() returns that instance.
     */
    public static class Builder<B extends Builder<B>> {

        /**
         * build() returns this same object, so setters called after build still change the built
         * subscription, and every build() of one builder returns the same instance.
         */
        private final Subscription subscription;

        public Builder() {
            this(new Subscription());
        }

        /**
         * Lets a subclass builder supply its own Subscription instance to fill.
         */
        protected Builder(Subscription subscription) {
            this.subscription = subscription;
        }

        /**
         * Casts to B so that chained setters return the subclass's type; for example, a builder
         * declared as Builder<SubBuilder> gets SubBuilder back from setPrice.
         */
        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setProductId(String productId) {
            subscription.productId = productId;
            return self();
        }

        public B setTitle(String title) {
            subscription.title = title;
            return self();
        }

        public B setDescription(String description) {
            subscription.description = description;
            return self();
        }

        public B setPrice(String price) {
            subscription.price = price;
            return self();
        }

        public B setPeriod(SubscriptionPeriod period) {
            subscription.period = period;
            return self();
        }

        public Subscription build() {
            return subscription;
        }
    }
}
