/*
 * Adapts the consent SDK's web-view-opened callback: each time onWebViewOpened fires, the stored
 * wrapper and listener are passed to CmpConsentToolWrapper.handleOpened.
 */
package ru.pelraro.logic.consent;

import net.consentmanager.sdk.common.callbacks.OnOpenCallback;

public final class CmpWebViewOpenCallback implements OnOpenCallback {
    public final CmpConsentToolWrapper wrapper;
    public final CmpConsentToolWrapper.ConsentEventListener listener;

    public CmpWebViewOpenCallback(CmpConsentToolWrapper wrapper, CmpConsentToolWrapper.ConsentEventListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public final void onWebViewOpened() {
        CmpConsentToolWrapper.handleOpened(this.wrapper, this.listener);
    }
}
