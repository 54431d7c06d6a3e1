/*
 * A mail thread that ORMLite stores as a row and that Android can pass in a Parcel. It holds two
 * eagerly loaded child collections: per-folder representations and order items. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. Children are written
 * without their parent link and re-linked to the new thread on read. A skip index set through
 * setSkipReprIndexParcel or setSkipOrderItemIndexParcel leaves one child out of the next write
 * only. equals and hashCode compare the child collections without regard to order.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;

@DatabaseTable(daoClass = UpdatableObjectsDao.class,
        tableName = MailThread.TABLE_NAME)
public class MailThread implements BaseColumns, MailListItem<String>, Comparable<MailThread>,
        Parcelable, Serializable, EntityMapper<MailThread> {

    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_DELIVERY_DATE = "delivery_date";
    public static final String COL_NAME_HAS_SMART_REPLY = "with_smart_reply";
    public static final String COL_NAME_LAST_MODIFIED = "mail_thread_last_modified";
    public static final String COL_NAME_LENGTH = "length";
    public static final String COL_NAME_ORDER_ITEM = "order_item";
    public static final String COL_NAME_ORDER_SHOP_URL = "order_shop_url";
    public static final String COL_NAME_ORDER_URL = "order_url";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_REPRESENTATIONS = "mail_thread_representations";
    public static final String COL_NAME_SNOOZE_DATE = "snooze_date";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread";
    public static final String ID_INDEX = "mail_thread_id_index";
    public static final String TABLE_NAME = "mail_thread";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");

    private static final long serialVersionUID = -3185802076434225430L;

    /**
     * Database-generated integer key in column "id"; the string thread id below lives in the
     * column named by BaseColumns._ID, which is "_id", so the two must not be confused.
     */
    @DatabaseField(columnName = "id",
            generatedId = true,
            indexName = ID_INDEX)
    int _id;

    /**
     * Together with accountName this forms a unique combo, so one thread id can appear once per
     * account.
     */
    @DatabaseField(columnName = _ID,
            dataType = DataType.STRING,
            uniqueCombo = true)
    private String mId;

    @DatabaseField(columnName = COL_NAME_ACCOUNT,
            uniqueCombo = true)
    private String accountName;

    /**
     * Stored as the enum's name string and may be null; writeToParcel and the Parcel constructor
     * keep a presence byte so null survives a round trip.
     */
    @DatabaseField(columnName = COL_NAME_PRIORITY,
            dataType = DataType.ENUM_STRING)
    private MailPriority mPriority;

    /**
     * Stored count; getActualMessagesCount computes a separate figure from the representations,
     * and the two may differ.
     */
    @DatabaseField(columnName = COL_NAME_LENGTH)
    private int mMessagesCount;

    @DatabaseField(columnName = COL_NAME_SNOOZE_DATE)
    private long mSnoozeDate;

    @DatabaseField(columnName = COL_NAME_DELIVERY_DATE)
    private long mDeliveryDate;

    @DatabaseField(columnName = COL_NAME_ORDER_URL)
    @Nullable
    private String mOrderUrl;

    @DatabaseField(columnName = COL_NAME_ORDER_SHOP_URL)
    @Nullable
    private String mOrderShopUrl;

    /**
     * Starts as an empty HashSet so a freshly built thread has a non-null collection to iterate
     * and count.
     */
    @ForeignCollectionField(columnName = COL_NAME_REPRESENTATIONS, eager = true)
    @NonNull
    private Collection<MailThreadRepresentation> mMailThreadRepresentations = new HashSet<>();

    /**
     * Defaults to UNDEFINED; hasSmartReply is true only for SET, so UNDEFINED and any other value
     * both read as false.
     */
    @DatabaseField(columnName = COL_NAME_HAS_SMART_REPLY, dataType = DataType.ENUM_STRING)
    private Property mHasSmartReply = Property.UNDEFINED;

    @ForeignCollectionField(columnName = COL_NAME_ORDER_ITEM, eager = true)
    @NonNull
    private Collection<OrderItemImpl> mOrderItems = new HashSet<>();

    /**
     * Starts at 1, and resetLastModified restores that value; equals compares it but hashCode
     * leaves it out.
     */
    @DatabaseField(columnName = COL_NAME_LAST_MODIFIED)
    private long mLastModified = 1;

    /**
     * Not persisted; -1 means skip nothing, and any other value is a position in the iteration
     * order of mMailThreadRepresentations.
     */
    private int mSkipReprIndexParcel = -1;

    /**
     * Not persisted; same convention as mSkipReprIndexParcel, but for mOrderItems.
     */
    private int mSkipOrderItemIndexParcel = -1;

    public MailThread() {

    }

    public MailThread(MailThread thread) {
        mapFrom(thread, this);
    }

    @Override
    public <T> T acceptVisitor(@NonNull MailListItemVisitor<T> visitor) {
        return visitor.visitMailThread(this);
    }

    public static final Parcelable.Creator<MailThread> CREATOR = new
            Parcelable.Creator<MailThread>() {

                @Override
                public MailThread createFromParcel(Parcel source) {
                    return new MailThread(source);
                }

                @Override
                public MailThread[] newArray(int size) {
                    return new MailThread[size];
                }
            };

    /**
     * Reads must match writeToParcel step for step, since Parcel fields carry no names; the two
     * skip indexes always arrive as -1 from writeToParcel.
     */
    MailThread(Parcel source) {
        _id = source.readInt();
        mId = source.readString();

        accountName = source.readString();
        // A presence byte of 1 means a priority string follows; otherwise mPriority stays null.
        final boolean isPrioritySet = source.readByte() == 1;
        if (isPrioritySet) {
            mPriority = MailPriority.valueOf(source.readString());
        }
        mMessagesCount = source.readInt();
        mLastModified = source.readLong();
        mSkipReprIndexParcel = source.readInt();
        mSkipOrderItemIndexParcel = source.readInt();
        mSnoozeDate = source.readLong();
        mHasSmartReply = (Property) source.readSerializable();
        mDeliveryDate = source.readLong();
        mOrderUrl = source.readString();
        mOrderShopUrl = source.readString();
        readRepresFromParcel(source);
        readOrderItemsFromParcel(source);
    }

    /**
     * Replaces the collection, then reads a count followed by that many parcelables; e.g. a count
     * of 2 gives i++ checks of 0<2 and 1<2, then 2<2 stops, so exactly two reads, and a count of 0
     * reads none.
     */
    private void readOrderItemsFromParcel(Parcel source) {
        mOrderItems = new HashSet<>();
        int itemCount = source.readInt();
        int i = 0;
        while (i++ < itemCount) {
            OrderItemImpl item =
                    source.readParcelable(OrderItemImpl.class
                            .getClassLoader());
            // Items arrive without a parent, so each is pointed back at this new thread.
            item.setMailThread(MailThread.this);
            mOrderItems.add(item);
        }
    }

    private void readRepresFromParcel(Parcel source) {
        mMailThreadRepresentations = new HashSet<>();
        int reprCount = source.readInt();
        int i = 0;
        while (i++ < reprCount) {
            MailThreadRepresentation repr =
                    source.readParcelable(MailThreadRepresentation.class
                            .getClassLoader());
            // Representations arrive without a parent, so each is re-linked to this thread.
            repr.setMailThread(MailThread.this);
            mMailThreadRepresentations.add(repr);
        }
    }

    /**
     * Copies into a list so the skip index can remove by position in the set's iteration order;
     * e.g. three items with skip index 1 write a count of 2 and the items at positions 0 and 2.
     */
    private void writeItemsToParcel(Parcel dest, int flags) {
        final List<OrderItemImpl> result = new ArrayList<>(mOrderItems);
        if (mSkipOrderItemIndexParcel >= 0) {
            result.remove(mSkipOrderItemIndexParcel);
            // The skip applies to one write only; resetting here means the next write sends every
            // item unless a new index is set.
            mSkipOrderItemIndexParcel = -1;
        }
        dest.writeInt(result.size());
        for (OrderItemImpl item : result) {
            // write without the parent thread, then restore the previous flag
            boolean orderItemParcelValue = item.getParcelParent();
            item.setParcelParent(false);
            dest.writeParcelable(item, flags);
            item.setParcelParent(orderItemParcelValue);
        }
    }

    private void writeRepresToParcel(Parcel dest, int flags) {
        // Same one-shot skip as writeItemsToParcel, and the index must still be in range, so the
        // set must not change between setSkipReprIndexParcel and this write.
        final List<MailThreadRepresentation> result = new ArrayList<>(mMailThreadRepresentations);
        if (mSkipReprIndexParcel >= 0) {
            result.remove(mSkipReprIndexParcel);
            mSkipReprIndexParcel = -1;
        }
        dest.writeInt(result.size());
        for (final MailThreadRepresentation repr : result) {
            // write without the parent thread, then restore the previous flag
            boolean reprParcelValue = repr.setParcelParent(false);
            dest.writeParcelable(repr, flags);
            repr.setParcelParent(reprParcelValue);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(mId);

        dest.writeString(accountName);
        // A 0 or 1 presence byte precedes the optional priority string, matching the read in the
        // Parcel constructor.
        dest.writeByte((byte) (mPriority == null ? 0 : 1));
        if (mPriority != null) {
            dest.writeString(mPriority.toString());
        }
        dest.writeInt(mMessagesCount);
        dest.writeLong(mLastModified);
        // Both skip indexes are written as -1, because the items they point at are left out of
        // this write; the receiving copy has nothing left to skip.
        dest.writeInt(-1);
        dest.writeInt(-1);
        dest.writeLong(mSnoozeDate);
        dest.writeSerializable(mHasSmartReply);
        dest.writeLong(mDeliveryDate);
        dest.writeString(mOrderUrl);
        dest.writeString(mOrderShopUrl);
        // Representations go before order items, the same order the Parcel constructor reads them.
        writeRepresToParcel(dest, flags);
        writeItemsToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MailThread)) {
            return false;
        }

        MailThread that = (MailThread) o;

        // mId must be non-null on this instance; isEqualCollection ignores order but counts
        // duplicates, and mDeliveryDate is boxed for Objects.equals.
        return mId.equals(that.mId)
                && mLastModified == that.mLastModified
                && Objects.equals(accountName, that.accountName)
                && Objects.equals(mPriority, that.mPriority)
                && mMessagesCount == that.mMessagesCount
                && mSnoozeDate == that.mSnoozeDate
                && mHasSmartReply == that.mHasSmartReply
                && CollectionUtils.isEqualCollection(mMailThreadRepresentations,
                that.mMailThreadRepresentations)
                && CollectionUtils.isEqualCollection(mOrderItems,
                that.mOrderItems)
                && Objects.equals(mOrderUrl, that.mOrderUrl)
                && Objects.equals(mOrderShopUrl, that.mOrderShopUrl)
                && Objects.equals(mDeliveryDate, that.mDeliveryDate);
    }

    @Override
    public int hashCode() {
        // Hashes fewer fields than equals compares (not mLastModified or mPriority), which keeps
        // equal threads at equal hashes.
        int result = mId.hashCode();
        result = 31 * result + Objects.hashCode(accountName);
        result = 31 * result + mMessagesCount;
        // Copying into a HashSet makes the hash the sum of element hashes, independent of the
        // collection's type or order.
        result = 31 * result + new HashSet<>(mMailThreadRepresentations).hashCode();
        result = 31 * result + Objects.hashCode(mSnoozeDate);
        result = 31 * result + Objects.hashCode(mHasSmartReply);
        result = 31 * result + Objects.hashCode(mDeliveryDate);
        result = 31 * result + Objects.hashCode(mOrderUrl);
        result = 31 * result + Objects.hashCode(mOrderShopUrl);
        result = 31 * result + new HashSet<>(mOrderItems).hashCode();
        return result;
    }

    @Override
    public Integer getGeneratedId() {
        return _id;
    }

    @Override
    public void setGeneratedId(Integer id) {
        _id = id;
    }

    /**
     * The representation collection is shared by reference, because its getter returns the field.
     * Order items get a fresh ArrayList from getOrderItems. Skip indexes are not copied, and the
     * children's parent links still point at the source thread.
     */
    @Override
    public void mapFrom(MailThread from, MailThread to) {
        to._id = from.getGeneratedId();
        to.mId = from.getId();
        to.accountName = from.getAccountName();
        to.mPriority = from.getPriority();
        to.mMessagesCount = from.getMessagesCount();
        to.mLastModified = from.getLastModified();
        to.mMailThreadRepresentations = from.getMailThreadRepresentations();
        to.mSnoozeDate = from.getSnoozeDate();
        to.mHasSmartReply = from.getSmartReplyProperty();
        to.mDeliveryDate = from.getDeliveryDate();
        to.mOrderUrl = from.getOrderUrl();
        to.mOrderShopUrl = from.getOrderShopUrl();
        to.mOrderItems = from.getOrderItems();
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        this.mId = id;
    }

    /**
     * Sums per-folder counts only for representations whose folder passes
     * MailBoxFolder.isThreadEnabled; with no representations the result is 0.
     */
    public int getActualMessagesCount() {
        int count = 0;
        for (MailThreadRepresentation i : mMailThreadRepresentations) {
            if (MailBoxFolder.isThreadEnabled(i.getFolderId())) {
                count += i.getMessagesCount();
            }
        }
        return count;
    }

    public int getMessagesCount() {
        return mMessagesCount;
    }

    public void setMessagesCount(int count) {
        mMessagesCount = count;
    }

    /**
     * Returns the first representation matching folderId; an empty string, not null, signals no
     * match.
     */
    public String getLastMessageId(long folderId) {
        for (MailThreadRepresentation i : mMailThreadRepresentations) {
            if (i.getFolderId() == folderId) {
                return i.getLastMessageId();
            }
        }

        return "";
    }

    public MailPriority getPriority() {
        return mPriority;
    }

    public void setPriority(MailPriority priority) {
        mPriority = priority;
    }

    @Override
    public String toString() {
        StringBuffer repres = new StringBuffer();
        repres.append("{");
        for (final MailThreadRepresentation repr : mMailThreadRepresentations) {
            repres.append("{");
            repres.append("instance=@");
            // Identity hash codes tell apart separate representation objects that share a folder
            // id.
            repres.append(System.identityHashCode(repr));
            repres.append(", folderId=");
            repres.append(repr.getFolderId());
            repres.append(", lastMessageId=");
            repres.append(repr.getLastMessageId());
            repres.append("}");
        }
        repres.append("}");
        return "MailThread{"
                + "_id=" + _id
                + ", mId='" + mId
                + "', accountName='" + accountName
                + "', mPriority=" + mPriority
                + ", mMessagesCount=" + mMessagesCount
                + ", mSnoozeDate=" + mSnoozeDate
                + ", mMailThreadRepresentations=" + repres.toString() + '}';
    }

    /**
     * Returns null when no representation belongs to folderId.
     */
    public MailThreadRepresentation getRepresentationByFolder(long folderId) {
        for (final MailThreadRepresentation i : mMailThreadRepresentations) {
            if (i.getFolderId() == folderId) {
                return i;
            }
        }

        return null;
    }

    public MailThreadRepresentation getRepresentationByFolder(MailBoxFolder currFolder) {
        // The folder's id must be non-null, since it is unboxed with longValue.
        return getRepresentationByFolder(currFolder.getId().longValue());
    }

    /**
     * Representations whose isOutlawFolder is true never count; the first other one with a flagged
     * count above 0 decides.
     */
    public boolean isFlagged() {
        for (final MailThreadRepresentation repr : getMailThreadRepresentations()) {
            if (repr.isOutlawFolder()) {
                continue;
            }

            if (repr.getFlaggedCount() > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int compareTo(@NonNull MailThread another) {
        // Arguments are reversed, so threads sort by descending string id; e.g. ids "9" and "10"
        // order as "9" then "10", since "9" compares greater as a string.
        return another.getId().compareTo(this.getId());
    }

    public void resetLastModified() {
        setLastModified(1);
    }

    public long getLastModified() {
        return mLastModified;
    }

    public void setLastModified(long lastModified) {
        this.mLastModified = lastModified;
    }

    /**
     * Matches by identity; an object not in the collection gives -1, so nothing is skipped.
     */
    public void setSkipReprIndexParcel(MailThreadRepresentation reprToSkip) {
        mSkipReprIndexParcel = indexOf(mMailThreadRepresentations, reprToSkip);
    }

    /**
     * Uses == rather than equals, and the index counts positions in iteration order, which for a
     * HashSet holds only while the set is unchanged.
     */
    private static <T> int indexOf(Collection<T> collection, T element) {
        int index = 0;
        for (T current : collection) {
            if (current == element) {
                return index;
            }
            index += 1;
        }

        return -1;
    }

    public void setSkipOrderItemIndexParcel(OrderItemImpl item) {
        mSkipOrderItemIndexParcel = indexOf(mOrderItems, item);
    }

    public long getSnoozeDate() {
        return mSnoozeDate;
    }

    public Collection<MailThreadRepresentation> getMailThreadRepresentations() {
        return mMailThreadRepresentations;
    }

    public void setMailThreadRepresentations(Collection<MailThreadRepresentation> mailThreadRepresentations) {
        this.mMailThreadRepresentations = mailThreadRepresentations;
    }

    public void setSnoozeDate(long snoozeDate) {
        this.mSnoozeDate = snoozeDate;
    }

    public Property getSmartReplyProperty() {
        return mHasSmartReply;
    }

    public boolean hasSmartReply() {
        return mHasSmartReply == Property.SET;
    }

    public void setHasSmartReply(Property hasSmartReply) {
        this.mHasSmartReply = hasSmartReply;
    }

    public long getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.mDeliveryDate = deliveryDate;
    }

    @Nullable
    public String getOrderUrl() {
        return mOrderUrl;
    }

    public void setOrderUrl(@Nullable String orderUrl) {
        this.mOrderUrl = orderUrl;
    }

    @NonNull
    public List<OrderItemImpl> getOrderItems() {
        // Returns a copy, so adding to or removing from the result leaves the thread unchanged;
        // use setOrderItems instead.
        return new ArrayList<>(mOrderItems);
    }

    public void setOrderItems(@NonNull Collection<OrderItemImpl> orderItems) {
        // Keeps the caller's collection itself, so later changes the caller makes to it show up in
        // this thread.
        this.mOrderItems = orderItems;
    }

    @Nullable
    public String getOrderShopUrl() {
        return mOrderShopUrl;
    }

    public void setOrderShopUrl(@Nullable String orderShopUrl) {
        this.mOrderShopUrl = orderShopUrl;
    }
}
