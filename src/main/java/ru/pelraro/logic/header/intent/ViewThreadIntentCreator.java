/*
 * Builds the intent for the view-thread action and carries a MailThreadRepresentation instead of a
 * header. The representation is the only state. It is written as a Parcelable and restored by
 * CREATOR using MailThreadRepresentation's class loader, so the concrete type can be resolved.
 */
package ru.pelraro.logic.header.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.my.mail.R;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.Locator;

public class ViewThreadIntentCreator implements IntentCreator {

    private final MailThreadRepresentation mRepresentation;

    public ViewThreadIntentCreator(MailThreadRepresentation representation) {
        mRepresentation = representation;
    }

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        // headerInfo is not used here. The only extra added is the thread representation under
        // thread_representation, and no flags are changed.
        Intent result = Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_view_thread);
        result.putExtra("thread_representation", (Parcelable) mRepresentation);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mRepresentation, flags);
    }

    public static final Parcelable.Creator<ViewThreadIntentCreator> CREATOR
            = new Parcelable.Creator<ViewThreadIntentCreator>() {
        public ViewThreadIntentCreator createFromParcel(Parcel in) {
            // A missing representation comes back as whatever readParcelable returns and is passed
            // to the constructor unchanged.
            MailThreadRepresentation representation = in.readParcelable(MailThreadRepresentation.class.getClassLoader());
            return new ViewThreadIntentCreator(representation);
        }

        public ViewThreadIntentCreator[] newArray(int size) {
            return new ViewThreadIntentCreator[size];
        }
    };
}
