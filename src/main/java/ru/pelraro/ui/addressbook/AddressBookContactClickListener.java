/*
 * Click handler bound to one contact row. It keeps the adapter, the contact and its list position,
 * and on each click passes them with the clicked view to AddressBookAdapter.onCallClickListener.
 */
package ru.pelraro.ui.addressbook;

import android.view.View;

import ru.pelraro.ui.addressbook.model.ContactViewState;

public final class AddressBookContactClickListener implements View.OnClickListener {
    public final AddressBookAdapter adapter;
    public final ContactViewState contact;
    public final int position;

    public AddressBookContactClickListener(AddressBookAdapter adapter, ContactViewState contact, int position) {
        this.adapter = adapter;
        this.contact = contact;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AddressBookAdapter.onCallClickListener(this.adapter, this.contact, this.position, view);
    }
}
