package ru.pelraro.mailapp.service.oauth;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * What the OAuth info service knows about one login: the operation's status and the login's OAuth
 * data. Crosses processes as a parcel (status code, then the data bundle).
 */
public class OAuthInfo implements Parcelable {

    public static final Creator<OAuthInfo> CREATOR = new Creator<OAuthInfo>() {
        @Override
        public OAuthInfo createFromParcel(Parcel in) {
            return new OAuthInfo(OperationStatus.from(in.readInt()), in.readBundle(OAuthInfo.class.getClassLoader()));
        }

        @Override
        public OAuthInfo[] newArray(int size) {
            return new OAuthInfo[size];
        }
    };

    private final OperationStatus mStatus;
    @Nullable
    private final Bundle mData;

    public OAuthInfo(OperationStatus status, @Nullable Bundle data) {
        mStatus = status;
        mData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStatus.getCode());
        dest.writeBundle(mData);
    }
}
