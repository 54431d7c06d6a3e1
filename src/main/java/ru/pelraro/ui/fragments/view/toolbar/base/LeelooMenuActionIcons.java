/*
 * Dark icon set: returns the ic_dark_ drawable IDs for the same six menu actions covered by
 * BaseMenuActionIcons, so a caller can swap one set for the other.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import com.my.mail.R;

public class LeelooMenuActionIcons implements MenuActionIcons {
    @Override
    public int getMoveIcon() {
        return R.drawable.ic_dark_action_move;
    }

    @Override
    public int getArchiveIcon() {
        return R.drawable.ic_dark_action_archive;
    }

    @Override
    public int getFlagIcon() {
        return R.drawable.ic_dark_action_flag;
    }

    @Override
    public int getSpamIcon() {
        return R.drawable.ic_dark_action_spam;
    }

    @Override
    public int getDeleteIcon() {
        return R.drawable.ic_dark_action_delete;
    }

    @Override
    public int getReadIcon() {
        return R.drawable.ic_dark_action_read;
    }
}
