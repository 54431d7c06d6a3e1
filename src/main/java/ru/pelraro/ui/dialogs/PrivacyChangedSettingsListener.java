/*
 * Turns a View click into a call to PrivacyAgreementChangedDialog.handleSettingsClick, passing the
 * dialog captured at construction and the clicked view, so the static handler does the work.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class PrivacyChangedSettingsListener implements View.OnClickListener {
    public final PrivacyAgreementChangedDialog dialog;

    public PrivacyChangedSettingsListener(PrivacyAgreementChangedDialog privacyAgreementChangedDialog) {
        this.dialog = privacyAgreementChangedDialog;
    }

    @Override
    public final void onClick(View view) {
        PrivacyAgreementChangedDialog.handleSettingsClick(this.dialog, view);
    }
}
