/*
 * Backs a list-style account chooser. setProfiles replaces the rows through the filterProfiles
 * hook, which keeps every profile unless a subclass overrides it. getView inflates a row or reuses
 * the one it is given, then sets the login text and the enabled state. isEnabled is computed again
 * on every bind and every query, so a change in the controller's answer shows at the next redraw.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.ui.settings.VisibilityController;

/**
 * The accounts a chooser offers, one login per row. A row is enabled when the visibility
 * controller allows the account, the account supports the feature (if one is given) and its
 * login matches the domain pattern (if one is given); disabled rows stay in the list.
 */
public class AccountChooserAdapter extends BaseAdapter {

    private final Context context;
    private final VisibilityController visibilityController;
    @Nullable
    private final MailFeature<?> feature;
    @Nullable
    private final Pattern loginPattern;
    private final List<MailboxProfile> profiles = new ArrayList<>();

    public AccountChooserAdapter(Context context, VisibilityController visibilityController,
                                 @Nullable MailFeature<?> feature, @Nullable Pattern loginPattern) {
        this.context = context;
        this.visibilityController = visibilityController;
        this.feature = feature;
        this.loginPattern = loginPattern;
    }

    /**
     * Shows the profiles that filterProfiles keeps, in its order.
     */
    public void setProfiles(List<MailboxProfile> profiles) {
        this.profiles.clear();
        // The filtered profiles are copied into this adapter's own list, so later changes to the
        // caller's list are not seen.
        this.profiles.addAll(filterProfiles(profiles));
        notifyDataSetChanged();
    }

    protected List<MailboxProfile> filterProfiles(List<MailboxProfile> profiles) {
        return profiles;
    }

    public void release() {
        profiles.clear();
        // Invalidated rather than changed, so observers treat the old data as no longer valid.
        notifyDataSetInvalidated();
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
        // The position is the id, so ids are not stable across setProfiles.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        MailboxProfile profile = getItem(position);
        // The three checks run in order and stop at the first false one. A new mailbox context is
        // built on each call. matches() needs the whole login to match, so the pattern b rejects
        // the login ab.
        return visibilityController.isEnabled(Authenticator.getAccountManager(context), profile.getLogin())
                && (feature == null || new BaseMailboxContext(profile).hasFeatures(feature))
                && (loginPattern == null || loginPattern.matcher(profile.getLogin()).matches());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A convertView that is passed in is reused as it is. Both lines below overwrite
            // whatever it showed before.
            convertView = LayoutInflater.from(context).inflate(R.layout.account_selection_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.account_name);
        name.setText(getItem(position).getLogin());
        convertView.setEnabled(isEnabled(position));
        return convertView;
    }
}
