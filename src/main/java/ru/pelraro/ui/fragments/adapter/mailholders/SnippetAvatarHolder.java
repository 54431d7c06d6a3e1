package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.CustomTagsGroupView;

/**
 * Mail row holder with the sender avatar, a snippet line and the tags line. The view type sets
 * the snippet and tags views when it sets up the holder's listeners.
 */
public class SnippetAvatarHolder<T extends MailItemViewHolderViews, V extends MailListItem> extends AvatarHolder<T, V> {

    private TextView snippetView;

    private CustomTagsGroupView tagsGroup;

    public SnippetAvatarHolder(ViewGroup parent, T views,
                               ItemClickListener clickListener, ItemClickListener longClickListener) {
        super(parent, views, clickListener, longClickListener);
    }

    public TextView getSnippetView() {
        return snippetView;
    }

    public void setSnippetView(TextView snippetView) {
        this.snippetView = snippetView;
    }

    public CustomTagsGroupView getTagsGroup() {
        return tagsGroup;
    }

    public void setTagsGroup(CustomTagsGroupView tagsGroup) {
        this.tagsGroup = tagsGroup;
    }
}
