/*
 * Click listener that passes the captured logo view and the clicked View to the logo view's static
 * onInfoButtonClick handler.
 */
package ru.pelraro.kaspersky.logo;

import android.view.View;

public final class KasperskyLogoThirdClickListener implements View.OnClickListener {
    public final KasperskyLogoView logoView;

    public KasperskyLogoThirdClickListener(KasperskyLogoView kasperskyLogoView) {
        this.logoView = kasperskyLogoView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KasperskyLogoView.onInfoButtonClick(this.logoView, view);
    }
}
