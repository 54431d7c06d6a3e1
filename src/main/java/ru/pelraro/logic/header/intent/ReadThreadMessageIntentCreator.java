/*
 * Builds the intent for the read-thread-message action via the Navigator from Locator, and
 * attaches the header. It carries no state, so writeToParcel is empty and CREATOR returns a fresh
 * object.
 */
package ru.pelraro.logic.header.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.my.mail.R;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.Locator;

public class ReadThreadMessageIntentCreator implements IntentCreator {

    private static final long serialVersionUID = -6549006193793319024L;

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        Intent result = Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_read_thread_message);
        // Replaces every flag the Navigator set with FLAG_ACTIVITY_NO_ANIMATION alone. Extras
        // added before or after are unaffected.
        result.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        result.putExtra("extra_mail_header_info", (Parcelable) headerInfo);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<ReadThreadMessageIntentCreator> CREATOR
            = new Parcelable.Creator<ReadThreadMessageIntentCreator>() {
        public ReadThreadMessageIntentCreator createFromParcel(Parcel in) {
            return new ReadThreadMessageIntentCreator();
        }

        public ReadThreadMessageIntentCreator[] newArray(int size) {
            return new ReadThreadMessageIntentCreator[size];
        }
    };
}
