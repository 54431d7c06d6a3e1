/*
 * Adapts the consent SDK's not-opened callback: each time onCMPNotOpened fires, the stored wrapper
 * and listener are passed to CmpConsentToolWrapper.handleNotOpened.
 */
package ru.pelraro.logic.consent;

import net.consentmanager.sdk.common.callbacks.OnCMPNotOpenedCallback;

public final class CmpNotOpenedCallback implements OnCMPNotOpenedCallback {
    public final CmpConsentToolWrapper wrapper;
    public final CmpConsentToolWrapper.ConsentEventListener listener;

    public CmpNotOpenedCallback(CmpConsentToolWrapper wrapper, CmpConsentToolWrapper.ConsentEventListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public final void onCMPNotOpened() {
        CmpConsentToolWrapper.handleNotOpened(this.wrapper, this.listener);
    }
}
