/*
 * Builds an intent for the read-common-message action, the same action, flag and header extra that
 * ReadCommonMessageIntentCreator produces. With no fields, parceling writes nothing and CREATOR
 * simply constructs a new instance.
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

public class ReadMessageIntentCreator implements IntentCreator {

    private static final long serialVersionUID = -2905308945585304756L;

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        Intent result = Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_read_common_message);
        // setFlags overwrites rather than adds, so only the no-animation flag remains on the
        // resolved intent.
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

    public static final Parcelable.Creator<ReadMessageIntentCreator> CREATOR
            = new Parcelable.Creator<ReadMessageIntentCreator>() {
        public ReadMessageIntentCreator createFromParcel(Parcel in) {
            return new ReadMessageIntentCreator();
        }

        public ReadMessageIntentCreator[] newArray(int size) {
            return new ReadMessageIntentCreator[size];
        }
    };
}
