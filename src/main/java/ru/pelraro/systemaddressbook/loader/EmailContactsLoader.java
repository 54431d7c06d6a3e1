/*
 * Loads every email data row from the system contacts, ordered by display name, and turns each row
 * with an address into a SystemContact. Each entry carries the contact ID, the display name and
 * the email as its address. ContactsLoader runs the query built from the URI, projection,
 * selection and sort order given here, then calls convertCursor on the resulting cursor.
 */
package ru.pelraro.systemaddressbook.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

import ru.pelraro.systemaddressbook.model.SystemContact;

public class EmailContactsLoader extends ContactsLoader<SystemContact> {

    public EmailContactsLoader(@NonNull Context context) {
        super(context);
    }

    @Override
    protected Collection<SystemContact> convertCursor(Cursor cursor) {
        // Keeps the query's sort order. Every email data row is added as its own entry.
        Collection<SystemContact> systemContacts = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so each must appear in getProjection. A row with an
            // empty address is skipped, even though the selection already excludes such rows.
            final String emailAddress = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
            if (!TextUtils.isEmpty(emailAddress)) {
                final SystemContact systemContact = new SystemContact();
                final long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
                systemContact.setContactId(contactId);
                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
                // A null display name is stored as "" so the entry never holds a null name.
                if (displayName == null) {
                    displayName = "";
                }
                systemContact.setDisplayName(displayName);
                systemContact.setAddress(emailAddress);
                systemContacts.add(systemContact);
            }
        }
        return systemContacts;
    }

    @Override
    protected String[] getProjection() {
        return new String[]{
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.ADDRESS
        };
    }

    @Override
    protected String getSelection() {
        // Excludes rows whose address is NULL, empty or a single hyphen. The literals are written
        // into the SQL, so no selection arguments are passed to the query.
        return ContactsContract.CommonDataKinds.Email.ADDRESS + " IS NOT NULL AND " + ContactsContract.CommonDataKinds.Email.ADDRESS + " != '' AND " + ContactsContract.CommonDataKinds.Email.ADDRESS + " != '-'";
    }

    @Override
    protected String getSortOrder() {
        // COLLATE NOCASE sorts names without regard to case, so "alice" and "Bob" come out as
        // alice, Bob rather than Bob, alice.
        return ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " COLLATE NOCASE ASC";
    }

    @Override
    protected Uri getContentUri() {
        return ContactsContract.CommonDataKinds.Email.CONTENT_URI;
    }

}
