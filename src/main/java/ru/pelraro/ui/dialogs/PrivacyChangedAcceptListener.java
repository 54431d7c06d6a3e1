/*
 * Turns a View click into a call to PrivacyAgreementChangedDialog.handleAcceptClick, passing the
 * dialog captured at construction and the clicked view, so the static handler does the work.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class PrivacyChangedAcceptListener implements View.OnClickListener {
    public final PrivacyAgreementChangedDialog dialog;

    public PrivacyChangedAcceptListener(PrivacyAgreementChangedDialog privacyAgreementChangedDialog) {
        this.dialog = privacyAgreementChangedDialog;
    }

    @Override
    public final void onClick(View view) {
        PrivacyAgreementChangedDialog.handleAcceptClick(this.dialog, view);
    }
}
