/*
 * An ORMLite-mapped, parcelable record of one push filter item for one account: a generated row
 * id, plus an item id, account name and item type that together must be unique, an on/off state
 * and an optional title. Every field-setting constructor except the copy constructor funnels into
 * the five-argument one; the shorter ones default the state to true and the account or title to
 * null. The copy constructor copies every field except the generated row id. Parcel writing and
 * reading must handle the same six fields in the same order. equals and hashCode ignore the
 * generated row id, so two rows with equal content compare equal.
 */
package ru.pelraro.logic.pushfilters;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.data.entities.RawId;

@DatabaseTable(tableName = PushFilterEntity.TABLE_NAME)
public class PushFilterEntity implements BaseColumns, RawId<Long>, PushFilterItem {

    public static final String TABLE_NAME = "push_filter_item";
    public static final String COL_NAME_STATE = "state";
    public static final String COL_NAME_ITEM_TYPE = "item_type";
    public static final String COL_NAME_TITLE = "title";
    public static final String COL_NAME_ACCOUNT = "account";
    /**
     * These MIME strings are built from TABLE_NAME; PushFilterObserver passes both to
     * ResourceObserver, so renaming the table also changes which change notifications it receives.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + TABLE_NAME;

    public static final String ACCOUNT_INDEX = "push_filter_index";

    private static final long serialVersionUID = 1555694650847932266L;

    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content");

    /**
     * The database assigns this value on insert; it is left out of equals and hashCode.
     */
    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    private long _id;
    /**
     * The id, account and item_type columns share uniqueCombo, so only the triple must be unique.
     * The same item id may appear once per account and type.
     */
    @DatabaseField(columnName = "id", uniqueCombo = true)
    private long mItemId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, indexName = ACCOUNT_INDEX, uniqueCombo = true)
    private String mAccountName;
    @DatabaseField(columnName = COL_NAME_STATE)
    private boolean mState;
    @DatabaseField(columnName = COL_NAME_ITEM_TYPE, uniqueCombo = true)
    private Type mType;
    @DatabaseField(columnName = COL_NAME_TITLE)
    private String mFilterTitle;

    public static final Parcelable.Creator<PushFilterEntity> CREATOR = new Parcelable.Creator<PushFilterEntity>() {
        @Override
        public PushFilterEntity createFromParcel(Parcel in) {
            return new PushFilterEntity(in);
        }

        @Override
        public PushFilterEntity[] newArray(int size) {
            return new PushFilterEntity[size];
        }
    };

    /**
     * ORMLite builds entities through a no-argument constructor before filling in the columns.
     * This one starts from item id -1, type SERVICE, state true and null account and title.
     */
    public PushFilterEntity() {
        this(-1, Type.SERVICE);
    }

    public PushFilterEntity(long id, Type type) {
        this(id, type, null, true, null);
    }

    public PushFilterEntity(long id, Type type, String accountName, String filterTitle) {
        this(id, type, accountName, true, filterTitle);
    }

    public PushFilterEntity(long id, Type type, String accountName, boolean state) {
        this(id, type, accountName, state, null);
    }

    public PushFilterEntity(long id, Type type, String accountName, boolean state, String title) {
        mItemId = id;
        mType = type;
        mAccountName = accountName;
        mState = state;
        mFilterTitle = title;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. The type arrives as its
     * ordinal, and -1 means null, so reordering the Type constants changes what parceled values
     * decode to.
     */
    protected PushFilterEntity(Parcel in) {
        _id = in.readLong();
        mItemId = in.readLong();
        mAccountName = in.readString();
        int tmpMType = in.readInt();
        mType = tmpMType == -1 ? null : Type.values()[tmpMType];
        mState = in.readByte() != 0;
        mFilterTitle = in.readString();
    }

    /**
     * _id is not copied and keeps its default of 0, so the copy does not carry the source's
     * database row identity.
     */
    public PushFilterEntity(PushFilterEntity entity) {
        mItemId = entity.mItemId;
        mType = entity.mType;
        mAccountName = entity.mAccountName;
        mState = entity.mState;
        mFilterTitle = entity.mFilterTitle;
    }

    @Override
    public Long getId() {
        return getGeneratedId();
    }

    @Override
    public void setId(Comparable id) {
        setGeneratedId((Long) id);
    }

    @Override
    public Long getItemId() {
        return mItemId;
    }

    @Override
    public Type getFilterType() {
        return mType;
    }

    @Override
    public String getTitle() {
        return mFilterTitle;
    }

    @Override
    public boolean getState() {
        return mState;
    }

    public void setState(boolean state) {
        mState = state;
    }

    @Override
    public String getAccount() {
        return mAccountName;
    }

    @Override
    public String toString() {
        return "filter [ id = " + _id + ", itemId = " + mItemId + ", account = " + mAccountName +
                ", filterType = " + mType + ", state = " + mState + ", title = " + mFilterTitle + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeLong(mItemId);
        dest.writeString(mAccountName);
        // A null type is written as -1, which the Parcel constructor maps back to null.
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeByte((byte) (mState ? 1 : 0));
        dest.writeString(mFilterTitle);
    }

    @Override
    public Long getGeneratedId() {
        return _id;
    }

    @Override
    public void setGeneratedId(Long id) {
        _id = id;
    }

    @Override
    public boolean equals(Object o) {
        // Compares item id, state, account, type and title; the generated _id is not compared.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PushFilterEntity that = (PushFilterEntity) o;

        if (mItemId != that.mItemId) return false;
        if (mState != that.mState) return false;
        if (mAccountName != null ? !mAccountName.equals(that.mAccountName) : that.mAccountName != null)
            return false;
        if (mType != that.mType) return false;
        return mFilterTitle != null ? mFilterTitle.equals(that.mFilterTitle) : that.mFilterTitle == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit item id into an int by XOR-ing its high and low halves. For example, 5
        // gives 5, and 2^32 + 1 gives 1 ^ 1 = 0.
        int result = (int) (mItemId ^ (mItemId >>> 32));
        result = 31 * result + (mAccountName != null ? mAccountName.hashCode() : 0);
        result = 31 * result + mType.hashCode();
        result = 31 * result + (mState ? 1 : 0);
        result = 31 * result + (mFilterTitle != null ? mFilterTitle.hashCode() : 0);
        return result;
    }
}
