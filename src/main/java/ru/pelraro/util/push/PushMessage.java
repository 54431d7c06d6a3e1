package ru.pelraro.util.push;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * A message that came by push, tagged with the number of its kind; it is handed between the app's
 * components as a parcel and handled by a {@link PushMessageVisitor}.
 */
public abstract class PushMessage implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private final int mEventId;

    protected PushMessage(int eventId) {
        mEventId = eventId;
    }

    protected PushMessage(Parcel in) {
        mEventId = in.readInt();
    }

    public abstract ObservableFuture<Void> accept(@NonNull PushMessageVisitor visitor);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEventId);
    }
}
