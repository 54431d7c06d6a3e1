/*
 * Builds the intent for the read-first-thread-message action through the Navigator located from
 * the context, with the header attached as a Parcelable extra. It is stateless: nothing is written
 * to the parcel, and CREATOR returns a new instance.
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

public class ReadFirstThreadMessageIntentCreator implements IntentCreator {

    private static final long serialVersionUID = 4684842148483778487L;

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        Intent result = Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_read_first_thread_message);
        // Unlike the read creators that call setFlags, no flags are set here, so whatever flags
        // the Navigator chose are kept.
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

    public static final Parcelable.Creator<ReadFirstThreadMessageIntentCreator> CREATOR
            = new Parcelable.Creator<ReadFirstThreadMessageIntentCreator>() {
        public ReadFirstThreadMessageIntentCreator createFromParcel(Parcel in) {
            return new ReadFirstThreadMessageIntentCreator();
        }

        public ReadFirstThreadMessageIntentCreator[] newArray(int size) {
            return new ReadFirstThreadMessageIntentCreator[size];
        }
    };
}
