package ru.pelraro.logic.subscription;

/**
 * Told once the purchases have been received again after a subscribe flow.
 */
public interface PurchaseUpdateListener {

    void onPurchaseUpdated();
}
