/*
 * Click handler that sends each click, with the clicked view, to
 * PortalAddressBookFragment.handleSearchIconClick for the fragment it was created with.
 */
package ru.pelraro.ui.addressbook;

import android.view.View;

public final class PortalAddressBookClickListener implements View.OnClickListener {
    public final PortalAddressBookFragment fragment;

    public PortalAddressBookClickListener(PortalAddressBookFragment portalAddressBookFragment) {
        this.fragment = portalAddressBookFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PortalAddressBookFragment.handleSearchIconClick(this.fragment, view);
    }
}
