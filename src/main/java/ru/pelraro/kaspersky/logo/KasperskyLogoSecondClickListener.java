/*
 * Click listener that passes the captured logo view and the clicked View to the logo view's static
 * onPopupContentClick handler.
 */
package ru.pelraro.kaspersky.logo;

import android.view.View;

public final class KasperskyLogoSecondClickListener implements View.OnClickListener {
    public final KasperskyLogoView logoView;

    public KasperskyLogoSecondClickListener(KasperskyLogoView kasperskyLogoView) {
        this.logoView = kasperskyLogoView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KasperskyLogoView.onPopupContentClick(this.logoView, view);
    }
}
