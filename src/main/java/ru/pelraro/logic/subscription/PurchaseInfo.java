package ru.pelraro.logic.subscription;

/**
 * A purchase the store reports: which product, and when it was bought (ms since the epoch).
 */
public class PurchaseInfo {

    private final String productId;
    private final long purchaseTime;

    public PurchaseInfo(String productId, long purchaseTime) {
        this.productId = productId;
        this.purchaseTime = purchaseTime;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    @Override
    public String toString() {
        return "PurchaseInfo{productId=" + productId + ", purchaseTime=" + purchaseTime + "}";
    }
}
