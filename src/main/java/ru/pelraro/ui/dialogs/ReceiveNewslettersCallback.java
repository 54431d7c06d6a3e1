/*
 * Receives a DataManager.Call and hands it to the static ReceiveNewslettersAccessEvent.handleCall,
 * together with the event, the CommonDataManager and the string value captured at construction, so
 * the event's logic runs with that fixed state.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

public final class ReceiveNewslettersCallback implements DataManager.Callback {
    public final PrivacyAgreementChangedDialog.ReceiveNewslettersAccessEvent event;
    public final CommonDataManager dataManager;
    /**
     * Passed through unchanged to handleCall on each invocation; this class never reads or changes
     * it.
     */
    public final String value;

    public ReceiveNewslettersCallback(PrivacyAgreementChangedDialog.ReceiveNewslettersAccessEvent receiveNewslettersAccessEvent, CommonDataManager commonDataManager, String value) {
        this.event = receiveNewslettersAccessEvent;
        this.dataManager = commonDataManager;
        this.value = value;
    }

    @Override
    public final void handle(DataManager.Call call) {
        PrivacyAgreementChangedDialog.ReceiveNewslettersAccessEvent.handleCall(this.event, this.dataManager, this.value, call);
    }
}
