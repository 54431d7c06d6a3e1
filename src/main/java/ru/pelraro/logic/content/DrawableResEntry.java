/*
 * Value object that names a drawable by key, URL and screen-size type, usable through Java
 * serialization, an Android Parcel and the ResEntry interface. Writing to a Parcel and the private
 * Parcel constructor must handle the three strings in the same order: key, URL, then screen-size
 * type. equals and hashCode both cover all three fields and treat null safely.
 */
package ru.pelraro.logic.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import ru.pelraro.data.cache.ResEntry;

public class DrawableResEntry implements Serializable, Parcelable, ResEntry {

    /**
     * Parcelable requires this public static CREATOR, which rebuilds entries through the private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<DrawableResEntry> CREATOR = new Parcelable.Creator<DrawableResEntry>() {
        @Override
        public DrawableResEntry createFromParcel(Parcel source) {
            return new DrawableResEntry(source);
        }

        @Override
        public DrawableResEntry[] newArray(int size) {
            return new DrawableResEntry[size];
        }
    };

    private static final long serialVersionUID = 2564681300543856846L;
    private String mKey;
    private String mDrawableUrl;
    private String mScreenSizeType;

    public DrawableResEntry() {
    }

    /**
     * Reads in the order writeToParcel writes, so reordering either side would swap field values.
     */
    private DrawableResEntry(Parcel src) {
        mKey = src.readString();
        mDrawableUrl = src.readString();
        mScreenSizeType = src.readString();
    }

    public DrawableResEntry(String key, String drawableUrl, String screenSizeType) {
        mKey = key;
        mDrawableUrl = drawableUrl;
        mScreenSizeType = screenSizeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DrawableResEntry)) {
            return false;
        }
        DrawableResEntry that = (DrawableResEntry) o;
        // Two null keys count as equal, while a null key and a non-null key do not.
        if (mKey != null ? !mKey.equals(that.mKey) : that.mKey != null) {
            return false;
        }
        if (mDrawableUrl != null ? !mDrawableUrl.equals(that.mDrawableUrl) : that.mDrawableUrl != null) {
            return false;
        }
        return !(mScreenSizeType != null ? !mScreenSizeType.equals(that.mScreenSizeType) : that.mScreenSizeType != null);

    }

    public String getDrawableUrl() {
        return mDrawableUrl;
    }

    public String getKey() {
        return mKey;
    }

    public String getScreenSizeType() {
        return mScreenSizeType;
    }

    /**
     * Weight is 1 for an entry with no screen-size type (null or empty) and 0 for one that has it;
     * for example, a type of "" gives 1.
     */
    @Override
    public int getWeight() {
        return TextUtils.isEmpty(getScreenSizeType()) ? 1 : 0;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the 31 multiplier and counts null as 0. For a key hashing to k
        // with the other two fields null, the result is 31 * (31 * k) = 961 * k.
        int result = mKey != null ? mKey.hashCode() : 0;
        result = 31 * result + (mDrawableUrl != null ? mDrawableUrl.hashCode() : 0);
        result = 31 * result + (mScreenSizeType != null ? mScreenSizeType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DrawableResEntry{" +
                "mKey='" + mKey + '\'' +
                ", mDrawableUrl='" + mDrawableUrl + '\'' +
                ", mScreenSizeType='" + mScreenSizeType + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mDrawableUrl);
        dest.writeString(mScreenSizeType);
    }
}
