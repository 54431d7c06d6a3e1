/*
 * Binds one row per MailboxProfile and looks up the login's first and last names in the account
 * manager each time a row is bound, so the names shown follow the account data rather than the
 * profile. The profile is stored as the tag of the avatar and both name views. The static click
 * handlers read it back from the clicked view and pass it to the callback, and do nothing while no
 * callback is set. setProfiles swaps the list without refreshing the view.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

/**
 * One row per account of the name and avatar settings: the avatar, the login, and the first and
 * last names kept in the account's data. A tap on the avatar or on a name goes to the callback
 * with the row's account and the name as it stands.
 */
public class AccountsAndNamesAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final ImageLoaderRepository imageLoader;
    private final AccountManagerWrapper accountManager;
    /**
     * Starts empty, so the list has no rows until setProfiles is called.
     */
    private List<MailboxProfile> profiles = new ArrayList<>();
    /**
     * May stay null; each click handler checks it before calling.
     */
    private AvatarClickedCallback avatarClickedCallback;

    public interface AvatarClickedCallback {
        void onFirstNameClicked(MailboxProfile profile, String name);

        void onLastNameClicked(MailboxProfile profile, String name);

        void onAvatarClicked(MailboxProfile profile);
    }

    public AccountsAndNamesAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        imageLoader = Locator.from(context).locate(ImageLoaderRepository.class);
        accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
    }

    public void setAvatarClickedCallback(AvatarClickedCallback avatarClickedCallback) {
        this.avatarClickedCallback = avatarClickedCallback;
    }

    public void setProfiles(List<MailboxProfile> profiles) {
        this.profiles = profiles;
    }

    /**
     * The view's tag is the row's account (set while binding).
     */
    static void onAccountClick(AccountsAndNamesAdapter adapter, View v) {
        if (adapter.avatarClickedCallback != null) {
            adapter.avatarClickedCallback.onAvatarClicked((MailboxProfile) v.getTag());
        }
    }

    /**
     * A tap on the first name goes to onFirstNameClicked, with the first name captured when the
     * row was bound.
     */
    static void onAccountNameClick(AccountsAndNamesAdapter adapter, String name, View v) {
        if (adapter.avatarClickedCallback != null) {
            adapter.avatarClickedCallback.onFirstNameClicked((MailboxProfile) v.getTag(), name);
        }
    }

    /**
     * A tap on the last name goes to onLastNameClicked, with the last name captured when the row
     * was bound.
     */
    static void onAccountNameAction(AccountsAndNamesAdapter adapter, String name, View v) {
        if (adapter.avatarClickedCallback != null) {
            adapter.avatarClickedCallback.onLastNameClicked((MailboxProfile) v.getTag(), name);
        }
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public MailboxProfile getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a profile when setProfiles
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        // Reuses a recycled row; every view and listener is set again below, so nothing of its old
        // profile stays.
        if (item == null) {
            item = inflater.inflate(R.layout.account_and_names_item, parent, false);
        }
        MailboxProfile profile = profiles.get(position);
        String login = profile.getLogin();
        // The names are read as user data of the account made from the login and the fixed account
        // type; a null name shows as empty text and reaches the callback as null.
        Account account = new Account(login, "com.my.mail");
        String firstName = accountManager.getUserData(account, "account_key_first_name");
        String lastName = accountManager.getUserData(account, "account_key_last_name");

        ((TextView) item.findViewById(R.id.account_email)).setText(login);

        ImageView avatarView = item.findViewById(R.id.avatar);
        // The tag carries the profile to onAccountClick; the name views get the same tag below.
        avatarView.setTag(profile);
        avatarView.setOnClickListener(new AccountsAdapterClickListener(this));
        imageLoader.getImageLoader(login).loadAvatar(avatarView, login, context, null);

        TextView firstNameView = item.findViewById(R.id.first_name);
        firstNameView.setText(firstName);
        firstNameView.setTag(profile);
        // The listener holds the name as bound, so a tap after the account data changes passes the
        // old name until the row is bound again.
        firstNameView.setOnClickListener(new AccountsAdapterNameClickListener(this, firstName));

        TextView lastNameView = item.findViewById(R.id.last_name);
        lastNameView.setText(lastName);
        lastNameView.setTag(profile);
        lastNameView.setOnClickListener(new AccountsAdapterNameActionListener(this, lastName));
        return item;
    }
}
