/*
 * Adapts the consent SDK's web-view-closed callback: each time the SDK calls onWebViewClosed, the
 * wrapper and listener given at construction are passed to CmpConsentToolWrapper.handleClosed.
 */
package ru.pelraro.logic.consent;

import net.consentmanager.sdk.common.callbacks.OnCloseCallback;

public final class CmpCloseCallback implements OnCloseCallback {
    public final CmpConsentToolWrapper wrapper;
    public final CmpConsentToolWrapper.ConsentEventListener listener;

    public CmpCloseCallback(CmpConsentToolWrapper wrapper, CmpConsentToolWrapper.ConsentEventListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public final void onWebViewClosed() {
        CmpConsentToolWrapper.handleClosed(this.wrapper, this.listener);
    }
}
