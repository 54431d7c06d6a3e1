package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;

import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

/**
 * Mail row holder with the sender avatar. The view type sets the avatar when it sets up the
 * holder's listeners; it is the view found by the checkbox id.
 */
public class AvatarHolder<T extends MailItemViewHolderViews, V extends MailListItem> extends MailHeaderViewHolder<T, V> {

    public FramedImageView avatar;

    public AvatarHolder(ViewGroup parent, T views,
                        ItemClickListener clickListener, ItemClickListener longClickListener) {
        super(parent, views, clickListener, longClickListener);
    }
}
