/*
 * Click listener that forwards the click and its view to the email popup's static onSecondClick
 * for the popup captured here.
 */
package ru.pelraro.ui.popup.email;

import android.view.View;

public final class NewEmailPopupSecondClickListener implements View.OnClickListener {
    public final NewEmailPopup popup;

    public NewEmailPopupSecondClickListener(NewEmailPopup newEmailPopup) {
        this.popup = newEmailPopup;
    }

    @Override
    public final void onClick(View view) {
        NewEmailPopup.onSecondClick(this.popup, view);
    }
}
