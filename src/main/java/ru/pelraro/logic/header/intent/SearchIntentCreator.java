/*
 * Builds the intent for the read-search-message action. Besides the header, it carries the
 * MailboxSearch and a flag saying whether the request came from the search activity. Those two
 * fields are the creator's only state. They are parceled as a Parcelable followed by one byte, and
 * CREATOR reads them back in that order.
 */
package ru.pelraro.logic.header.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.Locator;

/**
 * Creator for intent link to open search preview.
 */
public class SearchIntentCreator implements IntentCreator {

    private static final long serialVersionUID = 5160285304459247246L;

    private final MailboxSearch mMailboxSearch;
    private final boolean mFromSearchActivity;

    public SearchIntentCreator(MailboxSearch mailboxSearch, boolean fromSearchActivity) {
        mMailboxSearch = mailboxSearch;
        mFromSearchActivity = fromSearchActivity;
    }

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        Intent result = Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_read_search_message);
        // The cast selects the Parcelable putExtra overload for the search stored at construction
        // or restored from the parcel.
        result.putExtra("extra_search", (Parcelable) mMailboxSearch);
        result.putExtra("extra_from_search_activity", mFromSearchActivity);
        // Called after the first two extras; setFlags touches only flags, so those extras survive,
        // while any Navigator flags are replaced.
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
        dest.writeParcelable(mMailboxSearch, flags);
        // The boolean goes out as a single byte, 1 for true and 0 for false. It must follow the
        // search because createFromParcel reads in that order.
        dest.writeByte((byte) (mFromSearchActivity ? 1 : 0));
    }

    public static final Parcelable.Creator<SearchIntentCreator> CREATOR
            = new Parcelable.Creator<SearchIntentCreator>() {
        public SearchIntentCreator createFromParcel(Parcel in) {
            MailboxSearch mailboxSearch = in.readParcelable(MailboxSearch.class.getClassLoader());
            // Only the byte 1 maps back to true; any other value reads as false.
            boolean fromSearchActivity = in.readByte() == 1;
            return new SearchIntentCreator(mailboxSearch, fromSearchActivity);
        }

        public SearchIntentCreator[] newArray(int size) {
            return new SearchIntentCreator[size];
        }
    };
}
