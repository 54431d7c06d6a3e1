/*
 * Binds one contact and its index to a click listener, so the email popup's static onContactClick
 * learns which entry was clicked, plus the clicked view.
 */
package ru.pelraro.ui.popup.email;

import android.view.View;

public final class ContactClickListener implements View.OnClickListener {
    public final NewEmailPopup popup;
    public final ContactModel contact;
    public final int index;

    public ContactClickListener(NewEmailPopup newEmailPopup, ContactModel contactModel, int index) {
        this.popup = newEmailPopup;
        this.contact = contactModel;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        NewEmailPopup.onContactClick(this.popup, this.contact, this.index, view);
    }
}
