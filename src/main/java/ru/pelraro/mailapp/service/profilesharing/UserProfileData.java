/*
 * A profile record stored as an ORMLite row in profile_data and sent across processes as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so the two must change together. mAvatar has no column, so it lives only in memory and in
 * parcels. copy duplicates every field, mAvatar included.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class, describing data of user profile, that application may share with others
 *
 * Class {@code UserProfileData} has fields that corresponds with database
 */
@DatabaseTable(tableName = UserProfileData.TABLE_NAME)
public class UserProfileData implements Parcelable {

	public static final String TABLE_NAME = "profile_data";
	public static final String COL_NAME_EMAIL = "email";
	public static final String COL_NAME_NAME = "name";
	public static final String COL_NAME_SURNAME = "surname";
	public static final String COL_NAME_BIRTHDATE = "birthdate";
	public static final String COL_NAME_PHONE = "phone";
	public static final String COL_NAME_IS_PHONE_VERIFIED = "is_phone_verified";

	/**
	 * The unique constraint allows at most one row per email address.
	 */
	@DatabaseField(columnName = COL_NAME_EMAIL, unique = true)
	private String mEmail;

	@DatabaseField(columnName = COL_NAME_NAME)
	private String mName;

	@DatabaseField(columnName = COL_NAME_SURNAME)
	private String mSurname;

	@DatabaseField(columnName = COL_NAME_BIRTHDATE)
	private long mBirthdate = Long.MIN_VALUE;

	@DatabaseField(columnName = COL_NAME_PHONE)
	private String mPhone;

	@DatabaseField(columnName = COL_NAME_IS_PHONE_VERIFIED)
	private boolean mIsPhoneVerified;

	/**
	 * The database assigns this on insert; the six-argument constructor leaves it at 0.
	 */
	@DatabaseField(columnName = BaseColumns._ID, generatedId = true)
	private int mId;

	/**
	 * Without a DatabaseField annotation, ORMLite neither stores nor loads this;
	 * ProfileSharingService fills it in before sharing.
	 */
	private String mAvatar;

	public static final Creator<UserProfileData> CREATOR = new Creator<UserProfileData>() {

		@Override
		public UserProfileData createFromParcel(Parcel source) {
			return new UserProfileData(source);
		}

		@Override
		public UserProfileData[] newArray(int size) {
			return new UserProfileData[size];
		}
	};

	/**
	 * ORMLite needs a no-argument constructor to build rows it reads.
	 */
	public UserProfileData() {

	}

	UserProfileData(Parcel source) {
		mId = source.readInt();
		mEmail = source.readString();
		mName = source.readString();
		mSurname = source.readString();
		mBirthdate = source.readLong();
		mPhone = source.readString();
		// The boolean travels as one byte, 1 for true and 0 for false; any other byte reads back
		// as false.
		mIsPhoneVerified = source.readByte() == 1;
		mAvatar = source.readString();
	}

	public UserProfileData(String email, String name, String surname, long birthDate, String phone, boolean isPhoneVerified) {
		mEmail = email;
		mName = name;
		mSurname = surname;
		mBirthdate = birthDate;
		mPhone = phone;
		mIsPhoneVerified = isPhoneVerified;
	}

	/**
	 * A field-by-field copy; the String fields are shared, which is harmless because strings are
	 * immutable.
	 */
	public UserProfileData copy() {
		UserProfileData data = new UserProfileData();
		data.mId = mId;
		data.mEmail = mEmail;
		data.mName = mName;
		data.mSurname = mSurname;
		data.mBirthdate = mBirthdate;
		data.mPhone = mPhone;
		data.mIsPhoneVerified = mIsPhoneVerified;
		data.mAvatar = mAvatar;
		return data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public long getBirthdate() {
		return mBirthdate;
	}

	public String getEmail() {
		return mEmail;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getSurname() {
		return mSurname;
	}

	public boolean isPhoneVerified() {
		return mIsPhoneVerified;
	}

	public void setAvatar(String avatar) {
		mAvatar = avatar;
	}

	public void setId(int id) {
		mId = id;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is id, email, name, surname, birthdate, phone, verified byte, avatar. The
		// Parcel constructor must read in this same order.
		dest.writeInt(mId);
		dest.writeString(mEmail);
		dest.writeString(mName);
		dest.writeString(mSurname);
		dest.writeLong(mBirthdate);
		dest.writeString(mPhone);
		dest.writeByte((byte) (mIsPhoneVerified ? 1 : 0));
		dest.writeString(mAvatar);
	}
}
