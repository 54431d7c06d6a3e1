package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;

import com.my.mail.R;

import java.util.List;

/**
 * The sign-out block at the bottom of the Leeloo menu, its rows styled like the account settings
 * ones. When the add-account row heads the block (addAccountEnabled), a divider already stands
 * above it, so the rows go without the extra vertical padding. The quit row is tagged as the exit
 * button, as in SignOutOptionSection.
 */
public class LeelooSignOutOptionSection extends AccountSettingsSection {

    private final boolean addAccountEnabled;

    public LeelooSignOutOptionSection(Context context, List<OptionsAdapter.OptionItemInfo> items, boolean addAccountEnabled) {
        super(context, items);
        this.addAccountEnabled = addAccountEnabled;
    }

    @Override
    protected boolean hasItemPadding() {
        return !addAccountEnabled;
    }

    @Override
    protected void bindItemView(View view, int position) {
        super.bindItemView(view, position);
        if (getItem(position).getLabel().equals(getContext().getString(R.string.contactlistmenu_quit))) {
            view.setTag(R.id.folder_list, getContext().getString(R.string.tag_exit_button));
        }
    }
}
