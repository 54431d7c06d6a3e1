/*
 * Represents one stored contact, mapped by ORMLite to the contact table and exposed to a content
 * provider through CONTENT_URI, the two MIME types and PROJECTION_MAP, all built from the provider
 * authority. Besides plain fields it derives search strings: the display name and the email are
 * split into words, each word is paired with its Retranslator form and everything is joined with
 * WORDS_DIVIDER. Labels are kept as one LABEL_DELIMITER-joined string and split on demand, and the
 * birthday is kept as day%month[%year] text and parsed into a Birthday. Display name, word strings
 * and split labels are computed on first read and cached in fields. The nested Builder gathers
 * values and hands them to the label-list constructor.
 */
package ru.pelraro.domain;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.dao.OrmLiteContactDao;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.utils.ParseUtils;
import ru.pelraro.utils.Retranslator;

@DatabaseTable(daoClass = OrmLiteContactDao.class, tableName = Contact.TABLE_NAME)
public class Contact implements Identifier<Long>, MediaStore.MediaColumns, Comparable<Contact>, Serializable, Copyable<Contact>
{
	public static final String TABLE_NAME = "contact";

	/**
	 * Base URI of the provider, built from its authority when the class loads.
	 */
	public static final Uri CONTENT_URI = Uri.parse( "content://" + ContactsProvider.Companion.getAuthority());
	public static final String CONTENT_TYPE;
	public static final String CONTENT_ITEM_TYPE;

	/**
	 * Maps each listed column name to itself; the avatar data column and the phone and social
	 * collections are not listed.
	 */
	public static final Map<String, String> PROJECTION_MAP;

	private static final long serialVersionUID = -3622413584336898623L;

	public final static String COL_NAME_NAME        = "name";
	public final static String COL_NAME_PRIORITY    = "priority";
	public final static String PRIORITY_INDEX       = "priority_index";
	public final static String COL_NAME_LAST_NAME   = "lastname";
	public final static String COL_NAME_NAME_WORDS  = "name_words";
	public final static String COL_NAME_NICK        = "display_name";
	public final static String COL_NAME_SOCIALS     = "socials";
	public final static String COL_NAME_EMAIL       = "email";
	public final static String COL_NAME_EMAIL_WORDS = "email_words";
	public static final String COL_NAME_ACCOUNT     = "account";
	public static final String COL_NAME_GENDER      = "gender";
	public static final String COL_NAME_COMPANY     = "company";
	public static final String COL_NAME_JOB_TITLE   = "job_title";
	public static final String COL_NAME_BOSS        = "boss";
	public static final String COL_NAME_ADDRESS     = "address";
	public static final String COL_NAME_COMMENT     = "comment";
	public static final String COL_NAME_BIRTHDAY    = "birthday";
	public static final String COL_NAME_LABELS      = "labels";
	public static final String COL_NAME_SERVER_ID   = "server_id";
	public static final String COL_NAME_PHONE       = "phone";

	/**
	 * Delimiter to separate single labels in column.
	 */
	public static final String LABEL_DELIMITER = ";%;";

	/**
	 * Opens the built word string and follows every word, so each word sits between two dividers.
	 */
	public static final String WORDS_DIVIDER = "*";

	/**
	 * Splits on '@', whitespace, comma, semicolon, hyphen, dot and double quote; two separators in
	 * a row yield an empty word between them.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	private static Pattern wordSeparatorPattern;
	private static Pattern emailLocalPartPattern;

	public static final String BIRTHDAY_DELIMITER = "%";

	/**
	 * Selection and connect data are not database columns but still take part in equals and
	 * hashCode.
	 */
	private boolean mSelected;
	private String mConnectData;
	/**
	 * Generated by the database on insert; contacts made by the Builder or the label-list
	 * constructor start with 0.
	 */
	@DatabaseField(columnName = "_id", generatedId = true)
	private long mId;
	/**
	 * Email and account form a unique combination, so one email may appear once per account.
	 */
	@DatabaseField(columnName = COL_NAME_EMAIL, uniqueCombo = true)
	private String mEmail;
	/**
	 * Cached result of getEmailWords, also stored as a column; null means not built yet.
	 */
	@DatabaseField(columnName = COL_NAME_EMAIL_WORDS)
	private String mEmailWords;
	@DatabaseField(columnName = COL_NAME_NAME)
	private String mName;
	@DatabaseField(columnName = COL_NAME_LAST_NAME)
	private String mLastName;
	/**
	 * Cached result of getNameWords, also stored as a column; null means not built yet.
	 */
	@DatabaseField(columnName = COL_NAME_NAME_WORDS)
	private String mNameWords;
	@DatabaseField(columnName = COL_NAME_NICK)
	private String mNick;
	/**
	 * Not persisted; filled by the Builder, by setDisplayName or lazily by getDisplayName.
	 */
	private String mDisplayName;
	/**
	 * Loaded eagerly together with the contact; every constructor creates a fresh list here.
	 */
	@ForeignCollectionField(columnName = COL_NAME_PHONE, eager = true)
	private Collection<Phone> mPhones;
	@DatabaseField(columnName = COL_NAME_PRIORITY, indexName = PRIORITY_INDEX)
	private int mPriority;
	/**
	 * The avatar URI is stored under the MediaStore DATA column name.
	 */
	@DatabaseField(columnName = MediaStore.MediaColumns.DATA)
	private String mAvatarUri;
	@DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
	private String mAccount;
	/**
	 * Contact's gender.
	 */
	@DatabaseField(columnName = COL_NAME_GENDER)
	private String mGender;
	/**
	 * Contact's work company
	 */
	@DatabaseField(columnName = COL_NAME_COMPANY)
	private String mCompany;
	/**
	 * Contact's position in work company
	 */
	@DatabaseField(columnName = COL_NAME_JOB_TITLE)
	private String mJobTitle;
	/**
	 * Contact's work boss.
	 */
	@DatabaseField(columnName = COL_NAME_BOSS)
	private String mBoss;
	/**
	 * Contact's postal address.
	 */
	@DatabaseField(columnName = COL_NAME_ADDRESS)
	private String mAddress;
	/**
	 * Comment.
	 */
	@DatabaseField(columnName = COL_NAME_COMMENT)
	private String mComment;
	/**
	 * Contact's birthday in < day_number BIRTHDAY_DELIMITER month_number [BIRTHDAY_DELIMITER year] > format.
	 */
	@DatabaseField(columnName = COL_NAME_BIRTHDAY)
	private String mBirthday;
	/**
	 * Separated by LABEL_DELIMITER labels as single String.
	 */
	@DatabaseField(columnName = COL_NAME_LABELS)
	private String mLabels;
	@DatabaseField(columnName = COL_NAME_SERVER_ID)
	private String mServerId;
	/**
	 * Loaded eagerly; left null by every constructor except the copy constructor, which shares the
	 * source's collection.
	 */
	@ForeignCollectionField(columnName = COL_NAME_SOCIALS, eager = true)
	private Collection<Social> mSocials;

	/**
	 * Cache of the split labels; not persisted, filled by the label-list constructor, the copy
	 * constructor or getSplittedLabels.
	 */
	private List<String> mSplittedLabels = null;

	/**
	 * Builds the MIME types from the same authority as CONTENT_URI and compiles the two patterns
	 * that the word builders depend on.
	 */
	static
	{
		final ContactsProvider.Companion providerCompanion = ContactsProvider.Companion;
		CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + providerCompanion.getAuthority() + ".contact";
		CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + providerCompanion.getAuthority() + ".contact";

		PROJECTION_MAP = new HashMap<String, String>();
		PROJECTION_MAP.put(Contact.COL_NAME_PRIORITY, Contact.COL_NAME_PRIORITY);
		PROJECTION_MAP.put(Contact.COL_NAME_ACCOUNT, Contact.COL_NAME_ACCOUNT);
		PROJECTION_MAP.put(Contact.COL_NAME_NICK, Contact.COL_NAME_NICK);
		PROJECTION_MAP.put(Contact.COL_NAME_NAME, Contact.COL_NAME_NAME);
		PROJECTION_MAP.put(Contact.COL_NAME_LAST_NAME, Contact.COL_NAME_LAST_NAME);
		PROJECTION_MAP.put(Contact.COL_NAME_NAME_WORDS, Contact.COL_NAME_NAME_WORDS);
		PROJECTION_MAP.put(Contact.COL_NAME_EMAIL, Contact.COL_NAME_EMAIL);
		PROJECTION_MAP.put(Contact.COL_NAME_EMAIL_WORDS, Contact.COL_NAME_EMAIL_WORDS);
		PROJECTION_MAP.put("_id", "_id");
		PROJECTION_MAP.put(Contact.COL_NAME_ADDRESS, Contact.COL_NAME_ADDRESS);
		PROJECTION_MAP.put(Contact.COL_NAME_COMMENT, Contact.COL_NAME_COMMENT);
		PROJECTION_MAP.put(Contact.COL_NAME_BIRTHDAY, Contact.COL_NAME_BIRTHDAY);
		PROJECTION_MAP.put(Contact.COL_NAME_COMPANY, Contact.COL_NAME_COMPANY);
		PROJECTION_MAP.put(Contact.COL_NAME_JOB_TITLE, Contact.COL_NAME_JOB_TITLE);
		PROJECTION_MAP.put(Contact.COL_NAME_GENDER, Contact.COL_NAME_GENDER);
		PROJECTION_MAP.put(Contact.COL_NAME_BOSS, Contact.COL_NAME_BOSS);
		PROJECTION_MAP.put(Contact.COL_NAME_LABELS, Contact.COL_NAME_LABELS);
		PROJECTION_MAP.put(Contact.COL_NAME_SERVER_ID, Contact.COL_NAME_SERVER_ID);

		//noinspection SpellCheckingInspection
		wordSeparatorPattern = Pattern.compile("@|\\s|,|;|-|\\.|\"");
		// Used by getEmailWords to cut the domain off the lowercased email.
		emailLocalPartPattern = Pattern.compile("^(.+)@.*");
	}

	/**
	 * No-argument constructor for ORMLite to fill from a row; only the phone list is created,
	 * socials stay null.
	 */
	@SuppressWarnings({"WeakerAccess", "unused"})
	public Contact()
	{
		mPhones = new ArrayList<>();
	}

	/**
	 * Fills every persisted scalar column; the split labels and display name stay null and are
	 * derived on first read.
	 */
	public Contact(
		long id,
		String email,
		String emailWords,
		String name,
		String lastName,
		String nameWords,
		String nick,
		int priority,
		String avatarUri,
		String account,
		String gender,
		String company,
		String jobTitle,
		String boss,
		String address,
		String comment,
		String birthday,
		String labels,
		String serverId
	)
	{
		mPhones = new ArrayList<>();
		mId = id;
		mEmail = email;
		mEmailWords = emailWords;
		mName = name;
		mLastName = lastName;
		mNameWords = nameWords;
		mNick = nick;
		mPriority = priority;
		mAvatarUri = avatarUri;
		mAccount = account;
		mGender = gender;
		mCompany = company;
		mJobTitle = jobTitle;
		mBoss = boss;
		mAddress = address;
		mComment = comment;
		mBirthday = birthday;
		mLabels = labels;
		mServerId = serverId;
	}

	/**
	 * Id stays 0 and the avatar null; word strings start null so the getters build them from the
	 * given name and email.
	 */
	public Contact(@NonNull final String email,
					@Nullable final String firstName,
					@Nullable final String lastName,
					@Nullable  final String nick,
					int priority,
					@Nullable final String account,
					@Nullable final String gender,
					@Nullable final String company,
					@Nullable final String jobTitle,
					@Nullable final String boss,
					@Nullable final String address,
					@Nullable final String comment,
					@Nullable final String birthday,
					@Nullable final List<String> labels,
					@Nullable final String serverId
	)
	{
		mPhones = new ArrayList<>();
		mEmail = email;
		mName = firstName;
		mLastName = lastName;
		mNick = nick;
		mPriority = priority;
		mAccount = account;
		mGender = gender;
		mCompany = company;
		mJobTitle = jobTitle;
		mBoss = boss;
		mAddress = address;
		mComment = comment;
		mBirthday = birthday;

		// A non-null list is joined with LABEL_DELIMITER, an empty list giving the empty string; a
		// null list leaves the label string null.
		if (labels != null)
		{
			mLabels = TextUtils.join(LABEL_DELIMITER, labels);
		}
		// Caching the given list spares getSplittedLabels from splitting the joined string again.
		mSplittedLabels = labels;

		mNameWords = null;
		mEmailWords = null;
		mServerId = serverId;
	}

	/**
	 * Copies the descriptive fields only: id, avatar, selection, display name, connect data and
	 * the word caches keep their defaults. Phones go into a new list holding the same Phone
	 * objects, while the socials collection and the split-label list are shared with the source.
	 */
	public Contact(final Contact contact)
	{
		mPhones = new ArrayList<>();
		mEmail = contact.mEmail;
		mName = contact.mName;
		mLastName = contact.mLastName;
		mNick = contact.mNick;
		mPriority = contact.mPriority;
		mAccount = contact.mAccount;
		mGender = contact.mGender;
		mCompany = contact.mCompany;
		mJobTitle = contact.mJobTitle;
		mBoss = contact.mBoss;
		mAddress = contact.mAddress;
		mComment = contact.mComment;
		mBirthday = contact.mBirthday;
		mLabels = contact.mLabels;
		mSplittedLabels = contact.mSplittedLabels;
		mSocials = contact.mSocials;
		mPhones.addAll(contact.getPhones());
		mServerId = contact.mServerId;
	}

	/**
	 * Starts with '*' and appends each piece followed by '*', each piece paired with its
	 * retranslated form. The whole local part comes first only when it splits into more than one
	 * word, since a single word would repeat it. The full contact string comes last, lowercased,
	 * and its retranslation is lowercased after translating. For the name 'Petrov Ivan' the result
	 * is '*petrov*R(petrov)*ivan*R(ivan)*petrov ivan*' followed by R('Petrov Ivan') lowercased and
	 * '*', where R is the Retranslator result.
	 */
	@NonNull
	private static String buildWords(
		@Nullable final String emailWithoutDomain,
		@NonNull final String[] nameWordsSplit,
		@NonNull final String contact
	)
	{
		final StringBuilder builder = new StringBuilder();
		builder.append(WORDS_DIVIDER);
		if (nameWordsSplit.length > 1 && emailWithoutDomain != null)
		{
			builder.append(emailWithoutDomain + WORDS_DIVIDER);
			builder.append(Retranslator.getInstance().retranslate(emailWithoutDomain) + WORDS_DIVIDER);
		}
		for (String word : nameWordsSplit)
		{
			builder.append(word + WORDS_DIVIDER);
			builder.append(Retranslator.getInstance().retranslate(word) + WORDS_DIVIDER);
		}
		builder.append(contact.toLowerCase() + WORDS_DIVIDER);
		builder.append(Retranslator.getInstance().retranslate(contact).toLowerCase() + WORDS_DIVIDER);
		return builder.toString();
	}

	@NonNull
	private static String buildWordsOf(@NonNull final String[] nameWordsSplit, @NonNull final String contact)
	{
		return buildWords(null, nameWordsSplit, contact);
	}


	/**
	 * Accepts 1 to 31 for any month, so 31%2 passes; no calendar check is made.
	 */
	private static boolean isDay(int maybeDay) { return 1 <= maybeDay && maybeDay <= 31; }


	private static boolean isMonth(int maybeMonth) { return 1 <= maybeMonth && maybeMonth <= 12; }


	/**
	 * Prefers 'last first' when both are non-empty, then the first name, last name, nick and
	 * finally the email; first 'Ivan' with last 'Petrov' gives 'Petrov Ivan'. Only null and the
	 * empty string count as empty, so a name of spaces wins over the email. With everything null
	 * the result is the empty string.
	 */
	@NonNull
	public static String getDisplayName(@Nullable final String email,
										@Nullable final String firstName,
										@Nullable final String lastName,
										@Nullable final String nick
	)
	{
		String name = email;
		if (firstName != null && !firstName.equals("") && lastName != null && !lastName.equals(""))
		{
			name = lastName + " " + firstName;
		}
		else
		{
			if (firstName != null && !firstName.equals(""))
			{
				name = firstName;
			}
			else if (lastName != null && !lastName.equals(""))
			{
				name = lastName;
			}
			else if (nick != null && !nick.equals(""))
			{
				name = nick;
			}
		}
		return name != null ? name : "";
	}


	public static String getEmailWords(String email)
	{
		email = email.toLowerCase();
		Matcher matcher = emailLocalPartPattern.matcher(email);
		if (matcher.find())
		{
			final String emailWithoutDomain = matcher.group(1);
			return buildWords(emailWithoutDomain, wordSeparatorPattern.split(emailWithoutDomain), email);
		}
		else
		{
			return "";
		}
	}


	/**
	 * Splits the lowercased name but passes the original as the whole-contact entry, which
	 * buildWords lowercases itself; no email part is added.
	 */
	public static String getNameWords(@NonNull String nameWords)
	{
		return buildWordsOf(wordSeparatorPattern.split(nameWords.toLowerCase()), nameWords);
	}

	/**
	 * Orders by email alone in case-sensitive String order; a null email on either side throws,
	 * and contacts with equal emails compare as 0 whatever their other fields.
	 */
	@Override
	public int compareTo(final @NonNull Contact contact)
	{
		return mEmail.compareTo(contact.getEmail());
	}

	@Override
	public Contact copy()
	{
		return new Contact(this);
	}

	/**
	 * Cast and compare the contact fields one by one, including the selection state.
	 */
	@SuppressWarnings("RedundantIfStatement")
	@Override
	public boolean equals(Object aThat)
	{
		if (this == aThat) return true;
		if (aThat == null || getClass() != aThat.getClass()) return false;

		Contact contact = (Contact) aThat;

		if (mId != contact.mId) return false;
		if (mPriority != contact.mPriority) return false;
		if (mSelected != contact.mSelected) return false;
		if (!Objects.equals(mEmail, contact.mEmail)) return false;
		if (!Objects.equals(mName, contact.mName)) return false;
		if (!Objects.equals(mLastName, contact.mLastName)) return false;
		if (!Objects.equals(mNick, contact.mNick)) return false;
		if (!Objects.equals(mAvatarUri, contact.mAvatarUri)) return false;
		if (!Objects.equals(mAccount, contact.mAccount)) return false;
		if (!Objects.equals(mGender, contact.mGender)) return false;
		if (!Objects.equals(mCompany, contact.mCompany)) return false;
		if (!Objects.equals(mJobTitle, contact.mJobTitle)) return false;
		if (!Objects.equals(mBoss, contact.mBoss)) return false;
		if (!Objects.equals(mAddress, contact.mAddress)) return false;
		if (!Objects.equals(mComment, contact.mComment)) return false;
		if (!Objects.equals(mBirthday, contact.mBirthday)) return false;
		if (!Objects.equals(mLabels, contact.mLabels)) return false;
		if (!Objects.equals(mServerId, contact.mServerId)) return false;
		// The split-label and display-name caches and the connect data are compared too; phones,
		// socials and the word strings are not.
		if (!Objects.equals(mSplittedLabels, contact.mSplittedLabels)) return false;
		if (!Objects.equals(mDisplayName, contact.mDisplayName)) return false;
		if (!Objects.equals(mConnectData, contact.mConnectData)) return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Hashes exactly the fields equals compares, keeping the two consistent.
		return Objects.hash(mId, mPriority, mSelected, mEmail, mName, mLastName, mNick, mAvatarUri, mAccount,
			mGender, mCompany, mJobTitle, mBoss, mAddress, mComment, mBirthday, mLabels, mServerId,
			mSplittedLabels, mDisplayName, mConnectData);
	}

	public String getAccount()
	{
		return mAccount;
	}

	public String getAddress()
	{
		return mAddress;
	}

	public String getAvatarUri()
	{
		return mAvatarUri;
	}

	/**
	 * Parses the birthday written as day%month or day%month%year.
	 *
	 * @return the parsed birthday, or null if it is missing or malformed
	 */
	@Nullable
	public Birthday getBirthday()
	{
		if(mBirthday == null)
		{
			return null;
		}

		// TextUtils.split gives an empty array for an empty string, which the length check turns
		// into null; 'day%month' and 'day%month%year' give 2 and 3 parts.
		final String[] birthday = TextUtils.split(mBirthday, BIRTHDAY_DELIMITER);
		if (((birthday.length != 2) && (birthday.length != 3)))
		{
			return null;
		}
		// -1 is the default handed to parseInt and lies outside both ranges, so a day or month
		// parsed as -1 yields null; '5%3' gives day 5, month 3, while '0%3' gives null.
		int day = ParseUtils.parseInt(birthday[0], -1);
		int month = ParseUtils.parseInt(birthday[1], -1);
		if (isDay(day) && isMonth(month))
		{
			if (birthday.length == 3)
			{
				// A year parsed as -1 is dropped and only day and month are kept; any other year,
				// zero or negative included, is kept, so '5%3%1990' gives 5, 3, 1990.
				int year = ParseUtils.parseInt(birthday[2], -1);
				if (year != -1)
				{
					return new Birthday(day, month, year);
				}
			}
			return new Birthday(day, month);
		}
		return null;
	}

	public String getBirthdayString()
	{
		return mBirthday;
	}


	public String getBoss()
	{
		return mBoss;
	}

	public String getComment()
	{
		return mComment;
	}

	public String getCompany()
	{
		return mCompany;
	}

	public String getConnectData()
	{
		return mConnectData;
	}

	/**
	 * @return last and first name if both are set, else the one that is set, else the nick.
	 * If none of them is set return email instead
	 */
	@NonNull
	public String getDisplayName()
	{
		// Computed once and cached in mDisplayName, which equals and hashCode also read.
		if (mDisplayName == null)
		{
			mDisplayName = getDisplayName(mEmail, mName, mLastName, mNick);
		}
		return mDisplayName;
	}

	/**
	 * @return the words of the email, the whole email and their retranslated forms, each followed by '*',
	 * with '*' at the begin of the string
	 */
	@SuppressWarnings("SpellCheckingInspection")
	public String getEmailWords()
	{
		// Built from mEmail on first call and cached; a null email throws inside the static
		// builder.
		if (mEmailWords == null)
		{
			mEmailWords = getEmailWords(mEmail);
		}
		return mEmailWords;
	}

	public String getEmail()
	{
		return mEmail;
	}

	public String getGender()
	{
		return mGender;
	}

	@Override
	public Long getId()
	{
		return mId;
	}

	public String getJobTitle()
	{
		return mJobTitle;
	}

	/**
	 * @return the uncut labels string. The labels delimited by LABEL_DELIMITER.
	 */
	@Nullable
	public String getLabelsString()
	{
		return mLabels;
	}

	public String getLastName()
	{
		return mLastName;
	}

	public String getName()
	{
		return mName;
	}

	/**
	 * @return the words of the display name, the whole display name and their retranslated forms,
	 * each followed by '*', with '*' at the begin of the string
	 */
	@NonNull
	@SuppressWarnings("SpellCheckingInspection")
	public String getNameWords()
	{
		// Uses the display name, so a contact with no names gets its name words from its nick or
		// email.
		if (mNameWords == null)
		{
			mNameWords = getNameWords(getDisplayName());
		}
		return mNameWords;
	}

	public String getNick()
	{
		return mNick;
	}

	public Collection<Phone> getPhones()
	{
		return mPhones;
	}

	public int getPriority()
	{
		return mPriority;
	}

	public String getServerId() { return mServerId; }

	public Collection<Social> getSocials()
	{
		return mSocials;
	}

	/**
	 * @return the labels splitted by LABEL_DELIMITER.
	 */
	@Nullable
	public List<String> getSplittedLabels()
	{
		if (mLabels == null)
		{
			return null;
		}
		if (mSplittedLabels == null)
		{
			// Arrays.asList gives a fixed-size list, so labels cannot be added to or removed from
			// the returned list; an empty label string splits to an empty list.
			mSplittedLabels = Arrays.asList(TextUtils.split(mLabels, LABEL_DELIMITER));
		}
		return mSplittedLabels;
	}

	/**
	 * @return the mSelected
	 */
	public boolean isSelected()
	{
		return mSelected;
	}

	/**
	 * @param mAccount the mAccount to set.
	 */
	public void setAccount(String mAccount)
	{
		this.mAccount = mAccount;
	}

	public void setAvatarUri(String avatarUri)
	{
		mAvatarUri = avatarUri;
	}

	public void setConnectData(String connectData)
	{
		mConnectData = connectData;
	}

	public void setDisplayName(String displayName)
	{
		mDisplayName = displayName;
	}

	public void setEmail(String email)
	{
		mEmail = email;
	}

	@Override
	public void setId(Long id)
	{
		mId = id;
	}

	public void setLastName(String lastName)
	{
		mLastName = lastName;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public void setNick(String nick)
	{
		mNick = nick;
	}

	/**
	 * Replaces the collection reference as given; a null argument makes getPhones return null.
	 */
	public void setPhones(Collection<Phone> phones)
	{
		mPhones = phones;
	}

	public void setPriority(int priority)
	{
		mPriority = priority;
	}

	public void setSelected(final boolean selected)
	{
		mSelected = selected;
	}

	public void setSocials(Collection<Social> socials)
	{
		mSocials = socials;
	}

	@Override
	@SuppressLint("FieldGetter")
	public String toString()
	{
		return getDisplayName() + "<" + getEmail() + ">";
	}

	/**
	 * Only the email is required; every other value may stay null or 0, and id and avatar cannot
	 * be set here.
	 */
	public static class Builder
	{
		@SuppressWarnings("FieldCanBeLocal")
		@NonNull private final String mEmail;
		private String mName;
		private String mLastName;
		private String mNick;
		private String mDisplayName;
		private int mPriority;
		private String mAccount;
		private String mGender;
		private String mCompany;
		private String mJobTitle;
		private String mBoss;
		private String mAddress;
		private String mComment;
		private String mBirthday;
		private List<String> mSplittedLabels = null;
		private String mConnectData;
		private String mServerId;

		public Builder(@NonNull final String email)
		{
			mEmail = email;
		}

		/**
		 * Display name and connect data are applied after construction because that constructor
		 * takes neither; a null display name is later computed by getDisplayName.
		 */
		public Contact build()
		{
			Contact contact = new Contact(
					mEmail,
					mName,
					mLastName,
					mNick,
					mPriority,
					mAccount,
					mGender,
					mCompany,
					mJobTitle,
					mBoss,
					mAddress,
					mComment,
					mBirthday,
					mSplittedLabels,
					mServerId
			);
			contact.setDisplayName(mDisplayName);
			contact.setConnectData(mConnectData);
			return contact;
		}


		public Builder withAccount(final String account)
		{
			mAccount = account;
			return this;
		}


		public Builder withAddress(final String address)
		{
			mAddress = address;
			return this;
		}


		/**
		 * Writes day%month and adds %year only for a positive year: (5, 3, 1990) gives '5%3%1990'
		 * and (5, 3, 0) gives '5%3'. An invalid day or month leaves any earlier birthday
		 * unchanged.
		 */
		public Builder withBirthday(int day, int month, int year)
		{
			if (Contact.isDay(day) && Contact.isMonth(month))
			{
				final StringBuilder sb = new StringBuilder();
				sb.append(day)
						.append(BIRTHDAY_DELIMITER)
						.append(month);
				if (year > 0)
				{
					sb.append(BIRTHDAY_DELIMITER)
							.append(year);
				}
				Builder.this.mBirthday = sb.toString();
			}
			return this;
		}


		public Builder withBoss(final String boss)
		{
			mBoss = boss;
			return this;
		}


		public Builder withComment(final String comment)
		{
			mComment = comment;
			return this;
		}


		public Builder withCompany(String company)
		{
			mCompany = company;
			return this;
		}


		public Builder withConnectData(final String connectData)
		{
			mConnectData = connectData;
			return this;
		}


		public Builder withDisplayName(final String displayName)
		{
			mDisplayName = displayName;
			return this;
		}


		public Builder withGender(final String gender)
		{
			mGender = gender;
			return this;
		}


		public Builder withJobTitle(final String jobTitle)
		{
			mJobTitle = jobTitle;
			return this;
		}


		/**
		 * The list is joined with LABEL_DELIMITER in build and also kept unchanged as the
		 * contact's split-label cache.
		 */
		public Builder withLabels(final List<String> sectorSplittedLabels)
		{
			mSplittedLabels = sectorSplittedLabels;
			return this;
		}


		public Builder withLastName(final String lastName)
		{
			mLastName = lastName;
			return this;
		}


		public Builder withName(final String name)
		{
			mName = name;
			return this;
		}


		public Builder withNick(@Nullable final String nick)
		{
			mNick = nick;
			return this;
		}


		public Builder withPriority(int priority)
		{
			mPriority = priority;
			return this;
		}

		public Builder withServerId(@NonNull final String serverId)
		{
			mServerId = serverId;
			return this;
		}
	}

}
