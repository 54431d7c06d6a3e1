/*
 * Writes a server's contact list into the Android contacts provider for one account and manages
 * that account's provider settings. syncContacts first deletes local raw contacts whose source ID
 * no longer appears in the server list. It then updates the raw contacts that already exist for
 * each server contact's source ID and adds new ones for the rest. Provider operations collect in a
 * BatchOperation that is applied whenever more than 100 are pending, and once more at the end.
 * Lookups go through UserIdQuery and DataQuery, and ContactOperations builds the per-row edits.
 */
package ru.pelraro.systemaddressbook.sync;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.systemaddressbook.SystemAddressBookConfig;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ContactManager", logLevel = Level.D)
public class ContactManager {

    private static final Log LOG = Log.getLog(ContactManager.class);

    /**
     * Synchronize raw contacts
     *
     * @param context          The context
     * @param account          The username for the account
     * @param contacts         Contacts list
     * @param groupId          The id of the group
     */
    public static void syncContacts(Context context,
                                    String account,
                                    List<RawContact> contacts,
                                    long groupId) {

        // Holding the class lock keeps two syncs from interleaving their delete and upsert passes.
        synchronized (ContactManager.class) {
            LOG.v("SyncContacts");

            // Upserting runs only when every delete batch applied without error. A failed delete
            // pass skips all adds and updates, though delete batches applied before the failure
            // stay applied.
            if (deleteStaleContacts(context, account, contacts)) {
                upsertContacts(context, account, contacts, groupId);
            }
        }
    }

    /**
     * Delete all raw contacts of the given account
     *
     * @param context       The context
     * @param accountToDelete The account whose contacts are deleted
     */
    public static void deleteAccountContacts(Context context, Account accountToDelete) {
        // Targets every raw contact with this account name and the configured account type. The
        // caller_is_syncadapter flag makes the provider remove the rows outright instead of only
        // marking them deleted.
        Uri uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, accountToDelete.name)
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, SystemAddressBookConfig.getAccountType())
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .build();
        context.getContentResolver().delete(uri, null, null);
    }

    public static void deleteAccountSettings(Context context, Account account) {
        final String args[] = {account.name, SystemAddressBookConfig.getAccountType()};
        // Removes the provider's settings rows that match both the account name and the configured
        // type.
        context.getContentResolver().delete(ContactsContract.Settings.CONTENT_URI, "account_name = ? AND account_type = ?", args);
    }

    public static void setUngroupedVisible(Context context, Account account, boolean visible) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Settings.ACCOUNT_NAME, account.name);
        v.put(ContactsContract.Settings.ACCOUNT_TYPE, SystemAddressBookConfig.getAccountType());
        // Stored as 1 or 0. The inserted settings row for the account decides whether its contacts
        // that belong to no group are shown.
        v.put(ContactsContract.Settings.UNGROUPED_VISIBLE, visible ? 1 : 0);
        context.getContentResolver().insert(ContactsContract.Settings.CONTENT_URI, v);
    }

    public static boolean isContactsProviderAvailable(Context context) {
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireContentProviderClient(ContactsContract.AUTHORITY);
            // Only checks that a client for the contacts authority can be acquired; the client is
            // released before returning in either case.
            return client != null;
        } finally {
            if (client != null) {
                // ContentProviderClient.close() exists only from API 24, so older releases call
                // release().
                if (Build.VERSION.SDK_INT >= 24) {
                    client.close();
                } else {
                    client.release();
                }
            }
        }
    }

    /**
     * Obtain the raw contact ID for the given source
     *
     * @param resolver      The content resolver
     * @param rawContactId  The sync source ID of the desired contact
     * @return the RawContacts._ID in the content provider, or 0 if none was found.
     */
    private static long findRawContactId(ContentResolver resolver, long rawContactId) {
        // Stays 0 when nothing matches, so callers treat 0 as "not found".
        long id = 0;
        // The argument is compared to SOURCE_ID within the configured account type, and column 0
        // of the first match, the raw contact _ID, is returned.
        Cursor cursor = resolver.query(UserIdQuery.CONTENT_URI, UserIdQuery.PROJECTION, UserIdQuery.SELECTION, new String[]{String.valueOf(rawContactId)}, null);
        try {
            if ((cursor != null) && cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    private static List<Long> getRawContactIds(ContentResolver resolver, String accountType, String accountName) {
        final List<Long> result = new ArrayList<>();
        // Reads the SOURCE_ID of each raw contact of the account as a long. These are the
        // server-side IDs that are later checked against the server list.
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                        .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                        .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType).build(),
                new String[]{ContactsContract.RawContacts.SOURCE_ID},
                null, null, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(cursor.getLong(0));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static boolean isMissingFrom(List<RawContact> serverContacts, Long androidContactId) {
        for (RawContact c : serverContacts) {
            // Returns false as soon as a server contact has this source ID. With an empty server
            // list, every local contact counts as missing.
            if (c.getSourceId() == androidContactId) {
                return false;
            }
        }
        return true;
    }

    private static boolean upsertContacts(Context context, String account, List<RawContact> serverContacts, long groupId) {

        ContentResolver resolver = context.getContentResolver();
        BatchOperation batchOperation = new BatchOperation(resolver);

        for (RawContact serverContact : serverContacts) {
            // A nonzero ID means the server contact already exists locally and is updated in
            // place; 0 means it is added as a new raw contact.
            long androidContactId = findRawContactId(resolver, serverContact.getSourceId());
            if (androidContactId != 0) {
                // forceLocalWin is passed as false and isSyncOperation as true, so the existing
                // source ID is left as it is.
                updateRawContact(context, resolver, serverContact, false, true, true, true, androidContactId, batchOperation);
            } else {
                addRawContact(context, account, serverContact, groupId, true, batchOperation);
            }
            // Checked only after all of a contact's operations have been added, so one contact's
            // operations are never split across two batches; a batch can therefore hold more than
            // 100. apply() also empties the batch, so the count restarts after each flush.
            if (batchOperation.getPendingCount() > 100) {
                BatchOperation.Result res = batchOperation.apply();
                if (res.hasError()) {
                    // Stops at the first failed batch. Contacts already applied stay written, and
                    // the remaining ones are skipped.
                    return false;
                }
            }
        }
        // Applies whatever is left; an empty batch counts as success.
        return !batchOperation.apply().hasError();
    }

    private static boolean deleteStaleContacts(Context context, String account, List<RawContact> contacts) {
        ContentResolver resolver = context.getContentResolver();
        BatchOperation batchOperation = new BatchOperation(resolver);

        // Source IDs of all raw contacts currently stored for the account.
        List<Long> androidContactIds = getRawContactIds(resolver, SystemAddressBookConfig.getAccountType(), account);
        for (Long androidContactId : androidContactIds) {
            if (isMissingFrom(contacts, androidContactId)) {
                // Maps the source ID back to the raw contact _ID. A result of 0 means no row of
                // the configured type matched, and nothing is deleted.
                final long localContactId = findRawContactId(resolver, androidContactId);
                if (localContactId != 0L) {
                    deleteRawContact(context, localContactId, batchOperation);
                    // Flushes once more than 100 deletes are pending. For example, 250 stale
                    // contacts give batches of 101, 101 and a final 48.
                    if (batchOperation.getPendingCount() > 100) {
                        if (batchOperation.apply().hasError()) {
                            return false;
                        }
                    }
                }
            }
        }

        return !batchOperation.apply().hasError();
    }

    private static void deleteRawContact(Context context, long rawContactId, BatchOperation batchOperation) {
        // Only queues the delete; the provider does not change until the batch is applied.
        batchOperation.add(ContactOperations.deleteBuilder(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), true, true)
                .build());
    }

    public static void updateRawContact(Context context,
                                        ContentResolver resolver,
                                        RawContact raw,
                                        boolean forceLocalWin,
                                        boolean shouldDoNstnupdate,
                                        boolean batchWrite,
                                        boolean isSyncOperation,
                                        long rawContactId,
                                        BatchOperation batchOperation) {

        // Reads every data row of the raw contact with DataQuery's columns, so index 0 is _ID, 2
        // is the MIME type and 3 to 5 are DATA1 to DATA3.
        Cursor nickNameCursor = resolver.query(ContactsContract.Data.CONTENT_URI, DataQuery.PROJECTION, ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[]{String.valueOf(rawContactId)}, null);
        // Operations built here are queued in the shared batch, not applied immediately.
        ContactOperations contactOp = ContactOperations.createForRawContact(context, rawContactId, isSyncOperation, batchOperation);

        boolean emailUpdated = false;
        boolean nicknameUpdated = false;
        try {
            while (nickNameCursor.moveToNext()) {
                long id = nickNameCursor.getLong(0);
                String mimeType = nickNameCursor.getString(2);
                final Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
                // The name row is updated with its current DATA2, DATA3 and DATA1 values alongside
                // the server's first, last and full names.
                if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                    String first = nickNameCursor.getString(4);
                    String family = nickNameCursor.getString(5);
                    String middle = nickNameCursor.getString(3);
                    contactOp.updateStructuredName(uri, first, family, middle, raw.getFirstName(), raw.getLastName(), raw.getFullName());
                } else if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                    int type = nickNameCursor.getInt(4);
                    LOG.d("phone type = " + type);
                    // Every existing phone row is deleted, and the loop after the cursor re-adds
                    // the server's phones, so the phone list is replaced rather than merged.
                    contactOp.delete(uri);
                } else if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                    final String email = raw.getEmail();
                    // Each existing email row is updated with the server's email and its current
                    // DATA1. Finding any email row also stops a new one from being added below.
                    contactOp.updateDisplayName(email, nickNameCursor.getString(3), uri);
                    emailUpdated = true;
                } else if (mimeType.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
                    // photo rows are left unchanged
                } else if (mimeType.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
                    // An existing nickname row is kept as it is and only prevents adding another.
                    nicknameUpdated = true;
                }
            }
        } finally {
            // The cursor is closed before the phone, email and nickname rows are queued, which
            // need only the server data.
            nickNameCursor.close();
        }

        for (RawContact.RawContactPhone p : raw.getPhones()) {
            contactOp.addPhone(p.getNumber(), p.getType());
        }

        // An email row is added only when the raw contact had none.
        if (!emailUpdated) {
            contactOp.addEmail(raw.getEmail());
        }

        if (!nicknameUpdated) {
            contactOp.addNickname(raw.getNickname());
        }

        // The raw contact's source ID is rewritten to the server's only when forceLocalWin is set;
        // the sync path passes false.
        if (forceLocalWin) {
            Uri newId = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId);
            contactOp.updateSourceId(raw.getSourceId(), newId);
        }
    }


    /**
     * Add a new RawContact to a batch of contact add operations.
     *
     * @param context          The context
     * @param account          The username for the account
     * @param rawcontact       The server contact that is being added.
     * @param groupId          The id of the group
     * @param isSyncOperation  true if this is happening as part of a sync
     * @param batchOperation   allow us to batch together large sets of operations
     */
    public static void addRawContact(Context context,
                                     String account,
                                     RawContact rawcontact,
                                     long groupId,
                                     boolean isSyncOperation,
                                     BatchOperation batchOperation) {
        // createRawContact starts a new raw contact for the account with the server's source ID,
        // and the data rows that follow are queued in the same batch after it.
        ContactOperations contactOp =
                ContactOperations.createRawContact(context,
                        rawcontact.getSourceId(),
                        account,
                        isSyncOperation,
                        batchOperation);

        // Name, email, group membership and nickname are chained onto the same operations object,
        // followed by one phone row per server phone.
        contactOp.addName(rawcontact.getFullName(), rawcontact.getFirstName(), rawcontact.getLastName())
                .addEmail(rawcontact.getEmail())
                .addGroupMembership(groupId)
                .addNickname(rawcontact.getNickname());

        for (RawContact.RawContactPhone phone : rawcontact.getPhones()) {
            contactOp.addPhone(phone.getNumber(), phone.getType());
        }
    }

    /**
     * Query for the raw contact id of a source id
     */
    private static final class UserIdQuery {
        public static final String[] PROJECTION = {ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID};
        public static final Uri CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI;
        /**
         * The account type is written into the SQL as a literal when the class initializes; only
         * the source ID is passed as a selection argument.
         */
        public static final String SELECTION = ContactsContract.RawContacts.ACCOUNT_TYPE + "='" + SystemAddressBookConfig.getAccountType() + "' AND " +
                ContactsContract.RawContacts.SOURCE_ID + "=?";
    }

    /**
     * Data rows of a raw contact, used for updates.
     */

    private static final class DataQuery {
        /**
         * The column order fixes the indexes that updateRawContact reads: 0 _ID, 1 SOURCE_ID, 2
         * MIMETYPE, 3 DATA1, 4 DATA2, 5 DATA3, 6 DATA15, 7 SYNC1.
         */
        public static final String[] PROJECTION = {
                ContactsContract.Data._ID,
                ContactsContract.RawContacts.SOURCE_ID,
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA2,
                ContactsContract.Data.DATA3,
                ContactsContract.Data.DATA15,
                ContactsContract.Data.SYNC1
        };
        public static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;
    }

    /**
     * Dirty raw contacts of an account.
     */
    private static final class DirtyQuery {
        public static final String[] PROJECTION = {
                ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.SOURCE_ID,
                ContactsContract.RawContacts.DIRTY,
                ContactsContract.RawContacts.DELETED,
                ContactsContract.RawContacts.VERSION
        };

        /**
         * Queries as a sync adapter through the caller_is_syncadapter parameter.
         */
        public static final Uri CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .build();

        /**
         * Selects raw contacts flagged DIRTY with the configured type, with the account name
         * supplied as the single selection argument.
         */
        public static final String SELECTION = ContactsContract.RawContacts.DIRTY + "=1"
                        + " AND "
                        + ContactsContract.RawContacts.ACCOUNT_TYPE + "='" + SystemAddressBookConfig.getAccountType() + "'"
                        + " AND "
                        + ContactsContract.RawContacts.ACCOUNT_NAME + "=?";
    }
}
