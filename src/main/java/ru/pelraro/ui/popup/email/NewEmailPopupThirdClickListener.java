/*
 * Click listener that forwards the click and its view to the email popup's static onThirdClick for
 * the popup captured here.
 */
package ru.pelraro.ui.popup.email;

import android.view.View;

public final class NewEmailPopupThirdClickListener implements View.OnClickListener {
    public final NewEmailPopup popup;

    public NewEmailPopupThirdClickListener(NewEmailPopup newEmailPopup) {
        this.popup = newEmailPopup;
    }

    @Override
    public final void onClick(View view) {
        NewEmailPopup.onThirdClick(this.popup, view);
    }
}
