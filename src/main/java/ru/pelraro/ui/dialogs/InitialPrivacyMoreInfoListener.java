/*
 * Turns a View click into a call to InitialPrivacyAgreementDialog.onNewslettersToggleStatic,
 * passing the dialog captured at construction and the clicked view, so the static handler does the
 * work.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class InitialPrivacyMoreInfoListener implements View.OnClickListener {
    public final InitialPrivacyAgreementDialog dialog;

    public InitialPrivacyMoreInfoListener(InitialPrivacyAgreementDialog initialPrivacyAgreementDialog) {
        this.dialog = initialPrivacyAgreementDialog;
    }

    @Override
    public final void onClick(View view) {
        InitialPrivacyAgreementDialog.onNewslettersToggleStatic(this.dialog, view);
    }
}
