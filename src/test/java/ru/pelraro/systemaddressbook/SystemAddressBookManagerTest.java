/*
 * Registers ContactsStub as the ContactsContract provider and calls
 * SystemAddressBookManager.findContacts with one email. The stub answers a one-column query with
 * raw contact id 7 and any wider query with two data rows for that id. The test expects one
 * SystemContact whose email and name come from those two rows.
 */
package ru.pelraro.systemaddressbook;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.systemaddressbook.model.SystemContact;

/**
 * Contacts found by email come back with their email and name gathered from all their data rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemAddressBookManagerTest {

    @Test
    public void findsContactsByEmailWithTheirNames() {
        // Registering under ContactsContract.AUTHORITY routes the manager's contacts queries for
        // that authority to the stub.
        Robolectric.buildContentProvider(ContactsStub.class).create(ContactsContract.AUTHORITY);

        List<SystemContact> found = SystemAddressBookManager.findContacts(RuntimeEnvironment.getApplication(),
                new String[]{"anna@mail.example"});

        assertEquals(1, found.size());
        assertEquals("anna@mail.example", found.get(0).getEmail());
        assertEquals("Anna Smith", found.get(0).getName());
    }

    /** One raw contact (7) with an email row and a name row. */
    public static class ContactsStub extends ContentProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The stub tells the queries apart only by column count, ignoring uri, selection and
            // arguments. A one-column query is answered as the id lookup.
            if (projection.length == 1) {
                cursor.addRow(new Object[]{7L});
            } else {
                // Each row has five values matching the caller's projection, so a wider projection
                // of another size would make addRow throw. The name row fills the last three
                // columns with the full, given and family names, while the email row leaves two of
                // them null.
                cursor.addRow(new Object[]{7L, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                        "anna@mail.example", null, null});
                cursor.addRow(new Object[]{7L, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                        "Anna Smith", "Anna", "Smith"});
            }
            return cursor;
        }

        /**
         * Only query returns data, and the other operations return null, zero or true.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
