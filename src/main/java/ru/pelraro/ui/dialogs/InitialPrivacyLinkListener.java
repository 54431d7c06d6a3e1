/*
 * Turns a View click into a call to InitialPrivacyAgreementDialog.onLicenseToggleStatic, passing
 * the dialog captured at construction and the clicked view, so the static handler does the work.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class InitialPrivacyLinkListener implements View.OnClickListener {
    public final InitialPrivacyAgreementDialog dialog;

    public InitialPrivacyLinkListener(InitialPrivacyAgreementDialog initialPrivacyAgreementDialog) {
        this.dialog = initialPrivacyAgreementDialog;
    }

    @Override
    public final void onClick(View view) {
        InitialPrivacyAgreementDialog.onLicenseToggleStatic(this.dialog, view);
    }
}
