/*
 * Immutable set of five smart-reply flags, built through the nested Builder and passable both by
 * Java serialization and as an Android Parcelable. The Builder collects the flags, and build()
 * copies them into a new instance. Builder(params) copies an existing instance back, so a caller
 * can change one flag and build a new object. For parceling, writeToParcel and the Parcel
 * constructor handle the fields as one byte each in the same fixed order.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SmartReplyFragmentParams implements Serializable, Parcelable {
    private static final long serialVersionUID = 268894037761997631L;
    private final boolean mHasSmartReply;

    private final boolean mBeenViewedSmartReply;
    private final boolean mIsLaunchFromSmartReply;

    private final boolean mHasStageSmartReply;
    private final boolean mIsDefault;

    /**
     * Copies the builder's current values, so later setter calls on the same Builder do not change
     * this instance.
     */
    protected SmartReplyFragmentParams(Builder builder) {
        mHasSmartReply = builder.mHasSmartReply;
        mBeenViewedSmartReply = builder.mBeenViewedSmartReply;
        mIsLaunchFromSmartReply = builder.mIsLaunchFromSmartReply;
        mHasStageSmartReply = builder.mHasStageSmartReply;
        mIsDefault = builder.mIsDefault;
    }

    /**
     * Reads back the five bytes in exactly the order writeToParcel wrote them; any byte other than
     * 0 counts as true. Reordering either side would silently swap flags.
     */
    protected SmartReplyFragmentParams(Parcel in) {
        mHasSmartReply = in.readByte() != 0;
        mBeenViewedSmartReply = in.readByte() != 0;
        mIsLaunchFromSmartReply = in.readByte() != 0;
        mHasStageSmartReply = in.readByte() != 0;
        mIsDefault = in.readByte() != 0;
    }

    public boolean beenViewedSmartReply() {
        return mBeenViewedSmartReply;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean hasSmartReply() {
        return mHasSmartReply;
    }

    public boolean hasStageSmartReply() {
        return mHasStageSmartReply;
    }

    public boolean isDefaultSmartReply() {
        return mIsDefault;
    }

    public boolean isLaunchFromSmartReply() {
        return mIsLaunchFromSmartReply;
    }

    @Override
    public String toString() {
        return "SmartReplyFragmentParams [mHasSmartReply=" + mHasSmartReply + ", mBeenViewedSmartReply=" + mBeenViewedSmartReply
                + ", mIsLaunchFromSmartReply=" + mIsLaunchFromSmartReply + ", mIsDefault=" + mIsDefault + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mHasSmartReply ? 1 : 0));
        dest.writeByte((byte) (mBeenViewedSmartReply ? 1 : 0));
        dest.writeByte((byte) (mIsLaunchFromSmartReply ? 1 : 0));
        dest.writeByte((byte) (mHasStageSmartReply ? 1 : 0));
        dest.writeByte((byte) (mIsDefault ? 1 : 0));
    }


    /**
     * Every flag starts false with the no-argument constructor; each setter returns the builder so
     * calls can be chained.
     */
    public static class Builder implements Serializable {
        private boolean mHasSmartReply;
        private boolean mBeenViewedSmartReply;
        private boolean mIsLaunchFromSmartReply;
        private boolean mIsDefault;
        private boolean mHasStageSmartReply;

        public Builder() {
        }

        /**
         * Copies all five flags from an existing instance, so one flag can be changed before
         * building a new params object.
         */
        public Builder(SmartReplyFragmentParams params) {
            this.mHasSmartReply = params.mHasSmartReply;
            this.mBeenViewedSmartReply = params.mBeenViewedSmartReply;
            this.mIsLaunchFromSmartReply = params.mIsLaunchFromSmartReply;
            this.mIsDefault = params.mIsDefault;
            this.mHasStageSmartReply = params.mHasStageSmartReply;
        }

        public SmartReplyFragmentParams build() {
            return new SmartReplyFragmentParams(this);
        }

        public Builder setBeenViewedSmartReply(boolean beenViewedSmartReply) {
            mBeenViewedSmartReply = beenViewedSmartReply;
            return this;
        }

        public Builder setHasSmartReply(boolean hasSmartReply) {
            mHasSmartReply = hasSmartReply;
            return this;
        }

        public Builder setHasStageSmartReply(boolean hasStageSmartReply) {
            mHasStageSmartReply = hasStageSmartReply;
            return this;
        }

        public Builder setIsDefault(boolean ifDefault) {
            mIsDefault = ifDefault;
            return this;
        }

        public Builder setIsLaunchFromSmartReply(boolean isLaunchFromSmartReply) {
            mIsLaunchFromSmartReply = isLaunchFromSmartReply;
            return this;
        }

    }

    /**
     * Lets the platform recreate instances from a Parcel; newArray only allocates an array of the
     * requested size filled with nulls.
     */
    public static final Creator<SmartReplyFragmentParams> CREATOR = new Creator<SmartReplyFragmentParams>() {
        @Override
        public SmartReplyFragmentParams createFromParcel(Parcel in) {
            return new SmartReplyFragmentParams(in);
        }

        @Override
        public SmartReplyFragmentParams[] newArray(int size) {
            return new SmartReplyFragmentParams[size];
        }
    };
}
