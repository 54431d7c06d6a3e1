/*
 * Plain mail row view type. The row has the inflated header lines plus an extra container line and
 * no snippet line. Each holder receives the two item click listeners given to the constructor. All
 * binding comes from MailViewType, whose defaults report no plate and create none.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class SimpleViewType <T extends MailItemViewHolderViews, V extends MailThreadItem>
        extends MailViewType<T, V, MailHeaderViewHolder<T, V>> {

    /**
     * Passed unchanged to every holder created here, while the plain click and long-click
     * listeners go to MailViewType for the checkbox.
     */
    private final ItemClickListener<? extends MailHeaderViewHolder> itemClickListener;
    private final ItemClickListener<? extends MailHeaderViewHolder> holderClickListener;

    public SimpleViewType(Context context,
                          MailListStateProvider stateProvider,
                          View.OnClickListener clickListener,
                          View.OnLongClickListener longClickListener,
                          ItemClickListener<? extends MailHeaderViewHolder> itemClickListener,
                          ItemClickListener<? extends MailHeaderViewHolder> holderClickListener) {
        super(context, stateProvider, clickListener, longClickListener);
        this.itemClickListener = itemClickListener;
        this.holderClickListener = holderClickListener;
    }

    @Override
    public MailHeaderViewHolder<T, V> createViewHolder(ViewGroup parent, T views) {
        return new MailHeaderViewHolder<>(parent, views, itemClickListener, holderClickListener);
    }

    /**
     * The row is assembled in code by MailItemBuilder, with the header lines followed by the extra
     * container.
     */
    @Override
    public View createItemView(LayoutInflater inflater) {
        return new MailItemBuilder(getContext())
                .addInflatedLines()
                .addExtraContainerLine()
                .build();
    }

}
