/*
 * An ORMLite-mapped, parcelable group-level push filter: one on/off switch per item type, with no
 * account or title. Because item_type is unique, the table holds at most one row per type. Parcel
 * writing and reading handle the row id, the type ordinal (-1 for null) and the state byte in the
 * same order. equals and hashCode look only at the type and the state, never at the generated id.
 */
package ru.pelraro.logic.pushfilters;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.RawId;

@DatabaseTable(tableName = PushGroupFilterEntity.TABLE_NAME)
public class PushGroupFilterEntity implements BaseColumns, RawId<Long>, Serializable, PushFilter {

    public static final String TABLE_NAME = "push_filter_group";
    public static final String COL_NAME_STATE = "state";
    public static final String COL_NAME_ITEM_TYPE = "item_type";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + TABLE_NAME;

    private static final long serialVersionUID = -7301280405338696448L;
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content");

    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    private long mId;
    /**
     * Unlike PushFilterEntity, uniqueness here covers the type alone, so a type has one group row
     * for the whole table rather than one per account.
     */
    @DatabaseField(columnName = "item_type", unique = true)
    private Type mItemType;
    @DatabaseField(columnName = "state")
    private boolean mState;

    public static final Parcelable.Creator<PushGroupFilterEntity> CREATOR = new Parcelable.Creator<PushGroupFilterEntity>() {
        @Override
        public PushGroupFilterEntity createFromParcel(Parcel in) {
            return new PushGroupFilterEntity(in);
        }

        @Override
        public PushGroupFilterEntity[] newArray(int size) {
            return new PushGroupFilterEntity[size];
        }
    };

    /**
     * ORMLite instantiates through the no-argument constructor before setting columns. The
     * defaults here are id -1, type FOLDER and state false.
     */
    public PushGroupFilterEntity() {
        this(-1, Type.FOLDER, false);
    }

    public PushGroupFilterEntity(PushFilter.Type itemType, boolean state) {
        this(-1, itemType, state);
    }

    public PushGroupFilterEntity(long id, Type itemType, boolean state) {
        mId = id;
        mItemType = itemType;
        mState = state;
    }

    /**
     * The read order must match writeToParcel. The ordinal indexes Type.values(), so reordering
     * the enum changes how stored parcels decode.
     */
    protected PushGroupFilterEntity(Parcel in) {
        mId = in.readLong();
        int tmpMItemType = in.readInt();
        mItemType = tmpMItemType == -1 ? null : Type.values()[tmpMItemType];
        mState = in.readByte() != 0;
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
    public Type getFilterType() {
        return mItemType;
    }

    /**
     * Group filters have no title column, so this is always null.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean getState() {
        return mState;
    }

    @Override
    public String toString() {
        return "filterGroup [ id = " + mId + ", itemType = " + mItemType +
                ", state = " + mState + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeInt(mItemType == null ? -1 : mItemType.ordinal());
        dest.writeByte((byte) (mState ? 1 : 0));
    }

    @Override
    public Long getGeneratedId() {
        return mId;
    }

    @Override
    public void setGeneratedId(Long id) {
        mId = id;
    }

    @Override
    public boolean equals(Object o) {
        // The row id is ignored: two rows with the same type and state compare equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PushGroupFilterEntity that = (PushGroupFilterEntity) o;

        if (mState != that.mState) return false;
        return mItemType == that.mItemType;

    }

    @Override
    public int hashCode() {
        // Combines the type's hash with the state. For example, with state true, the result is 31
        // * typeHash + 1.
        int result = mItemType.hashCode();
        result = 31 * result + (mState ? 1 : 0);
        return result;
    }
}
