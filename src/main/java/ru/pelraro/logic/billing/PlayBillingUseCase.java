/*
 * Base for one billing request that holds the client and the caller's listener; subclasses
 * implement execute and report through notifySuccess or notifyError, and the executor calls
 * notifyError directly when the connection fails.
 */
package ru.pelraro.logic.billing;

import com.android.billingclient.api.BillingClient;

abstract class PlayBillingUseCase<T> {

    private final BillingClient billingClient;
    private final BillingManager.BillingListener<T> listener;

    public PlayBillingUseCase(BillingClient billingClient, BillingManager.BillingListener<T> listener) {
        this.billingClient = billingClient;
        this.listener = listener;
    }

    protected BillingClient getBillingClient() {
        return billingClient;
    }

    protected boolean isSuccessCode(int responseCode) {
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    protected void notifySuccess(T data) {
        listener.onSuccess(data);
    }

    public void notifyError() {
        listener.onError();
    }

    public abstract void execute();
}
