/*
 * PopupWindow dismiss listener that passes the logo view captured at construction to that view's
 * static onPopupDismissed handler.
 */
package ru.pelraro.kaspersky.logo;

import android.widget.PopupWindow;

public final class KasperskyLogoDismissListener implements PopupWindow.OnDismissListener {
    public final KasperskyLogoView logoView;

    public KasperskyLogoDismissListener(KasperskyLogoView kasperskyLogoView) {
        this.logoView = kasperskyLogoView;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        KasperskyLogoView.onPopupDismissed(this.logoView);
    }
}
