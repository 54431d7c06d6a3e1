/*
 * ListView adapter that lists mailbox profiles. Each row shows the login, a display name built
 * from the account's first and last name user data, an avatar and a change-phone button. Rows
 * reuse inflated views through a ViewHolder kept in the row's tag. The button is enabled only when
 * the VisibilityController allows it for that login. A tap passes the row's profile, read back
 * from the button's tag, to AvatarClickedCallback.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.settings.VisibilityController;
import ru.pelraro.utils.Locator;

public class AccountsSecurityAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private AvatarClickedCallback avatarClickedCallback;
    private VisibilityController visibilityController;
    /**
     * Replaced by setProfiles and read directly by getCount, getItem and getView, so it must not
     * be null.
     */
    private List<MailboxProfile> profiles;
    private final ImageLoaderRepository imageLoader;
    private final AccountManagerWrapper accountManager;

    /**
     * Receives the profile of the row whose change-phone button was tapped.
     */
    public interface AvatarClickedCallback {
        void onAvatarClicked(MailboxProfile profile);
    }

    public AccountsSecurityAdapter(Context context, List<MailboxProfile> profiles, AvatarClickedCallback avatarClickedCallback, VisibilityController visibilityController) {
        this.context = context;
        this.profiles = profiles;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.avatarClickedCallback = avatarClickedCallback;
        this.visibilityController = visibilityController;
        imageLoader = Locator.from(context).locate(ImageLoaderRepository.class);
        accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
    }

    /**
     * Missing names count as empty, e.g. first "Ann" and no last name gives "Ann";
     * trim removes the spaces around an empty pair.
     */
    private String getDisplayName(String login) {
        final Account account = new Account(login, "com.my.mail");
        final String firstName = accountManager.getUserData(account, "account_key_first_name");
        final String lastName = accountManager.getUserData(account, "account_key_last_name");
        final String displayName = ((firstName == null ? "" : firstName) + " " +
                (lastName == null ? "" : lastName)).trim();
        return displayName;
    }

    private void bindViewHolder(ViewHolder holder, MailboxProfile profile) {
        final String login = profile.getLogin();
        holder.emailView.setText(login);
        final String displayName = getDisplayName(login);
        // An empty name, e.g. both parts missing, hides the name view. Visibility is set in both
        // branches because rows are reused.
        if (TextUtils.isEmpty(displayName)) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setText(displayName);
            holder.nameView.setVisibility(View.VISIBLE);
        }
        // The profile is stored on the button's tag, so the click listener reads the row's current
        // profile instead of capturing one.
        holder.changePhoneButton.setTag(profile);
        imageLoader.getImageLoader(login).loadAvatar(holder.avatarView, login, context, null);
        final AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        // Checked on every bind, so a row's enabled state follows the controller's current answer
        // for its login.
        if (visibilityController.isEnabled(am, login)) {
            holder.changePhoneButton.setEnabled(true);
            holder.changePhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarClickedCallback.onAvatarClicked((MailboxProfile) v.getTag());
                }
            });
        } else {
            holder.changePhoneButton.setEnabled(false);
        }
    }

    @Override
    public MailboxProfile getItem(int position) {
        return profiles.get(position);
    }

    /**
     * Only swaps the list. Observers are not notified here, so the caller has to call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setProfiles(List<MailboxProfile> profiles) {
        this.profiles = profiles;
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        // A holder is inflated and built only when no recycled view is given; a recycled view
        // already carries its holder in its tag.
        if (item == null) {
            item = inflater.inflate(R.layout.account_security_item, null);
            final ViewHolder holder = new ViewHolder();
            holder.emailView = (TextView) item.findViewById(R.id.account_email);
            holder.nameView = (TextView) item.findViewById(R.id.account_name);
            holder.avatarView = (ImageView) item.findViewById(R.id.avatar);
            holder.changePhoneButton = item.findViewById(R.id.change_phone_button);
            item.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) item.getTag();
        final MailboxProfile profile = profiles.get(position);
        // Every call rebinds all fields, because a recycled row still shows its previous profile.
        bindViewHolder(holder, profile);
        return item;
    }

    private static class ViewHolder {
        private TextView emailView;
        private TextView nameView;
        private ImageView avatarView;
        private View changePhoneButton;
    }
}
