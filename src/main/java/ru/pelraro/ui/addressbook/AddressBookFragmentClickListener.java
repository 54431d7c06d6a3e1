/*
 * Forwards every click on the view it is attached to, together with that view, to
 * AddressBookFragment.finishOnClick for the fragment captured at construction.
 */
package ru.pelraro.ui.addressbook;

import android.view.View;

public final class AddressBookFragmentClickListener implements View.OnClickListener {
    public final AddressBookFragment fragment;

    public AddressBookFragmentClickListener(AddressBookFragment addressBookFragment) {
        this.fragment = addressBookFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AddressBookFragment.finishOnClick(this.fragment, view);
    }
}
