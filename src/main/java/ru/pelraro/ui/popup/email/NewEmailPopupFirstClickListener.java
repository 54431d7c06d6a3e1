/*
 * Click listener that forwards the click and its view to the email popup's static onFirstClick for
 * the popup captured here.
 */
package ru.pelraro.ui.popup.email;

import android.view.View;

public final class NewEmailPopupFirstClickListener implements View.OnClickListener {
    public final NewEmailPopup popup;

    public NewEmailPopupFirstClickListener(NewEmailPopup newEmailPopup) {
        this.popup = newEmailPopup;
    }

    @Override
    public final void onClick(View view) {
        NewEmailPopup.onFirstClick(this.popup, view);
    }
}
