package ru.pelraro.ui.addressbook;

import android.app.Activity;

import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.addressbook.model.ContactViewState;

/**
 * Receives address loading results for one contact. The first batch or the final list, whichever
 * arrives first, opens the contact (its first address) once.
 */
public final class AddressesLoadedCallback implements DataManager.LoadAddressesListener {
    public final Activity activity;
    public final ContactViewState contact;
    private boolean shown;

    public AddressesLoadedCallback(Activity activity, ContactViewState contactViewState) {
        this.activity = activity;
        this.contact = contactViewState;
    }

    @Override // ru.pelraro.logic.content.DataManager.LoadAddressesListener
    public void onAddressesLoaded(final List addresses) {
        // Only the first delivery opens the contact; later ones are ignored.
        if (this.shown) {
            return;
        }
        this.shown = true;
        BrowseContactAddressBookListener.showContact(this.activity, this.contact, addresses);
    }

    @Override
    public final void onCompleted(final List addresses) {
        // Runs once loading finishes; shows the contact unless a batch already did.
        if (this.shown) {
            return;
        }
        this.shown = true;
        BrowseContactAddressBookListener.showContact(this.activity, this.contact, addresses);
    }
}
