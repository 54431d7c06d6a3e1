/*
 * Click handler for one contact row. It captures the adapter, the contact and its position when
 * created, and on each click forwards them with the clicked view to
 * AddressBookAdapter.onItemClickListener; it implements the plain click interface.
 */
package ru.pelraro.ui.addressbook;

import android.view.View;

import ru.pelraro.ui.addressbook.model.ContactViewState;

public final class AddressBookContactLongClickListener implements View.OnClickListener {
    public final AddressBookAdapter adapter;
    public final ContactViewState contact;
    public final int position;

    public AddressBookContactLongClickListener(AddressBookAdapter adapter, ContactViewState contact, int position) {
        this.adapter = adapter;
        this.contact = contact;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AddressBookAdapter.onItemClickListener(this.adapter, this.contact, this.position, view);
    }
}
