/*
 * Loads phone data rows from the system contacts, sorted by display name, and turns each row whose
 * number looks like a phone number into a SystemContact. Each entry holds the contact ID, the
 * display name and the number as its address. The provider-side selection drops null, empty and
 * "-" numbers, and isPhoneNumber then filters the remaining rows before ContactsLoader hands the
 * list over.
 */
package ru.pelraro.systemaddressbook.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.systemaddressbook.model.SystemContact;

public class SmsContactsLoader extends ContactsLoader<SystemContact> {

    /**
     * Matched against the whole number: an optional leading plus, then one or more digits, dots,
     * spaces, parentheses or hyphens. "+1 (555) 010-0000" passes, while "*100#" or "12 ext 3"
     * fail. A lone "-" would also pass, which is why getSelection excludes it.
     */
    private final Pattern phonePattern = Pattern.compile("^\\+?[0-9. ()-]+?");

    public SmsContactsLoader(@NonNull Context context) {
        super(context);
    }

    @Override
    protected Collection<SystemContact> convertCursor(Cursor cursor) {
        Collection<SystemContact> systemContacts = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Each phone row becomes its own entry, so a contact with two numbers appears twice in
            // the list.
            final String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (isPhoneNumber(phone)) {
                final SystemContact systemContact = new SystemContact();
                final long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                systemContact.setContactId(contactId);
                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // Null names become "" so entries never carry a null display name.
                if (displayName == null) {
                    displayName = "";
                }
                systemContact.setDisplayName(displayName);
                systemContact.setAddress(phone);
                systemContacts.add(systemContact);
            }
        }
        return systemContacts;
    }

    @Override
    protected String[] getProjection() {
        return new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
    }

    @Override
    protected String getSelection() {
        return ContactsContract.CommonDataKinds.Phone.NUMBER + " IS NOT NULL AND "
                + ContactsContract.CommonDataKinds.Phone.NUMBER + " != '' AND "
                + ContactsContract.CommonDataKinds.Phone.NUMBER + " != '-' ";
    }

    @Override
    protected String getSortOrder() {
        return ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC";
    }

    @Override
    protected Uri getContentUri() {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    }

    boolean isPhoneNumber(String candidate) {
        // Null and empty strings are rejected before the pattern is tried.
        if (TextUtils.isEmpty(candidate)) {
            return false;
        }

        final Matcher m = phonePattern.matcher(candidate);

        // matches() requires the entire string to fit the pattern, so the lazy quantifier does not
        // change the outcome.
        return m.matches();
    }

}
