/*
 * Forwards the consent SDK's error-dialog callback to CmpConsentToolWrapper.handleErrorDialog,
 * together with the wrapper and listener captured at construction.
 */
package ru.pelraro.logic.consent;

import net.consentmanager.sdk.common.callbacks.OnErrorDialogCallback;

public final class CmpErrorDialogCallback implements OnErrorDialogCallback {
    public final CmpConsentToolWrapper wrapper;
    public final CmpConsentToolWrapper.ConsentEventListener listener;

    public CmpErrorDialogCallback(CmpConsentToolWrapper wrapper, CmpConsentToolWrapper.ConsentEventListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public final void onErrorOccur(String message) {
        // The SDK's message string is passed on as received.
        CmpConsentToolWrapper.handleErrorDialog(this.wrapper, this.listener, message);
    }
}
