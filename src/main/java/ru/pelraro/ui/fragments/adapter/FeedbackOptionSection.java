package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Collections;

/**
 * The one-row feedback section of the options menu, drawn as a plain folder-list row.
 */
public class FeedbackOptionSection extends FolderListSection {

    public FeedbackOptionSection(Context context, OptionsAdapter.OptionItemInfo item) {
        super(context, Collections.singletonList(item));
    }
}
