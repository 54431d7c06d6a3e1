package ru.pelraro.systemaddressbook.sync;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import ru.pelraro.systemaddressbook.SystemAddressBookConfig;

/**
 * Queues the provider operations that write one raw contact into a {@link BatchOperation}: the raw
 * contact row of a new contact, then its data rows (name, email, nickname, phones, group). Data
 * rows of a new contact point back at the raw contact row queued before them; those of an existing
 * contact name its raw contact id. Empty values queue nothing.
 */
public class ContactOperations {

    private final ContentValues values = new ContentValues();

    private final BatchOperation batchOperation;

    private final boolean isSyncOperation;

    private final long rawContactId;

    /** Index of the new raw contact's insert in the batch, or -1 for an existing raw contact. */
    private final int backReference;

    /** Every operation after the first of a contact may let the provider yield between them. */
    private boolean isYieldAllowed;

    private ContactOperations(boolean isSyncOperation, long rawContactId, int backReference,
                              BatchOperation batchOperation) {
        this.isSyncOperation = isSyncOperation;
        this.rawContactId = rawContactId;
        this.backReference = backReference;
        this.batchOperation = batchOperation;
    }

    /**
     * Queues the insert of a new raw contact of the app's account with the server's id as source
     * id; the data rows added afterwards belong to it.
     */
    public static ContactOperations createRawContact(Context context, long sourceId, String accountName,
                                                     boolean isSyncOperation, BatchOperation batchOperation) {
        ContactOperations operations = new ContactOperations(isSyncOperation, 0,
                batchOperation.getPendingCount(), batchOperation);
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.SOURCE_ID, sourceId);
        raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, SystemAddressBookConfig.getAccountType());
        raw.put(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
        operations.addInsert(ContactsContract.RawContacts.CONTENT_URI, raw, false);
        return operations;
    }

    /** Operations on the data rows of a raw contact the provider already holds. */
    public static ContactOperations createForRawContact(Context context, long rawContactId,
                                                        boolean isSyncOperation, BatchOperation batchOperation) {
        ContactOperations operations = new ContactOperations(isSyncOperation, rawContactId, -1, batchOperation);
        operations.isYieldAllowed = true;
        return operations;
    }

    public static ContentProviderOperation.Builder deleteBuilder(Uri uri, boolean isSyncOperation,
                                                                 boolean isYieldAllowed) {
        return ContentProviderOperation.newDelete(addCallerIsSyncAdapterParameter(uri, isSyncOperation))
                .withYieldAllowed(isYieldAllowed);
    }

    private static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean isSyncOperation) {
        return isSyncOperation
                ? uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build()
                : uri;
    }

    public ContactOperations addName(String fullName, String firstName, String lastName) {
        values.clear();
        if (!TextUtils.isEmpty(fullName)) {
            values.put(StructuredName.DISPLAY_NAME, fullName);
        }
        if (!TextUtils.isEmpty(firstName)) {
            values.put(StructuredName.GIVEN_NAME, firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            values.put(StructuredName.FAMILY_NAME, lastName);
        }
        if (values.size() > 0) {
            addDataInsert(StructuredName.CONTENT_ITEM_TYPE);
        }
        return this;
    }

    public ContactOperations addEmail(String email) {
        values.clear();
        if (!TextUtils.isEmpty(email)) {
            values.put(Email.DATA, email);
            values.put(Email.TYPE, Email.TYPE_OTHER);
            addDataInsert(Email.CONTENT_ITEM_TYPE);
        }
        return this;
    }

    public ContactOperations addNickname(String nickname) {
        values.clear();
        if (!TextUtils.isEmpty(nickname)) {
            values.put(Nickname.NAME, nickname);
            addDataInsert(Nickname.CONTENT_ITEM_TYPE);
        }
        return this;
    }

    public ContactOperations addPhone(String number, int type) {
        values.clear();
        if (!TextUtils.isEmpty(number)) {
            values.put(Phone.NUMBER, number);
            values.put(Phone.TYPE, type);
            addDataInsert(Phone.CONTENT_ITEM_TYPE);
        }
        return this;
    }

    public ContactOperations addGroupMembership(long groupId) {
        values.clear();
        values.put(GroupMembership.GROUP_ROW_ID, groupId);
        addDataInsert(GroupMembership.CONTENT_ITEM_TYPE);
        return this;
    }

    /**
     * Rewrites the name row when the server's names differ from those stored (given name, family
     * name, display name).
     */
    public ContactOperations updateStructuredName(Uri uri, String existingFirstName, String existingLastName,
                                                  String existingFullName, String firstName, String lastName,
                                                  String fullName) {
        values.clear();
        if (!TextUtils.equals(existingFirstName, firstName)) {
            values.put(StructuredName.GIVEN_NAME, firstName);
        }
        if (!TextUtils.equals(existingLastName, lastName)) {
            values.put(StructuredName.FAMILY_NAME, lastName);
        }
        if (!TextUtils.equals(existingFullName, fullName)) {
            values.put(StructuredName.DISPLAY_NAME, fullName);
        }
        if (values.size() > 0) {
            addUpdate(uri);
        }
        return this;
    }

    /** Rewrites the address of an email row when it differs from the server's. */
    public ContactOperations updateDisplayName(String email, String existingEmail, Uri uri) {
        if (!TextUtils.equals(email, existingEmail)) {
            values.clear();
            values.put(Email.DATA, email);
            addUpdate(uri);
        }
        return this;
    }

    public ContactOperations updateSourceId(long sourceId, Uri uri) {
        values.clear();
        values.put(ContactsContract.RawContacts.SOURCE_ID, sourceId);
        addUpdate(uri);
        return this;
    }

    public ContactOperations delete(Uri uri) {
        batchOperation.add(deleteBuilder(uri, isSyncOperation, isYieldAllowed).build());
        isYieldAllowed = true;
        return this;
    }

    private void addDataInsert(String mimeType) {
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        if (backReference < 0) {
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        }
        addInsert(ContactsContract.Data.CONTENT_URI, values, backReference >= 0);
    }

    private void addInsert(Uri uri, ContentValues insertValues, boolean linkToNewRawContact) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(addCallerIsSyncAdapterParameter(uri, isSyncOperation))
                .withValues(insertValues)
                .withYieldAllowed(isYieldAllowed);
        if (linkToNewRawContact) {
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backReference);
        }
        batchOperation.add(builder.build());
        isYieldAllowed = true;
    }

    private void addUpdate(Uri uri) {
        batchOperation.add(ContentProviderOperation.newUpdate(addCallerIsSyncAdapterParameter(uri, isSyncOperation))
                .withValues(values)
                .withYieldAllowed(isYieldAllowed)
                .build());
        isYieldAllowed = true;
    }
}
