package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row kind of a mail list: it inflates the row, creates and sets up the holder for it, and
 * binds items to that holder. The adapter keeps one instance per item view type.
 *
 * @param <H> the holder the rows of this kind use
 * @param <T> the views found in the row, handed to the holder
 * @param <V> the item bound to a row
 */
public abstract class ItemViewType<H, T, V> {

    private final DateFormatter dateFormatter = new DateFormatter();

    public abstract View createItemView(LayoutInflater inflater);

    public abstract H createViewHolder(ViewGroup parent, T views);

    /**
     * Called once for each new holder, with the row view it was created for.
     */
    public abstract void setupListeners(H holder, View view);

    public abstract void bindItem(View clickableView, H holder, V item, int selectionPosition);

    /**
     * Binds an item whose folder the user may not open.
     */
    public abstract void bindAccessDenied(View clickableView, H holder, V item, int selectionPosition);

    public abstract void onViewRecycled(H holder);

    protected DateFormatter getDateFormatter() {
        return dateFormatter;
    }
}
