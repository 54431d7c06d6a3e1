/*
 * Toolbar menu listener that hands each selected item to
 * AddressBookFragment.onToolbarMenuItemClick, using the fragment captured at construction, and
 * returns that method's result so the toolbar knows whether the click was handled.
 */
package ru.pelraro.ui.addressbook;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class AddressBookMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final AddressBookFragment fragment;

    public AddressBookMenuItemClickListener(AddressBookFragment addressBookFragment) {
        this.fragment = addressBookFragment;
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return AddressBookFragment.onToolbarMenuItemClick(this.fragment, menuItem);
    }
}
