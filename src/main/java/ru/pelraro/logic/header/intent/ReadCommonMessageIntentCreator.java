/*
 * Builds the intent for the read-common-message action. It asks the Navigator found through
 * Locator to resolve the action, then attaches the header. The creator holds no state, so
 * parceling writes nothing and CREATOR just builds a fresh instance.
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

public class ReadCommonMessageIntentCreator implements IntentCreator {

    private static final long serialVersionUID = -4454242358654015342L;

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        Intent result = Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_read_common_message);
        // setFlags replaces any flags the Navigator put on the intent, leaving only
        // FLAG_ACTIVITY_NO_ANIMATION.
        result.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The cast selects the Parcelable overload of putExtra, and the receiver reads the header
        // under extra_mail_header_info.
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

    public static final Parcelable.Creator<ReadCommonMessageIntentCreator> CREATOR
            = new Parcelable.Creator<ReadCommonMessageIntentCreator>() {
        public ReadCommonMessageIntentCreator createFromParcel(Parcel in) {
            return new ReadCommonMessageIntentCreator();
        }

        public ReadCommonMessageIntentCreator[] newArray(int size) {
            return new ReadCommonMessageIntentCreator[size];
        }
    };
}
