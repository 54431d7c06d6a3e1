/*
 * Turns a View click into a call to InitialPrivacyAgreementDialog.onAcceptClickStatic, passing the
 * dialog captured at construction and the clicked view, so the static handler does the work.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class InitialPrivacyAcceptListener implements View.OnClickListener {
    public final InitialPrivacyAgreementDialog dialog;

    public InitialPrivacyAcceptListener(InitialPrivacyAgreementDialog initialPrivacyAgreementDialog) {
        this.dialog = initialPrivacyAgreementDialog;
    }

    @Override
    public final void onClick(View view) {
        InitialPrivacyAgreementDialog.onAcceptClickStatic(this.dialog, view);
    }
}
