/*
 * Click listener that forwards the click and its view to the email popup's static onFourthClick
 * for the popup captured here.
 */
package ru.pelraro.ui.popup.email;

import android.view.View;

public final class NewEmailPopupFourthClickListener implements View.OnClickListener {
    public final NewEmailPopup popup;

    public NewEmailPopupFourthClickListener(NewEmailPopup newEmailPopup) {
        this.popup = newEmailPopup;
    }

    @Override
    public final void onClick(View view) {
        NewEmailPopup.onFourthClick(this.popup, view);
    }
}
