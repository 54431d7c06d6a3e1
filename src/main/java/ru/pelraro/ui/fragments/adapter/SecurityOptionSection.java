package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Collections;

/**
 * A one-row section of the account menu (mailbox settings, help, login and security) drawn as a
 * plain folder-list row, unlike the account settings sections.
 */
public class SecurityOptionSection extends FolderListSection {

    public SecurityOptionSection(Context context, OptionsAdapter.OptionItemInfo item) {
        super(context, Collections.singletonList(item));
    }
}
