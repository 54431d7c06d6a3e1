/*
 * Data-manager callback that, when handle receives a DataManager.Call, passes it with the activity
 * and contact captured at construction to BrowseContactAddressBookListener.callContact; it holds
 * no other state.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.addressbook.model.ContactViewState;

public final class BrowseContactCallback implements DataManager.Callback {
    public final Activity activity;
    public final ContactViewState contact;

    public BrowseContactCallback(Activity activity, ContactViewState contactViewState) {
        this.activity = activity;
        this.contact = contactViewState;
    }

    @Override // ru.pelraro.logic.content.DataManager.Callback
    public final void handle(DataManager.Call call) {
        BrowseContactAddressBookListener.callContact(this.activity, this.contact, call);
    }
}
