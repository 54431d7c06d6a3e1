/*
 * Receives the consent SDK's request to open its consent activity and passes the status and
 * settings to CmpConsentToolWrapper.handleOpenAction with the stored wrapper. Unlike the other
 * consent callbacks, it holds no listener.
 */
package ru.pelraro.logic.consent;

import net.consentmanager.sdk.common.callbacks.CustomOpenActionCallback;
import net.consentmanager.sdk.consentlayer.model.CMPSettings;
import net.consentmanager.sdk.consentlayer.model.CMPStatus;

public final class CmpOpenActionCallback implements CustomOpenActionCallback {
    public final CmpConsentToolWrapper wrapper;

    public CmpOpenActionCallback(CmpConsentToolWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onOpenCMPConsentToolActivity(CMPStatus status, CMPSettings settings) {
        CmpConsentToolWrapper.handleOpenAction(this.wrapper, status, settings);
    }
}
