/*
 * Forwards the consent SDK's network-error callback to CmpConsentToolWrapper.handleNetworkError,
 * together with the wrapper and listener captured at construction.
 */
package ru.pelraro.logic.consent;

import net.consentmanager.sdk.common.callbacks.OnNetworkExceptionCallback;

public final class CmpNetworkErrorCallback implements OnNetworkExceptionCallback {
    public final CmpConsentToolWrapper wrapper;
    public final CmpConsentToolWrapper.ConsentEventListener listener;

    public CmpNetworkErrorCallback(CmpConsentToolWrapper wrapper, CmpConsentToolWrapper.ConsentEventListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public final void onErrorOccur(String message) {
        // The SDK's message string is passed on as received.
        CmpConsentToolWrapper.handleNetworkError(this.wrapper, this.listener, message);
    }
}
