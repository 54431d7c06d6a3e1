/*
 * Maps one phone number of a contact to the contact_phone table, linked to its Contact through a
 * foreign column, and exposes projection and MIME data for the content provider. Equality and
 * hashing use only the type and a normalized number that keeps digits and '+', computed once and
 * cached. Two differently formatted copies of one number with the same type therefore match, while
 * id and owning contact are ignored.
 */
package ru.pelraro.domain;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.provider.ContactsProvider;

@DatabaseTable(tableName = Phone.TABLE_NAME)
public class Phone implements Serializable
{
	public static final Map<String, String> PROJECTION_MAP;
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + ContactsProvider.Companion.getAuthority() + ".contact_phone";
	public static final String TABLE_NAME = "contact_phone";
	public static final String URI_PART = "contact_phones";
	public static final String COL_NAME_CONTACT = "contact";
	public static final String COL_NAME_PHONE_NUMBER = "phone_number";
	public static final String COL_NAME_TYPE = "type";


	static
	{
		PROJECTION_MAP = new HashMap<String, String>();
		PROJECTION_MAP.put(Phone.COL_NAME_CONTACT, Phone.COL_NAME_CONTACT);
		PROJECTION_MAP.put(Phone.COL_NAME_PHONE_NUMBER, Phone.COL_NAME_PHONE_NUMBER);
		PROJECTION_MAP.put(Phone.COL_NAME_TYPE, Phone.COL_NAME_TYPE);
		PROJECTION_MAP.put("_id", "_id");
	}

	private static final long serialVersionUID = -3622411584336898623L;

	/**
	 * Cache for getNormalizedPhone; not a database column.
	 */
	private String mNormalized;
	@DatabaseField(columnName = COL_NAME_CONTACT, foreign = true)
	private Contact mContact;
	@DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.INTEGER)
	private int mType;
	@DatabaseField(columnName = COL_NAME_PHONE_NUMBER)
	private String mPhoneNumber;
	@DatabaseField(columnName = "_id", generatedId = true)
	private long mId;

	/**
	 * Empty constructor for ORMLite to fill fields from a row.
	 */
	public Phone()
	{
	}

	public Phone(Contact contact, int type, @NonNull final String phoneNumber)
	{
		mContact = contact;
		mType = type;
		mPhoneNumber = phoneNumber;
	}

	public Phone(Contact contact, long id, int type, @NonNull final String phoneNumber)
	{
		mContact = contact;
		mId = id;
		mType = type;
		mPhoneNumber = phoneNumber;
	}

	@NonNull
	private String emptyIfNull(final String s)
	{
		return s == null ? "" : s;
	}

	@SuppressWarnings("RedundantIfStatement")
	@Override
	public boolean equals(final Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final Phone phone = (Phone) o;

		if (mType != phone.mType) return false;
		if (!getNormalizedPhone().equals(phone.getNormalizedPhone())) return false;

		return true;
	}

	public Contact getContact()
	{
		return mContact;
	}

	public long getId()
	{
		return mId;
	}

	@NonNull
	public String getNormalizedPhone()
	{
		if (mNormalized == null)
		{
			// Keeps only '+' and digits: '+7 (912) 345-67-89' becomes '+79123456789', and a null
			// number becomes the empty string.
			mNormalized = emptyIfNull(mPhoneNumber).replaceAll("[^+0-9]", "");
		}
		return mNormalized;
	}

	public String getPhoneNumber()
	{
		return mPhoneNumber;
	}

	public int getType()
	{
		return mType;
	}

	@Override
	public int hashCode()
	{
		// Combines the same two values equals compares, so equal phones hash alike.
		int result = mType;
		result = 31 * result + getNormalizedPhone().hashCode();
		return result;
	}
}
