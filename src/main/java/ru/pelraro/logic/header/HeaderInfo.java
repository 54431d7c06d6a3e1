/*
 * Holds an immutable snapshot of one mail list row: ids, addresses, dates, flags, metadata strings
 * and an IntentCreator that decides which screen opens it. Instances are built by
 * HeaderInfoBuilder, rebuilt from a Parcel through CREATOR, or restored through Java
 * serialization. The parcel constructor and writeToParcel must read and write the fields in the
 * same order. equals and hashCode compare all twenty-three fields, but the intent creator is
 * compared only by its class. compareTo orders headers by message id in descending order.
 */
package ru.pelraro.logic.header;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessageId;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.intent.IntentCreator;

/**
 * Implements MailMessageId, so getMailMessageId is the id other code uses for this header;
 * Comparable orders by that same id.
 */
public class HeaderInfo implements Parcelable, MailMessageId, Comparable<HeaderInfo>, Serializable {
    /**
     * Android uses this creator to rebuild headers from a Parcel; it delegates to the protected
     * parcel constructor, whose read order mirrors writeToParcel.
     */
    public static final Parcelable.Creator<HeaderInfo> CREATOR = new Parcelable.Creator<HeaderInfo>() {
        @Override
        public HeaderInfo createFromParcel(Parcel source) {
            return new HeaderInfo(source);
        }

        @Override
        public HeaderInfo[] newArray(int size) {
            return new HeaderInfo[size];
        }
    };

    /**
     * Marks a time that is not set; HeaderInfoBuilder stores it as the reminder time for headers
     * built from content or a push.
     */
    public static final long UNDEFINED_TIME = -1L;

    private static final long serialVersionUID = 598799735791460596L;

    private final String mId;
    private final String mSubject;
    private final String mFrom;
    private final String mTo;
    private final String mCc;
    private final MailItemTransactionCategory mMailCategory;
    private final long mTime;
    private final boolean mHasAttachments;
    private final boolean mIsFlagged;
    private final boolean mIsNew;
    private final long mFolderId;
    private final String mAccountName;
    private final String mThreadId;
    private final long mSendDate;
    private final boolean mIsNewsletter;
    private final boolean mIsComparableWithMailMessage;
    private final boolean mSupportMailViewTabletLandscape;
    private final boolean mHasMultipleMessages;
    private final IntentCreator mIntentCreator;
    private final long mReminderTime;
    private final String mMailPaymentsMeta;
    private final String mGoToActionMeta;
    private final String mEventICSMeta;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel has no
     * field names. Inserting, removing or reordering a read here without the matching change in
     * writeToParcel shifts every later value.
     */
    protected HeaderInfo(Parcel in) {
        mId = in.readString();
        mSubject = in.readString();
        mFrom = in.readString();
        mTo = in.readString();
        mCc = in.readString();
        // The category travels as its enum ordinal, with -1 for null. For example, -1 gives a null
        // category and 2 gives values()[2], so reordering the enum constants changes what
        // parcelled headers decode to.
        final int categoryPos = in.readInt();
        mMailCategory = categoryPos == -1 ? null : MailItemTransactionCategory.values()[categoryPos];
        mTime = in.readLong();
        // Booleans travel as one byte each; any non-zero byte reads back as true.
        mHasAttachments = in.readByte() != 0;
        mIsFlagged = in.readByte() != 0;
        mIsNew = in.readByte() != 0;
        mFolderId = in.readLong();
        mAccountName = in.readString();
        mThreadId = in.readString();
        mSendDate = in.readLong();
        mIsNewsletter = in.readByte() != 0;
        mIsComparableWithMailMessage = in.readByte() != 0;
        mSupportMailViewTabletLandscape = in.readByte() != 0;
        mHasMultipleMessages = in.readByte() != 0;
        // The intent creator is itself Parcelable and is loaded with IntentCreator's class loader.
        mIntentCreator = in.readParcelable(IntentCreator.class.getClassLoader());
        mReminderTime = in.readLong();
        mMailPaymentsMeta = in.readString();
        mGoToActionMeta = in.readString();
        mEventICSMeta = in.readString();
    }

    /**
     * Stores every argument as given, with no checks or defaults; the isUnread argument becomes
     * mIsNew, which isNew() returns.
     */
    public HeaderInfo(
            String id,
            String subject,
            String from,
            String to,
            String cc,
            MailItemTransactionCategory mailItemTransactionCategory,
            long time,
            boolean hasAttachments,
            boolean isFlagged,
            boolean isUnread,
            long folderId,
            String accountName,
            String threadId,
            long sendDate,
            boolean isNewsletter,
            boolean isComparableWithMailMessage,
            boolean supportMailViewTabletLandscape,
            boolean hasMultipleMessages,
            IntentCreator intentCreator,
            long reminderTime,
            String mailPaymentsMeta,
            String goToActionMeta,
            String eventICSMeta) {
        mId = id;
        mSubject = subject;
        mFrom = from;
        mTo = to;
        mCc = cc;
        mMailCategory = mailItemTransactionCategory;
        mTime = time;
        mHasAttachments = hasAttachments;
        mIsFlagged = isFlagged;
        mIsNew = isUnread;
        mFolderId = folderId;
        mAccountName = accountName;
        mThreadId = threadId;
        mSendDate = sendDate;
        mIsNewsletter = isNewsletter;
        mIsComparableWithMailMessage = isComparableWithMailMessage;
        mSupportMailViewTabletLandscape = supportMailViewTabletLandscape;
        mHasMultipleMessages = hasMultipleMessages;
        mIntentCreator = intentCreator;
        mReminderTime = reminderTime;
        mMailPaymentsMeta = mailPaymentsMeta;
        mGoToActionMeta = goToActionMeta;
        mEventICSMeta = eventICSMeta;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public String getCc() {
        return mCc;
    }

    public String getTo() {
        return mTo;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getFrom() {
        return mFrom;
    }

    public long getTime() {
        return mTime;
    }

    public long getSendDate() {
        return mSendDate;
    }

    public MailItemTransactionCategory getMailCategory() {
        return mMailCategory;
    }

    public boolean hasAttachments() {
        return mHasAttachments;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public String getThreadId() {
        return mThreadId;
    }

    @Override
    public String getMailMessageId() {
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isFlagged() {
        return mIsFlagged;
    }

    /**
     * Builds the intent by passing this header to its intent creator, so the screen that opens
     * depends on the creator HeaderInfoBuilder chose, such as a thread view or a single message
     * read.
     */
    public Intent getViewActivityIntent(Context context) {
        return mIntentCreator.createIntent(context, this);
    }

    public boolean isNewsletter() {
        return mIsNewsletter;
    }

    public boolean isComparableWithMailMessage() {
        return mIsComparableWithMailMessage;
    }

    public boolean supportMailViewTabletLandscape() {
        return mSupportMailViewTabletLandscape;
    }

    public boolean hasMultipleMessages() {
        return mHasMultipleMessages;
    }

    public long getReminderTime() {
        return mReminderTime;
    }

    public String getMailPaymentsMeta() {
        return mMailPaymentsMeta;
    }

    public String getGoToActionMeta() {
        return mGoToActionMeta;
    }

    public String getEventICSMeta() {
        return mEventICSMeta;
    }

    /**
     * Compares every field. The intent creator counts as equal when both creators have the same
     * class, whatever their internal state, which matches the class-based hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HeaderInfo)) {
            return false;
        }
        HeaderInfo that = (HeaderInfo) o;
        return mHasAttachments == that.mHasAttachments &&
                mIsFlagged == that.mIsFlagged &&
                mIsNew == that.mIsNew &&
                mFolderId == that.mFolderId &&
                mSendDate == that.mSendDate &&
                mIsNewsletter == that.mIsNewsletter &&
                mIsComparableWithMailMessage == that.mIsComparableWithMailMessage &&
                mSupportMailViewTabletLandscape == that.mSupportMailViewTabletLandscape &&
                mHasMultipleMessages == that.mHasMultipleMessages &&
                Objects.equals(mId, that.mId) &&
                Objects.equals(mSubject, that.mSubject) &&
                Objects.equals(mFrom, that.mFrom) &&
                Objects.equals(mTo, that.mTo) &&
                Objects.equals(mCc, that.mCc) &&
                mMailCategory == that.mMailCategory &&
                mTime == that.mTime &&
                Objects.equals(mAccountName, that.mAccountName) &&
                Objects.equals(mThreadId, that.mThreadId) &&
                mIntentCreator.getClass().equals(that.mIntentCreator.getClass()) &&
                mReminderTime == that.mReminderTime &&
                Objects.equals(mMailPaymentsMeta, that.mMailPaymentsMeta) &&
                Objects.equals(mGoToActionMeta, that.mGoToActionMeta) &&
                Objects.equals(mEventICSMeta, that.mEventICSMeta);
    }

    /**
     * Hashes the same fields that equals compares and uses the intent creator's class rather than
     * the creator itself, so equal headers get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                mId,
                mSubject,
                mFrom,
                mTo,
                mCc,
                mMailCategory,
                mTime,
                mHasAttachments,
                mIsFlagged,
                mIsNew,
                mFolderId,
                mAccountName,
                mThreadId,
                mSendDate,
                mIsNewsletter,
                mIsComparableWithMailMessage,
                mSupportMailViewTabletLandscape,
                mHasMultipleMessages,
                mIntentCreator.getClass(),
                mReminderTime,
                mMailPaymentsMeta,
                mGoToActionMeta,
                mEventICSMeta);
    }

    /**
     * Writes in the same order the parcel constructor reads. A null category is written as -1, and
     * each boolean becomes a 1 or 0 byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mSubject);
        dest.writeString(mFrom);
        dest.writeString(mTo);
        dest.writeString(mCc);
        dest.writeInt(mMailCategory != null ? mMailCategory.ordinal() : -1);
        dest.writeLong(mTime);
        dest.writeByte((byte) (mHasAttachments ? 1 : 0));
        dest.writeByte((byte) (mIsFlagged ? 1 : 0));
        dest.writeByte((byte) (mIsNew ? 1 : 0));
        dest.writeLong(mFolderId);
        dest.writeString(mAccountName);
        dest.writeString(mThreadId);
        dest.writeLong(mSendDate);
        dest.writeByte((byte) (mIsNewsletter ? 1 : 0));
        dest.writeByte((byte) (mIsComparableWithMailMessage ? 1 : 0));
        dest.writeByte((byte) (mSupportMailViewTabletLandscape ? 1 : 0));
        dest.writeByte((byte) (mHasMultipleMessages ? 1 : 0));
        dest.writeParcelable(mIntentCreator, flags);
        dest.writeLong(mReminderTime);
        dest.writeString(mMailPaymentsMeta);
        dest.writeString(mGoToActionMeta);
        dest.writeString(mEventICSMeta);
    }

    /**
     * Compares the other header's id with this one's, which reverses the natural order. For ids
     * "a" and "b", "b".compareTo("a") is positive, so "a" sorts after "b" and a sorted list runs
     * from the highest id down.
     */
    @Override
    public int compareTo(@NonNull HeaderInfo another) {
        return another.mId.compareTo(mId);
    }
}
