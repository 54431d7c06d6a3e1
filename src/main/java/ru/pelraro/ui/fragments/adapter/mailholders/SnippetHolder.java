package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

/**
 * Mail row holder with a snippet line and no avatar. The view type sets the snippet view when it
 * sets up the holder's listeners.
 */
public class SnippetHolder<T extends MailItemViewHolderViews, V extends MailListItem> extends MailHeaderViewHolder<T, V> {

    public TextView snippetView;

    public SnippetHolder(ViewGroup parent, T views,
                         ItemClickListener clickListener, ItemClickListener longClickListener) {
        super(parent, views, clickListener, longClickListener);
    }
}
