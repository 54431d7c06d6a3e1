/*
 * Click listener that forwards the click and its view to the email popup's static onFifthClick for
 * the popup captured here.
 */
package ru.pelraro.ui.popup.email;

import android.view.View;

public final class NewEmailPopupFifthClickListener implements View.OnClickListener {
    public final NewEmailPopup popup;

    public NewEmailPopupFifthClickListener(NewEmailPopup newEmailPopup) {
        this.popup = newEmailPopup;
    }

    @Override
    public final void onClick(View view) {
        NewEmailPopup.onFifthClick(this.popup, view);
    }
}
