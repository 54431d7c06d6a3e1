/*
 * Carries the opening state of a new letter through a Builder, a Parcel or Java serialization. The
 * Builder collects the values, and build() hands its references to the private constructor.
 * writeToParcel and the Parcel constructor write and read the same nine fields in the same order,
 * so a field added to one must go into the other at the same position. The recipients, subject,
 * attachments and parsing exception are not final, yet nothing in the class changes them after
 * construction.
 */
package ru.pelraro.logic.share;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * What a new mail screen opens with: the letter it answers or continues, the text to start from,
 * and the recipients, subject and attachments that a share intent brings. Passed in the
 * "extra_new_mail_params" extra, as a Parcelable or a Serializable.
 */
public class NewMailParameters implements Parcelable, Serializable {

    /**
     * Kept at 1, because changing it makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Rebuilds instances for Android's Parcelable mechanism through the Parcel constructor;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<NewMailParameters> CREATOR = new Creator<NewMailParameters>() {
        @Override
        public NewMailParameters createFromParcel(Parcel source) {
            return new NewMailParameters(source);
        }

        @Override
        public NewMailParameters[] newArray(int size) {
            return new NewMailParameters[size];
        }
    };

    private final HeaderInfo mHeaderInfo;
    private final String mBody;
    private final boolean mSmartReplyChanged;
    private String[] mTo;
    private String[] mCc;
    private String[] mBcc;
    private String mSubject;
    private ArrayList<MailAttacheEntry> mAttachments;
    private Exception mParsingException;

    /**
     * Takes the builder's references as they are, so the arrays and the attachment list are shared
     * with whoever gave them to the builder; mReplyText becomes mBody.
     */
    private NewMailParameters(Builder builder) {
        mHeaderInfo = builder.mHeaderInfo;
        mBody = builder.mReplyText;
        mSmartReplyChanged = builder.mSmartReplyChanged;
        mTo = builder.mTo;
        mCc = builder.mCc;
        mBcc = builder.mBcc;
        mSubject = builder.mSubject;
        mAttachments = builder.mAttachments;
        mParsingException = builder.mParsingException;
    }

    /**
     * Must read in exactly the order writeToParcel writes: header, body, flag, To, Cc, Bcc,
     * subject, attachments, exception. A shifted read would mistype every later field. The
     * unchecked cast is needed because readArrayList returns a raw ArrayList.
     */
    @SuppressWarnings("unchecked")
    private NewMailParameters(Parcel in) {
        mHeaderInfo = in.readParcelable(HeaderInfo.class.getClassLoader());
        mBody = in.readString();
        // The flag travels as an int, 1 for true and 0 for false.
        mSmartReplyChanged = in.readInt() != 0;
        // A null array written by writeStringArray comes back as null, so To, Cc and Bcc stay null
        // when the intent had none.
        mTo = in.createStringArray();
        mCc = in.createStringArray();
        mBcc = in.createStringArray();
        mSubject = in.readString();
        mAttachments = (ArrayList<MailAttacheEntry>) in.readArrayList(MailAttacheEntry.class.getClassLoader());
        mParsingException = (Exception) in.readSerializable();
    }

    @Nullable
    public HeaderInfo getHeaderInfo() {
        return mHeaderInfo;
    }

    /** The text the letter starts with, e.g. the chosen smart reply; null when there is none. */
    @Nullable
    public CharSequence getBody() {
        return mBody;
    }

    /** Whether the user edited the smart reply before it was put into the letter. */
    public boolean isSmartReplyChanged() {
        return mSmartReplyChanged;
    }

    public String[] getTo() {
        return mTo;
    }

    public String[] getCc() {
        return mCc;
    }

    public String[] getBcc() {
        return mBcc;
    }

    public String getSubject() {
        return mSubject;
    }

    public ArrayList<MailAttacheEntry> getAttachments() {
        return mAttachments;
    }

    /** The failure met while reading a shared intent; the parameters read before it stay. */
    @Nullable
    public Exception getParsingException() {
        return mParsingException;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null header or attachment list is written as absent and read back as null; the class
        // loaders on the read side let the Parcel find HeaderInfo and MailAttacheEntry.
        dest.writeParcelable(mHeaderInfo, flags);
        dest.writeString(mBody);
        dest.writeInt(mSmartReplyChanged ? 1 : 0);
        dest.writeStringArray(mTo);
        dest.writeStringArray(mCc);
        dest.writeStringArray(mBcc);
        dest.writeString(mSubject);
        dest.writeList(mAttachments);
        // The exception is stored with Java serialization, so it and everything it holds must be
        // Serializable for the write to succeed.
        dest.writeSerializable(mParsingException);
    }

    /**
     * Every field starts as null or false, so a setter that is never called leaves its getter
     * returning null; each build() makes a new instance from the current values.
     */
    public static class Builder {
        private HeaderInfo mHeaderInfo;
        private String mReplyText;
        private boolean mSmartReplyChanged;
        private String[] mTo;
        private String[] mCc;
        private String[] mBcc;
        private String mSubject;
        private ArrayList<MailAttacheEntry> mAttachments;
        private Exception mParsingException;

        public Builder setHeaderInfo(HeaderInfo headerInfo) {
            mHeaderInfo = headerInfo;
            return this;
        }

        public Builder setReplyText(String replyText) {
            mReplyText = replyText;
            return this;
        }

        public Builder setSmartReplyChanged(boolean smartReplyChanged) {
            mSmartReplyChanged = smartReplyChanged;
            return this;
        }

        /** The recipients, subject and attachments that a shared intent brings. */
        public Builder setRecipients(String[] to, String[] cc, String[] bcc) {
            mTo = to;
            mCc = cc;
            mBcc = bcc;
            return this;
        }

        public Builder setSubject(String subject) {
            mSubject = subject;
            return this;
        }

        public Builder setAttachments(ArrayList<MailAttacheEntry> attachments) {
            mAttachments = attachments;
            return this;
        }

        public Builder setParsingException(Exception parsingException) {
            mParsingException = parsingException;
            return this;
        }

        public NewMailParameters build() {
            return new NewMailParameters(this);
        }
    }
}
