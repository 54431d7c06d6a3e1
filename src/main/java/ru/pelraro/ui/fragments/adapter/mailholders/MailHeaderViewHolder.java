/*
 * Holds one mail list row: the bound item, display flags, label text and a views bundle. Clicks
 * and long clicks are sent to the two listeners given at construction, with this holder as the
 * argument, so a listener can read the item from it.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

public class MailHeaderViewHolder<T extends MailItemViewHolderViews, V extends MailListItem> extends ItemViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Both listeners are called without a null check, so a holder that gets clicks needs non-null
     * ones.
     */
    final ItemClickListener clickListener;

    final ItemClickListener longClickListener;

    public V item;

    public boolean highlighted;

    public boolean selected;

    public String text;
    public final T views;

    public MailHeaderViewHolder(ViewGroup parent, T views,
                                ItemClickListener clickListener, ItemClickListener longClickListener) {
        super(parent);
        this.views = views;

        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public V getItem() {
        return item;
    }

    public T getViews() {
        return views;
    }

    @Override
    public void onClick(View v) {
        clickListener.onItemClick(this);
    }

    /**
     * Returning true consumes the long press, so the view handles no further action for it.
     */
    @Override
    public boolean onLongClick(View v) {
        longClickListener.onItemClick(this);
        return true;
    }

    @Override
    public String toString() {
        // Returns the text field, which is null until something assigns it.
        return text;
    }

}
