package ru.pelraro.systemaddressbook.sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A server contact unknown to the address book is written as a new raw contact of the app's account
 * with its data rows attached to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactManagerTest {

    @Test
    public void writesANewServerContactWithItsDataRows() {
        // get returns the provider instance, so the test can read what was inserted.
        ContactsStub provider = Robolectric.buildContentProvider(ContactsStub.class)
                .create(ContactsContract.AUTHORITY).get();
        RawContact anna = new RawContact(42L, "Anna Smith", "Anna", "Smith", "anna@mail.example", null,
                Collections.singletonList(new RawContact.RawContactPhone("+10000000000",
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)));

        ContactManager.syncContacts(RuntimeEnvironment.getApplication(), "box@mail.example",
                Collections.singletonList(anna), 3L);

        // The raw contact carries the server id as text, the app's account type and the account
        // name passed to syncContacts.
        ContentValues raw = provider.inserted.get(0);
        assertEquals("42", raw.getAsString(ContactsContract.RawContacts.SOURCE_ID));
        assertEquals("com.my.mail", raw.getAsString(ContactsContract.RawContacts.ACCOUNT_TYPE));
        assertEquals("box@mail.example", raw.getAsString(ContactsContract.RawContacts.ACCOUNT_NAME));
        List<String> kinds = new ArrayList<>();
        // The stub gave the raw contact id 1, its list size after the first insert, so every later
        // data row must carry 1 as its RAW_CONTACT_ID.
        for (ContentValues row : provider.inserted.subList(1, provider.inserted.size())) {
            assertEquals(Long.valueOf(1L), row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
            kinds.add(row.getAsString(ContactsContract.Data.MIMETYPE));
        }
        // There are four data rows, and the email is the second of them. kinds starts after the
        // raw contact, so kinds index 1 is insert index 2 overall, which is checked below.
        assertEquals(4, kinds.size());
        assertEquals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, kinds.get(1));
        assertEquals("anna@mail.example", provider.inserted.get(2).getAsString(ContactsContract.CommonDataKinds.Email.DATA));
    }

    /** An empty address book that keeps what is inserted, numbering the rows from 1. */
    public static class ContactsStub extends ContentProvider {
        final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The copy keeps each row as it was at insert time, even if the caller changes its
            // ContentValues afterwards.
            inserted.add(new ContentValues(values));
            // The returned id is the list size after adding, so the first insert gets 1, the
            // second 2, and so on.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // An empty cursor with the requested columns makes every lookup find nothing.
            return new MatrixCursor(projection);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
