/*
 * An address book screen that picks a phone number. It shows SelectPhoneFragment, and when a
 * contact is chosen it returns that contact's first phone with RESULT_OK under extra_phone, then
 * finishes.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import ru.pelraro.ui.addressbook.AddressBookActivity;
import ru.pelraro.ui.addressbook.AddressBookFragment;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.fragments.mailbox.SelectPhoneFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SelectPhoneActivity")
public class SelectPhoneActivity extends AddressBookActivity {
    private static final String EXTRA_PHONE = "extra_phone";

    @Override
    protected AddressBookFragment createFragment() {
        return SelectPhoneFragment.newInstance();
    }

    @Override
    public void onContactSelected(ContactViewState itemSelected, Activity contactsActivity) {
        Intent particularData = new Intent();
        // Takes the first element of the phones collection, and next() throws
        // NoSuchElementException if there is none. The cast throws ClassCastException unless the
        // phone object is Serializable.
        particularData.putExtra(EXTRA_PHONE, (Serializable) itemSelected.getContact().getPhones().iterator().next());
        setResult(Activity.RESULT_OK, particularData);
        finish();
    }
}
