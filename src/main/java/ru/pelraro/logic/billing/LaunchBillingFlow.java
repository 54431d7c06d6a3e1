/*
 * Use case that opens the Play purchase screen with prebuilt flow parameters and reports whether
 * the launch was accepted. Success here only means launchBillingFlow returned OK; the purchase
 * outcome itself arrives later through the client's PurchasesUpdatedListener.
 */
package ru.pelraro.logic.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PlayBillingManager", logLevel = Level.D)
class LaunchBillingFlow extends PlayBillingUseCase<Void> {

    private final static Log log = Log.getLog(LaunchBillingFlow.class);

    private final BillingFlowParams billingFlowParams;
    private final Activity activity;

    public LaunchBillingFlow(BillingClient billingClient, BillingManager.BillingListener<Void> listener, BillingFlowParams params, Activity activity) {
        super(billingClient, listener);
        this.billingFlowParams = params;
        this.activity = activity;
    }

    @Override
    public void execute() {
        BillingResult billingResult = getBillingClient().launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        log.d("Billing flow was launched with response code " + responseCode);
        if (isSuccessCode(responseCode)) {
            // The result type is Void, so null is the only success value.
            notifySuccess(null);
        } else {
            notifyError();
        }
    }
}
