/*
 * Called by a PopupWindow when it is dismissed. It passes the captured TranslateSection to
 * TranslateSection.onPopupDismissed, and the callback supplies no view or dismissal reason.
 */
package ru.pelraro.ui.fragments.mailbox.translate;

import android.widget.PopupWindow;

public final class TranslatePopupDismissListener implements PopupWindow.OnDismissListener {
    public final TranslateSection section;

    public TranslatePopupDismissListener(TranslateSection translateSection) {
        this.section = translateSection;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        TranslateSection.onPopupDismissed(this.section);
    }
}
