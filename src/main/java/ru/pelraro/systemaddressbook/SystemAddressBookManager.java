/*
 * Reads contacts from the Android contacts provider and merges their data rows into SystemContact
 * objects. Each lookup runs in two stages: one query selects raw contact ids (by email, by display
 * name, or all), and buildInClause turns that cursor into a "raw contact id IN (...)" selection.
 * appendMimeTypeFilter then limits that selection to name, email, phone and nickname rows. A
 * second query on the Data table reads those rows, and collectContacts groups them per raw contact
 * id through fillContact. notLocalAccountClause optionally drops raw contacts whose account type
 * matches SystemAddressBookConfig.
 */
package ru.pelraro.systemaddressbook;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.pelraro.systemaddressbook.model.Phone;
import ru.pelraro.systemaddressbook.model.SystemContact;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(
	logLevel = Level.D,
	logTag = "SystemAddressBookManager"
)
public class SystemAddressBookManager {

	private static final Log log = Log.getLog(SystemAddressBookManager.class);

	/**
	 * The text starts with " AND ", so the builder must already hold a condition for the result to
	 * be a valid selection.
	 */
	private static StringBuilder appendMimeTypeFilter(StringBuilder sb) {
		sb.append(" AND ");
		sb.append(ContactsContract.Contacts.Data.MIMETYPE).append(" IN ('").append(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		sb.append("','").append(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
		sb.append("','").append(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		sb.append("','").append(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
		sb.append("')");
		return sb;
	}

	private static String getRawContactIds(@NonNull final Context context, boolean ignoreLocalAccount) {
		return appendMimeTypeFilter(buildInClause(context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
				new String[]{ContactsContract.RawContacts._ID},
				ignoreLocalAccount ? notLocalAccountClause() : null, null, null), ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID)).toString();
	}

	/**
	 * Example: a cursor holding ids 5 and 9 gives "colName IN (5,9)", and isLast keeps a comma
	 * from following the last id. An empty cursor gives "colName IN ()", and a null cursor gives
	 * an empty builder. The cursor is always closed here, so callers must read anything else from
	 * it beforehand.
	 */
	private static StringBuilder buildInClause(Cursor cursor, String colName) {
		StringBuilder sb = new StringBuilder();
		if (cursor == null) {
			return sb;
		}
		sb.append(colName);
		sb.append(" IN (");
		try {
			while (cursor.moveToNext()) {
				sb.append(cursor.getLong(0));
				if (!cursor.isLast()) {
					sb.append(",");
				}
			}
		} finally {
			cursor.close();
		}
		return sb.append(")");
	}

	/**
	 * The emails are bound as selection arguments, one per placeholder. A maxResultsCount of 0
	 * adds no limit, while 10 makes the sort order "... DESC LIMIT 10", keeping the ten highest
	 * raw contact ids.
	 */
	private static String buildRawContactSelection(final ContentResolver resolver, final String[] emails,
												   boolean isLikeComparison, boolean skipLocalAccountContacts, int maxResultsCount) {
		return appendMimeTypeFilter(buildInClause(resolver.query(ContactsContract.Data.CONTENT_URI,
				QueryConstants.RAW_CONTACT_ID_PROJECTION,
				buildEmailSelection(emails.length, isLikeComparison, skipLocalAccountContacts),
				emails,
				ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID + (maxResultsCount == 0 ? "" : " DESC LIMIT " + maxResultsCount)),
				ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID)).toString();
	}

	/**
	 * Example for two emails: exact matching gives "mimetype='<email type>' AND <email column> IN
	 * (?, ?)", and LIKE matching gives "... AND (<email column> LIKE ? OR <email column> LIKE ?)".
	 * A count of zero leaves the parentheses empty.
	 */
	static String buildEmailSelection(int emailsCount, boolean isLikeComparison, boolean skipLocalAccountContacts) {
		StringBuilder sb = new StringBuilder();
		sb.append(ContactsContract.Contacts.Data.MIMETYPE).append("='").append(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE).append("'");
		if (skipLocalAccountContacts) {
			sb.append(" AND ").append(notLocalAccountClause());
		}
		sb.append(" AND ");
		if (!isLikeComparison) {
			sb.append(ContactsContract.CommonDataKinds.Email.DATA).append(" IN ");
		}
		sb.append("(");
		final String dataPlaceholder = isLikeComparison ? ContactsContract.CommonDataKinds.Email.DATA + " LIKE ?" : "?";
		final String conjunction = isLikeComparison ? " OR " : ", ";
		for (int placeholderNo = 0; placeholderNo < emailsCount; ++placeholderNo) {
			sb.append(dataPlaceholder);
			if (placeholderNo < emailsCount - 1) {
				sb.append(conjunction);
			}
		}
		return sb.append(")").toString();
	}

	private static List<SystemContact> readContacts(Cursor cursor) {
		return collectContacts(cursor, false);
	}

	/**
	 * Column 0 is the raw contact id and column 1 the mimetype, so several data rows of one raw
	 * contact merge into a single SystemContact. The cursor must be non-null, and the result order
	 * follows the HashMap, not the query.
	 */
	private static List<SystemContact> collectContacts(Cursor cursor, boolean returnWithEmptyNames) {
		final Map<Long, SystemContact> contactsByRawId = new HashMap<>();
		try {
			while (cursor.moveToNext()) {
				Long rawId = cursor.getLong(0);
				SystemContact contact = contactsByRawId.get(rawId);
				if (contact == null) {
					contact = new SystemContact();
					contactsByRawId.put(rawId, contact);
				}
				fillContact(contact, cursor);
			}
		} finally {
			cursor.close();
		}
		return returnWithEmptyNames ? new ArrayList<SystemContact>(contactsByRawId.values()) : removeEmptyContacts(contactsByRawId.values());
	}

	// Excludes raw contacts stored under the app's own account type
	static String notLocalAccountClause() {
		// The IS NULL branch is needed because in SQL a NULL account type does not satisfy "!=",
		// so such contacts would otherwise be dropped.
		return '(' + ContactsContract.RawContacts.ACCOUNT_TYPE + " IS NULL OR " + ContactsContract.RawContacts.ACCOUNT_TYPE + " != '" +
				SystemAddressBookConfig.getAccountType() + "')";
	}

	/**
	 * Takes the contact id from the first row of the email lookup. No row, a null cursor, or a
	 * logged RuntimeException all end in ContactNotFoundException.
	 */
	public static long getContactIdByEmail(@NonNull Context context, @NonNull String email) throws ContactNotFoundException {
		final Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(email));
		try {
			try (Cursor cursor = context.getContentResolver().query(uri,
					new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID}, null, null, null)) {
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getLong(0);
				}
			}
		} catch (RuntimeException e) {
			log.d("Error while querying contact by email", e);
		}
		throw new ContactNotFoundException("not found id for email: " + email);
	}

	public static InputStream openContactPhoto(Context context, long contactId) {
		final Uri contactPhotoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		// The provider returns null when the contact has no photo.
		return ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactPhotoUri);
	}

	public static List<SystemContact> findContacts(@NonNull Context context, @NonNull String[] emails) {
		return findContactsFiltered(context, emails, false, false, 0);
	}

	public static List<SystemContact> findContactsFiltered(@NonNull Context context, @NonNull String[] emails,
														   boolean isLikeComparison, boolean skipLocalAccountContacts, int maxResultsCount) {
		final ContentResolver resolver = context.getContentResolver();
		// buildRawContactSelection runs its own query first, so this call makes two provider
		// queries.
		return readContacts(resolver.query(ContactsContract.Data.CONTENT_URI,
				QueryConstants.CONTACT_DATA_PROJECTION,
				buildRawContactSelection(resolver, emails, isLikeComparison, skipLocalAccountContacts, maxResultsCount), null, null));
	}

	/**
	 * The search string is wrapped in "%" without escaping, so any "%" or "_" it contains also
	 * acts as a wildcard. The limit caps matched contacts, not raw contacts or data rows, and raw
	 * contacts from the local account are excluded.
	 */
	public static List<SystemContact> findContactsByName(@NonNull Context context, @NonNull String searchString, final int limit) {
		final ContentResolver resolver = context.getContentResolver();
		return readContacts(resolver.query(ContactsContract.Data.CONTENT_URI,
				QueryConstants.CONTACT_DATA_PROJECTION,
				appendMimeTypeFilter(buildInClause(queryRawContactsByName(resolver, searchString, limit), ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID)).toString(),
				null, null));
	}

	public static List<SystemContact> getContacts(@NonNull Context context, boolean ignoreLocalAccount, boolean returnWithEmptyNames) {
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				QueryConstants.CONTACT_DATA_PROJECTION, getRawContactIds(context, ignoreLocalAccount), null, null);
		// A null cursor yields an empty list instead of reaching collectContacts.
		return cursor == null ? Collections.<SystemContact>emptyList() : collectContacts(cursor, returnWithEmptyNames);

	}

	/**
	 * Removal goes through the iterator of the collection passed in, which here is the map's
	 * values view, so entries are also removed from the map. The returned list is a separate copy.
	 */
	private static List<SystemContact> removeEmptyContacts(Collection<SystemContact> contactsWithEmptyNames) {
		Iterator<SystemContact> iterator = contactsWithEmptyNames.iterator();
		while (iterator.hasNext()) {
			if (TextUtils.isEmpty(iterator.next().getName())) {
				iterator.remove();
			}
		}
		return new ArrayList<>(contactsWithEmptyNames);
	}

	private static Cursor queryRawContactsByName(ContentResolver resolver, final String searchString, final int limit) {
		final String[] selectionArgs = {"%" + searchString + "%"};
		Cursor contactsCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID},
				ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", selectionArgs, ContactsContract.Contacts._ID + " COLLATE NOCASE LIMIT " + limit);
		// The count is read before buildInClause consumes and closes the cursor.
		log.d("Found " + (contactsCursor != null ? contactsCursor.getCount() : 0) + "contacts with name " + searchString);
		return resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
				buildInClause(contactsCursor, ContactsContract.RawContacts.CONTACT_ID).append(" AND ").append(notLocalAccountClause()).toString(), null, null);
	}

	private static void addPhone(SystemContact contact, Cursor cursor) {
		// For phone rows, column 2 holds the number and column 3 its type; rows with an empty
		// number are skipped.
		String phone = cursor.getString(2);
		if (!TextUtils.isEmpty(phone)) {
			contact.getPhones().add(new Phone(cursor.getInt(3), phone));
		}
	}

	private static void fillContact(SystemContact to, Cursor from) {
		// A null mimetype makes the String switch throw NullPointerException, and other mimetypes
		// are ignored. Email and name values are overwritten by later rows of the same contact,
		// while phones accumulate.
		switch (from.getString(1)) {
			case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
				to.setEmail(from.getString(2));
				return;
			case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
				to.setFirstName(from.getString(3));
				to.setLastName(from.getString(4));
				return;
			case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
				addPhone(to, from);
				return;
			case ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE:
				to.setNickname(from.getString(2));
		}
	}
}
