package ru.pelraro.ui.addressbook;

import android.app.Activity;

import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.addressbook.model.ContactViewState;

/**
 * Receives address loading results for one contact. Each batch and the final list open the contact
 * (its first address), as BrowseContactAddressBookListener does.
 */
public final class AddressesLoadedCallback implements DataManager.LoadAddressesListener {
    public final Activity activity;
    public final ContactViewState contact;

    public AddressesLoadedCallback(Activity activity, ContactViewState contactViewState) {
        this.activity = activity;
        this.contact = contactViewState;
    }

    @Override // ru.pelraro.logic.content.DataManager.LoadAddressesListener
    public void onAddressesLoaded(final List addresses) {
        // Each loaded batch is passed on with this listener.
        BrowseContactAddressBookListener.showContact(this.activity, this.contact, addresses);
    }

    @Override
    public final void onCompleted(final List addresses) {
        // Runs once loading finishes and shows the contact with the full address list.
        BrowseContactAddressBookListener.showContact(this.activity, this.contact, addresses);
    }
}
