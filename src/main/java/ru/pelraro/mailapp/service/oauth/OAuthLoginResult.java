package ru.pelraro.mailapp.service.oauth;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Answer of a quiet login through the OAuth info service: the operation's status and, when it
 * succeeded, the data of the signed-in account. Crosses processes as a parcel (status code, then
 * the data bundle).
 */
public class OAuthLoginResult implements Parcelable {

    public static final Creator<OAuthLoginResult> CREATOR = new Creator<OAuthLoginResult>() {
        @Override
        public OAuthLoginResult createFromParcel(Parcel in) {
            return new OAuthLoginResult(OperationStatus.from(in.readInt()), in.readBundle(OAuthLoginResult.class.getClassLoader()));
        }

        @Override
        public OAuthLoginResult[] newArray(int size) {
            return new OAuthLoginResult[size];
        }
    };

    private final OperationStatus mStatus;
    @Nullable
    private final Bundle mData;

    public OAuthLoginResult(OperationStatus status, @Nullable Bundle data) {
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
