/*
 * Turns a View click into a call to PrivacyAgreementChangedDialog.handleDeclineClick, passing the
 * dialog captured at construction and the clicked view, so the static handler does the work.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class PrivacyChangedDeclineListener implements View.OnClickListener {
    public final PrivacyAgreementChangedDialog dialog;

    public PrivacyChangedDeclineListener(PrivacyAgreementChangedDialog privacyAgreementChangedDialog) {
        this.dialog = privacyAgreementChangedDialog;
    }

    @Override
    public final void onClick(View view) {
        PrivacyAgreementChangedDialog.handleDeclineClick(this.dialog, view);
    }
}
