/*
 * Receives a URL picked from an OpenUrlSpan and passes it unchanged, together with the stored
 * dialog, to the static PrivacyAgreementChangedDialog.handleUrlSelected.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.util.span.OpenUrlSpan;

public final class PrivacyChangedLinkListener implements OpenUrlSpan.UrlSelectionListener {
    public final PrivacyAgreementChangedDialog dialog;

    public PrivacyChangedLinkListener(PrivacyAgreementChangedDialog privacyAgreementChangedDialog) {
        this.dialog = privacyAgreementChangedDialog;
    }

    @Override
    public final void onUrlSelected(String url) {
        PrivacyAgreementChangedDialog.handleUrlSelected(this.dialog, url);
    }
}
