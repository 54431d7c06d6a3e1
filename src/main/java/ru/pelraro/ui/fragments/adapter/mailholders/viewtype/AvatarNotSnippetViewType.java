/*
 * Avatar row type without a snippet line. It builds the row view with MailItemBuilder from
 * inflated lines, an extra container line and an avatar. It creates AvatarHolder instances wired
 * to the click and long-click listeners given at construction. Selection, avatar and access-denied
 * binding come from AbstractAvatarViewType.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class AvatarNotSnippetViewType<T extends MailItemViewHolderViews, V extends MailThreadItem> extends AbstractAvatarViewType<T, V, AvatarHolder<T, V>> {

    /**
     * Both listeners are kept and passed to every holder this type creates, so all its rows share
     * them.
     */
    private final ItemClickListener<? extends MailHeaderViewHolder> clickListener;
    private final ItemClickListener<? extends MailHeaderViewHolder> longClickListener;

    public AvatarNotSnippetViewType(Context context,
                                    MailListStateProvider mailListStateProvider,
                                    View.OnClickListener imagePreviewClickListener,
                                    View.OnLongClickListener imagePreviewLongClickListener,
                                    ItemClickListener<? extends MailHeaderViewHolder> clickListener,
                                    ItemClickListener<? extends MailHeaderViewHolder> longClickListener) {
        super(context, mailListStateProvider, imagePreviewClickListener, imagePreviewLongClickListener);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public View createItemView(LayoutInflater inflater) {
        // The row is built in code from the context rather than through the inflater argument, and
        // it has no snippet or tags line.
        return new MailItemBuilder(getContext())
                .addInflatedLines()
                .addExtraContainerLine()
                .withAvatar()
                .build();
    }


    @Override
    public AvatarHolder<T, V> createViewHolder(ViewGroup parent, T views) {
        // A new holder per call; it takes the views bundle made for this row and the shared
        // listeners.
        return new AvatarHolder<T, V>(parent, views, clickListener, longClickListener);
    }
}
