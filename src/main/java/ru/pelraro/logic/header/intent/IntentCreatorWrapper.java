/*
 * Binds a fixed HeaderInfo to another IntentCreator so that the header travels with that creator
 * through a Parcel. createIntent forwards to the wrapped creator, but passes the stored header
 * instead of the one the caller supplies.
 */
package ru.pelraro.logic.header.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import ru.pelraro.logic.header.HeaderInfo;

/**
 * Wrapper for {@link IntentCreator} to pass {@link HeaderInfo} to the creator
 */
public class IntentCreatorWrapper implements IntentCreator {

    private static final long serialVersionUID = -7453037790559566593L;

    private final IntentCreator mWrappedIntentCreator;
    private final HeaderInfo mHeaderInfo;

    public IntentCreatorWrapper(IntentCreator wrappedIntentCreator, HeaderInfo headerInfo) {
        mWrappedIntentCreator = wrappedIntentCreator;
        mHeaderInfo = headerInfo;
    }

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        // The headerInfo argument is ignored. The wrapped creator always receives mHeaderInfo, the
        // header fixed at construction or restored from the parcel.
        return mWrappedIntentCreator.createIntent(context, mHeaderInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mWrappedIntentCreator, flags);
        dest.writeParcelable(mHeaderInfo, flags);
    }

    public static final Parcelable.Creator<IntentCreatorWrapper> CREATOR
            = new Parcelable.Creator<IntentCreatorWrapper>() {
        public IntentCreatorWrapper createFromParcel(Parcel in) {
            // Reads back in the same order writeToParcel wrote: wrapped creator first, header
            // second. Swapping these reads would hand each value to the wrong type.
            IntentCreator intentCreator = in.readParcelable(IntentCreator.class.getClassLoader());
            HeaderInfo headerInfo = in.readParcelable(HeaderInfo.class.getClassLoader());
            return new IntentCreatorWrapper(intentCreator, headerInfo);
        }

        public IntentCreatorWrapper[] newArray(int size) {
            return new IntentCreatorWrapper[size];
        }
    };
}
