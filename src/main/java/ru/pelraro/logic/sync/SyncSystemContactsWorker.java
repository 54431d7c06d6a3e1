/*
 * Runs one WorkManager job that copies the current account's contacts from the app's address book
 * into the device contacts, under an account of the app's type. doWork first requires a current
 * profile, an address book config and an available contacts provider. It keeps only the contacts
 * whose account equals the login, maps each to a RawContact, and hands the list with the account's
 * group id to ContactManager.syncContacts. findOrCreateGroup looks up a group named after the
 * account and inserts one, as the sync adapter, when none is found. Analytics receive the start
 * and then either success or the error text.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.hilt.work.HiltWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.dao.ContactDao;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.domain.AddressBookConfig;
import ru.pelraro.domain.Contact;
import ru.pelraro.domain.Phone;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.systemaddressbook.SystemAddressBookConfig;
import ru.pelraro.systemaddressbook.sync.ContactManager;
import ru.pelraro.systemaddressbook.sync.RawContact;
import ru.pelraro.utils.SafetyDependenciesProvider;

/**
 * Writes the current account's address book, as the app keeps it, into the device's contacts
 * under the app's account type (ContactManager.syncContacts): contacts gone from the address book
 * are deleted there, the others added or updated, all in one group of the account. The start and
 * the outcome go to the analytics; a run that cannot write (no contacts provider, no account, no
 * address book yet) fails and is not retried before the next period.
 */
@HiltWorker
public class SyncSystemContactsWorker extends Worker {

	/**
	 * Each dependency is a Provider resolved through SafetyDependenciesProvider when doWork needs
	 * it.
	 */
	private final Provider<ContactDataManager> contactDataManager;
	private final Provider<MailAppAnalytics> analytics;
	private final SafetyDependenciesProvider provider;

	@AssistedInject
	public SyncSystemContactsWorker(@Assisted Context context, @Assisted WorkerParameters workerParams,
			Provider<ContactDataManager> contactDataManager, Provider<MailAppAnalytics> analytics,
			SafetyDependenciesProvider provider) {
		super(context, workerParams);
		this.contactDataManager = contactDataManager;
		this.analytics = analytics;
		this.provider = provider;
	}

	@NonNull
	@Override
	public Result doWork() {
		String name = getClass().getSimpleName();
		provider.resolve(analytics).workerStarted(name, false);
		Context context = getApplicationContext();
		// The profile of whichever account is current when the job runs; without one the run stops
		// before touching any contacts.
		MailboxProfile profile = CommonDataManager.from(context).getCurrentContext().getProfile();
		AddressBookConfig config = AddressBookConfig.Companion.getInstance();
		if (profile == null || config == null || !ContactManager.isContactsProviderAvailable(context)) {
			// The message is "no account" when the profile is missing, and "no address book" when
			// either of the other two checks fails.
			provider.resolve(analytics).workerError(name, profile == null ? "no account" : "no address book", false);
			return Result.failure();
		}
		String login = profile.getLogin();
		try {
			List<RawContact> contacts = new ArrayList<>();
			for (Contact contact : ContactDao.Factory.INSTANCE.create(context, config).getAllContacts()) {
				// Contacts are matched to the account by exact login; all others are left out of
				// this run.
				if (login.equals(contact.getAccount())) {
					contacts.add(toRawContact(contact));
				}
			}
			Account account = new Account(login, SystemAddressBookConfig.getAccountType());
			ContactManager.setUngroupedVisible(context, account, true);
			ContactManager.syncContacts(context, login, contacts, findOrCreateGroup(context.getContentResolver(), account));
		} catch (RuntimeException e) {
			provider.resolve(analytics).workerError(name, e.getLocalizedMessage(), false);
			return Result.failure();
		}
		provider.resolve(analytics).workerSuccess(name, false);
		return Result.success();
	}

	private static RawContact toRawContact(Contact contact) {
		List<RawContact.RawContactPhone> phones = new ArrayList<>();
		// A contact with null phones gets an empty phone list rather than null.
		if (contact.getPhones() != null) {
			for (Phone phone : contact.getPhones()) {
				phones.add(new RawContact.RawContactPhone(phone.getPhoneNumber(), phone.getType()));
			}
		}
		return new RawContact(contact.getId(), contact.getDisplayName(), contact.getName(), contact.getLastName(),
				contact.getEmail(), contact.getNick(), phones);
	}

	/**
	 * The account's group of contacts (titled with the account's name), made on the first run.
	 */
	private static long findOrCreateGroup(ContentResolver resolver, Account account) {
		// Matches on account name, account type and a title equal to the account name; the first
		// matching row's id is used.
		Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[]{ContactsContract.Groups._ID},
				ContactsContract.Groups.ACCOUNT_NAME + "=? AND " + ContactsContract.Groups.ACCOUNT_TYPE + "=? AND "
						+ ContactsContract.Groups.TITLE + "=?",
				new String[]{account.name, account.type, account.name}, null);
		// A null cursor is treated like no match, so a new group is inserted.
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Groups.ACCOUNT_NAME, account.name);
		values.put(ContactsContract.Groups.ACCOUNT_TYPE, account.type);
		values.put(ContactsContract.Groups.TITLE, account.name);
		values.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
		// With CALLER_IS_SYNCADAPTER set to true, the contacts provider treats the insert as a
		// write by the account's sync adapter rather than a user edit.
		Uri uri = resolver.insert(ContactsContract.Groups.CONTENT_URI.buildUpon()
				.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), values);
		// The new group's id is the last path segment of the returned URI, for example 42 from
		// ".../groups/42"; a null URI gives 0.
		return uri == null ? 0L : Long.parseLong(uri.getLastPathSegment());
	}
}
