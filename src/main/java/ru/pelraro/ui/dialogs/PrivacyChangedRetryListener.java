/*
 * Turns a View click into a call to PrivacyAgreementChangedDialog.handleRetryClick, passing the
 * dialog captured at construction and the clicked view to that static handler.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class PrivacyChangedRetryListener implements View.OnClickListener {
    public final PrivacyAgreementChangedDialog dialog;

    public PrivacyChangedRetryListener(PrivacyAgreementChangedDialog privacyAgreementChangedDialog) {
        this.dialog = privacyAgreementChangedDialog;
    }

    @Override
    public final void onClick(View view) {
        PrivacyAgreementChangedDialog.handleRetryClick(this.dialog, view);
    }
}
