/*
 * Models one mail account as an ORMLite row in the accounts table, keyed by login, and adds static
 * helpers that check the account's state in the Android account manager and build content URIs for
 * the profile. Equality and hashing use the login and the password, while sorting uses the order
 * number. The transport type picks a Transport implementation, and switchTransport gives back a
 * modified copy instead of changing the current object. Most fields are plain, unsynchronized
 * accessors; only the in-memory refreshed flag is guarded by the instance lock.
 */
package ru.pelraro.data.entities;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.imap.ImapTransport;
import ru.pelraro.data.transport.HttpTransportComposite;
import ru.pelraro.data.transport.Transport;
import ru.pelraro.logic.auth.AccountManagerFallback;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.serverapi.BrowserCookieSetter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.SettingsUtil;

@DatabaseTable(tableName = MailboxProfile.TABLE_NAME)
@LogConfig(logTag = "MailboxProfile")
public class MailboxProfile implements Comparable<MailboxProfile>, Identifier<String>, Serializable, BaseColumns, EntityMapper<MailboxProfile> {


	/**
	 * Column names used by the DatabaseField annotations below and available to callers that query
	 * the table directly.
	 */
	public static final String
			TABLE_NAME = "accounts",
			CONTENT_URI_PATH = "account",
			COL_NAME_DENY_PERSONAL_DATA_PROCESSING = "mail_check_disabled",
			COL_NAME_SETTINGS_SYNCED = "settings_synced",
			COL_NAME_ORDER_NUMBER = "order_number",
			COL_NAME_THEME = "theme",
			COL_NAME_ACCOUNT_TYPE = "type",
			COL_NAME_TRANSPORT_TYPE = "transport_type",
			COL_NAME_ACTIVE_COOKIE = "active_session",
			ACCOUNT_GENDER = "account_gender",
			ACCOUNT_BIRTHDATE = "account_birthdate",
			ACCOUNT_REG_DATE = "account_reg_date",
			ACCOUNT_HAS_FILTERS = "account_has_filters",
			ACCOUNT_HAS_ANY_PHONE = "account_has_any_phone",
			ACCOUNT_HAS_VERIFIED_PHONE = "account_has_verified_phone";

	public static final String
			ACCOUNT_VERIFIED_PHONE_NUMBER = "account_verified_phone_number";

	public static final String
			ACCOUNT_VERIFIED_PHONE_OPERATOR = "account_verified_phone_operator";

	public static final String
			COL_NAME_UNREAD_COUNT = "unread_count";

	public static final String
			ACCOUNT_KEY_REQUEST_CLOUD_INFO_TIME_MS = "account_key_request_cloud_info_time_ms";

	public static final String
			ACCOUNT_KEY_IS_CLOUD_EXISTS = "account_key_is_cloud_exists";

	public static final String
			ACCOUNT_KEY_IS_CLOUD_OVER_QUOTA = "account_key_is_cloud_overquota";

	public static final String
			ACCOUNT_KEY_IS_CLOUD_BLOCKED = "account_key_is_cloud_blocked";

	public static final String
			ACCOUNT_KEY_IS_CLOUD_FROZEN = "account_key_is_cloud_frozen";

	public static final String
			ACCOUNT_KEY_CLOUD_TOTAL_BYTES = "account_key_cloud_total_bytes";

	public static final String
			ACCOUNT_KEY_CLOUD_USED_BYTES = "account_key_cloud_used_bytes";

	public static final String
			ACCOUNT_KEY_CLOUD_USED_MAIL_BYTES = "account_key_cloud_used_mail_bytes";

	public static final String
			ACCOUNT_KEY_CLOUD_ACCOUNT_TYPE = "account_key_cloud_account_type";

	public static final String
			ACCOUNT_KEY_BOUND_TO_VK = "account_key_bound_to_vk";

	public static final String
			ACCOUNT_KEY_CREATED_VIA_VKC = "account_key_created_via_vkc";

	public static final String
			ACCOUNT_KEY_ADS_DISABLED = "account_key_ads_disabled";

	public static final String
			ACCOUNT_KEY_SECURITY_INFO = "account_key_security_info";

	public static final String
			ACCOUNT_KEY_FIRST_NAME = "account_key_first_name";

	public static final String
			ACCOUNT_KEY_LAST_NAME = "account_key_last_name";

	public static final String
			ACCOUNT_KEY_PARENT_CONTROL_HAS_CHILDREN = "account_key_parent_control_has_children";

	public static final String
			ACCOUNT_KEY_PARENT_CONTROL_BOUNDED_PARENT_ACCOUNT = "account_key_parent_control_bounded_parent_account";

	public static final String
			ACCOUNT_KEY_PARENTAL_MODE = "account_key_parental_mode";

	public static final String
			ACCOUNT_KEY_PARENT_CONTROL_CAN_DISABLE = "account_key_parent_control_can_disable";

	public final static String
			ACCOUNT_KEY_USER_ID = "account_key_user_id";

	public final static String
			ACCOUNT_KEY_USER_TYPE = "account_key_user_type";

	public static final String
			ACCOUNT_KEY_TWO_FACTOR_ENABLED = "account_key_two_factor_enabled";

	public final static String
			ACCOUNT_ACCEPT_RECEIVE_NEWSLETTERS = "accept_receive_newsletter";

	public final static String
			ACCOUNT_WAS_SELECTED_RECEIVE_NEWSLETTERS = "was_selected_receive_newsletters";

	public final static String
			IS_SYNCED_ACCOUNT_ACCEPTANCE_PRIVACY_AGREEMENT = "is_synced_account_acceptance_privacy_agreement";

	/**
	 * Base URI for the content provider; getContentUri appends the account path and, optionally, a
	 * login.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content");

	public static final String
			CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
			CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
			KEY = "password";

	public static final String ID_INDEX = "mailbox_profile_id_index";

	private static final Log LOG = Log.getLog(MailboxProfile.class);
	private static final long serialVersionUID = -1047220546219729049L;

	/**
	 * Each constant builds its own Transport. When applied, HTTP registers the account through
	 * SettingsUtil and IMAP unregisters the given profile.
	 */
	public enum TransportType {
		HTTP {
			@Override
			public Transport createTransport() {
				return new HttpTransportComposite();
			}

			@Override
			public void onTransportApplied(final Context context, final MailboxProfile profile) {
				SettingsUtil.registerAccount(context);
			}
		},
		IMAP {
			@Override
			public Transport createTransport() {
				return new ImapTransport();
			}

			@Override
			public void onTransportApplied(final Context context, final MailboxProfile profile) {
				SettingsUtil.unregisterAccount(context, profile);
			}
		};

		public abstract Transport createTransport();

		public abstract void onTransportApplied(Context context, MailboxProfile profile);
	}

	/**
	 * Also the initial value of mTransportType, so both constructors and ORMLite-created rows
	 * start on HTTP.
	 */
	public static final TransportType DEFAULT_TRANSPORT_TYPE = TransportType.HTTP;

	public static final String PASSWORD_FAKE = "SUPER_PUPER_PASSWORD";

	@DatabaseField(columnName = COL_NAME_SETTINGS_SYNCED)
	private boolean mIsSynced;
	@DatabaseField(columnName = COL_NAME_ORDER_NUMBER)
	private int mOrderNumber;
	@DatabaseField(columnName = COL_NAME_ACCOUNT_TYPE, dataType = DataType.ENUM_STRING)
	private Authenticator.Type mType;
	@DatabaseField(columnName = COL_NAME_THEME)
	private String mTheme;
	/**
	 * No DatabaseField, so ORMLite never stores the password. Because it is not transient, Java
	 * serialization still includes it.
	 */
	private String mPassword;

	@DatabaseField(columnName = COL_NAME_TRANSPORT_TYPE, dataType = DataType.ENUM_STRING)
	private TransportType mTransportType = DEFAULT_TRANSPORT_TYPE;

	/**
	 * The login is the primary key, stored in the _ID column with its own index. setId and getId
	 * read and write this same field.
	 */
	@DatabaseField(columnName = BaseColumns._ID, id = true, indexName = ID_INDEX)
	private String mLogin;

	/**
	 * Returned by isDenyPersonalDataProcessing and set by setMailCheckDisabled, both backed by the
	 * mail_check_disabled column.
	 */
	@DatabaseField(columnName = COL_NAME_DENY_PERSONAL_DATA_PROCESSING)
	private boolean mMailCheckDisabled;

	/**
	 * Kept only in memory; isRefreshed and setRefreshed access it under this object's lock.
	 */
	private boolean mRefreshed = false;

	/**
	 * ORMLite needs a no-argument constructor to create objects for rows read from the table.
	 */
	protected MailboxProfile() { }

	/**
	 * @param login login of the account.
	 */
	public MailboxProfile(final String login) {
		this(login, null);
	}

	/**
	 * @param login    login of the account.
	 * @param password password of the account, can be null in case you don't want to set password.
	 */
	public MailboxProfile(final String login, final String password) {
		mLogin = login;
		mPassword = password;
		LOG.v("Creating new MailboxProfile for " + login);
	}

	/**
	 * Copies login, password, order number, theme, account type, transport and the refreshed flag.
	 * The synced and mail-check flags keep their false defaults.
	 */
	public MailboxProfile(final MailboxProfile profile) {
		mLogin = profile.mLogin;
		mPassword = profile.mPassword;
		mOrderNumber = profile.mOrderNumber;
		mTheme = profile.mTheme;
		mType = profile.mType;
		mTransportType = profile.mTransportType;
		mRefreshed = profile.mRefreshed;
	}

	/**
	 * Removes entries in place through iterator.remove, so the list must support removal. The
	 * account manager wrapper is fetched once and reused for every profile.
	 */
	public static void filterUnauthorized(Context context, final List<MailboxProfile> profiles) {
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
		final Iterator<MailboxProfile> iterator = profiles.iterator();
		while (iterator.hasNext()) {
			final MailboxProfile profile = iterator.next();
            final boolean unauthorized = isUnauthorized(profile.getLogin(), accountManagerWrapper);
            if (unauthorized) {
				iterator.remove();
			}
		}
	}

	public static Uri getContentUri() {
		return Uri.withAppendedPath(CONTENT_URI, MailboxProfile.CONTENT_URI_PATH);
	}

	/**
	 * The login is concatenated as-is, giving the base URI plus "/account/" plus the login, with
	 * no encoding.
	 */
	public static Uri getContentUri(final String profileLogin) {
		return Uri.withAppendedPath(CONTENT_URI, MailboxProfile.CONTENT_URI_PATH + "/" + profileLogin);
	}

	/**
	 * A null or empty login returns false without asking the Authenticator; otherwise the check
	 * uses an Account built with the app's account type.
	 */
	public static boolean isAccountDeleted(AccountManagerWrapper manager, String login) {
		if (TextUtils.isEmpty(login)) {
			LOG.d("isAccountDeleted, login is empty");
			return false;
		}
		return Authenticator.isAccountDeleted(manager, new Account(login, "com.my.mail"));
	}

	public static boolean isProfileAuthorized(Context context, String login) {
		return !isUnauthorized(login, Authenticator.getAccountManagerWrapper(context));
	}

	/**
	 * Returns true only when the user data under the key exactly matches the marker string.
	 * Missing data (null) gives false, because equals is called on the literal.
	 */
	public static boolean isUnauthorized(final String login, final AccountManagerWrapper accountManager) {
		final Account account = new Account(login, "com.my.mail");
		return "value_unauthorized".equals(accountManager.getUserData(account, "key_unauthorized"));
	}

	/**
	 * Same check, but any exception from the account manager is first passed to
	 * AccountManagerFallback for the given account and then rethrown to the caller.
	 */
	public static boolean isUnauthorized(final String login, final AccountManagerWrapper accountManager, Context context) {
		final Account account = new Account(login, "com.my.mail");
		try {
			return "value_unauthorized".equals(accountManager.getUserData(account, "key_unauthorized"));
		} catch (Exception e) {
			AccountManagerFallback.handleAccountException(context, account, e);
			throw e;
		}
	}

	/**
	 * Holds the class lock so that concurrent calls to this static setter run one at a time. The
	 * instance overload below passes the login instead of a cookie and does not take this lock.
	 */
	public static void setActiveSessionGlobally(final Context context, final String cookie) {
		synchronized (MailboxProfile.class) {
			BrowserCookieSetter.setActiveSession(context, cookie, "com.my.mail");
		}
	}

	/**
	 * Private; it is called only on the fresh copy made in switchTransport.
	 */
	private void setTransportType(final TransportType transportType) {
		mTransportType = transportType;
	}

	public void clearPassword() {
		mPassword = null;
	}

	/**
	 * Sorts ascending by order number, and Integer.compareTo cannot overflow the way subtraction
	 * can. Example: orders 1 and 3 give a negative result, so order 1 comes first.
	 */
	@Override
	public int compareTo(final MailboxProfile another) {
		return ((Integer) mOrderNumber).compareTo(another.mOrderNumber);
	}

	/**
	 * Only login and password count, and two nulls count as equal. A profile whose password was
	 * cleared is not equal to one with the same login that still holds its password.
	 */
	@Override
	public boolean equals(final Object o) {

		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (!(o instanceof MailboxProfile)) {
			return false;
		}
		final MailboxProfile other = (MailboxProfile) o;
		if (mLogin == null) {
			if (other.mLogin != null) {
				return false;
			}
		} else if (!mLogin.equals(other.mLogin)) {
			return false;
		}
		if (mPassword == null) {
			if (other.mPassword != null) {
				return false;
			}
		} else if (!mPassword.equals(other.mPassword)) {
			return false;
		}
		return true;
	}

	/**
	 * @param login    {@link MailboxProfile}'s login to compare with.
	 * @param password {@link MailboxProfile}'s password to compare with, it can be null that means that you don't have password and want to check that mailbox profile has the same login.
	 * @return true when login and password are provided and match with our ones
	 * or when only login is provided and it matches.
	 */
	public boolean equals(final String login, final String password) {
		// mLogin must be non-null or this throws. Passing a null password compares only the login:
		// ("a", null) matches a profile with login "a" whatever its password.
		return (mLogin.equals(login))
				&& (password == null || password.equals(mPassword));
	}

	@Override
	public String getId() {
		return mLogin;
	}

	public String getLogin() {
		return mLogin;
	}

	public int getOrderNumber() {
		return mOrderNumber;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getTheme() {
		return mTheme;
	}

	public TransportType getTransportType() {
		return mTransportType;
	}

	public Authenticator.Type getType() {
		return mType;
	}

	/**
	 * Uses the same two fields as equals, so equal profiles hash alike. Example: null login and
	 * null password give 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((mLogin == null) ? 0 : mLogin.hashCode());
		result = prime
				* result
				+ ((mPassword == null) ? 0 : mPassword.hashCode());
		return result;
	}

	public boolean isDenyPersonalDataProcessing() {
		return mMailCheckDisabled;
	}

	public boolean isRefreshed() {
		synchronized (this) {
			return mRefreshed;
		}
	}

	public boolean isSynced() {
		return mIsSynced;
	}

	/**
	 * Requires a non-empty login and no unauthorized marker in the account manager.
	 */
	public boolean isValid(AccountManagerWrapper accountManager) {
		return !TextUtils.isEmpty(mLogin) && !isUnauthorized(mLogin, accountManager);
	}

	/**
	 * Copies the persisted columns except the transport type from one object to another, ignoring
	 * this instance. The password and refreshed flag stay as they are on the target.
	 */
	@Override
	public void mapFrom(MailboxProfile from, MailboxProfile to) {
		to.setId(from.getId());
		to.setType(from.getType());
		to.setIsSynced(from.isSynced());
		to.setMailCheckDisabled(from.isDenyPersonalDataProcessing());
		to.setOrderNumber(from.getOrderNumber());
		to.setTheme(from.getTheme());
	}

	public void setActiveSessionGlobally(final Context context) {
		// Passes the login, not a cookie, as the session value.
		BrowserCookieSetter.setActiveSession(context, mLogin, "com.my.mail");
	}

	@Override
	public void setId(final String id) {
		mLogin = id;
	}

	public void setIsSynced(final boolean isSynced) {
		mIsSynced = isSynced;
	}

	public void setMailCheckDisabled(final boolean isMailCheckDisabled) {
		mMailCheckDisabled = isMailCheckDisabled;
	}

	public void setOrderNumber(final int orderNumber) {
		mOrderNumber = orderNumber;
	}

	/**
	 * A one-way flag: no method sets it back to false.
	 */
	public void setRefreshed() {
		synchronized (this) {
			mRefreshed = true;
		}
	}

	public void setTheme(final String theme) {
		mTheme = theme;
	}

	public MailboxProfile setType(final Authenticator.Type type) {
		mType = type;
		return this;
	}

	/**
	 * When the type differs, it returns a new copy with the new type and leaves this object
	 * unchanged for any code still holding it. When the type is the same, it returns this object.
	 * It does not call onTransportApplied.
	 */
	public MailboxProfile switchTransport(final TransportType newTransportType) {
		if (newTransportType != mTransportType) {
			final MailboxProfile newProfile = new MailboxProfile(this);
			newProfile.setTransportType(newTransportType);
			return newProfile;
		}
		return this;
	}

	@Override
	public String toString() {
		// Uses the identity hash to tell instances apart, and leaves out the password.
		return "MailboxProfile@ " + System.identityHashCode(this) + "{" +
				"mLogin='" + mLogin + '\'' +
				", mTransportType=" + mTransportType +
				", mOrderNumber=" + mOrderNumber +
				'}';
	}
}
