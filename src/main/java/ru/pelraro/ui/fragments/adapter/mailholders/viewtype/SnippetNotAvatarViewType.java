/*
 * Mail row view type with a text snippet under the header lines and no avatar. setupListeners
 * finds the snippet view and creates the SnippetBinder from its maximum line count. Both bind
 * methods first run the MailViewType binding and then fill the snippet through that binder, so
 * setupListeners must run before any bind. Access-denied rows show the protected-folder message
 * with no plate.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class SnippetNotAvatarViewType<T extends MailItemViewHolderViews, V extends MailThreadItem>
        extends MailViewType<T, V, SnippetHolder<T, V>> {
    /**
     * Created in setupListeners and replaced on each later call, so all holders share the binder
     * made from the most recently set-up snippet view; it is null until the first call.
     */
    private SnippetBinder snippetBinder;

    private final ItemClickListener<? extends MailHeaderViewHolder> itemClickListener;
    private final ItemClickListener<? extends MailHeaderViewHolder> holderClickListener;

    public SnippetNotAvatarViewType(Context context,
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
    public void bindAccessDenied(View clickableView, SnippetHolder<T, V> holder, V item, int selectionPosition) {
        super.bindAccessDenied(clickableView, holder, item, selectionPosition);
        // Plate status is fixed to NO_PLATE with the plate flag false, matching the hidden extra
        // container of a denied row.
        snippetBinder.bind(
                holder.snippetView,
                getContext().getString(R.string.message_in_protected_folder),
                ExtraContainerStatus.NO_PLATE,
                false,
                isShortSnippet(),
                false);
    }

    @Override
    public void bindItem(View clickableView, SnippetHolder<T, V> holder, V item, int selectionPosition) {
        // The base bind runs first. The snippet then uses the same getExtraContainerStatus and
        // shouldShowPlate hooks that decide plates, so it lines up with the extra container.
        super.bindItem(clickableView, holder, item, selectionPosition);
        snippetBinder.bind(
                holder.snippetView,
                item.getSnippet(),
                getExtraContainerStatus(item),
                shouldShowPlate(item),
                isShortSnippet(),
                false);
    }

    @Override
    public SnippetHolder<T, V> createViewHolder(ViewGroup parent, T views) {
        return new SnippetHolder<>(parent, views, itemClickListener, holderClickListener);
    }

    @Override
    public void setupListeners(SnippetHolder<T, V> holder, View view) {
        super.setupListeners(holder, view);
        // The snippet view is looked up once per holder and kept on it, so binds need no further
        // lookup.
        holder.snippetView = (TextView) view.findViewById(R.id.snippet);
        snippetBinder = new SnippetBinder(holder.snippetView.getMaxLines());
    }

    @Override
    public View createItemView(LayoutInflater inflater) {
        return new MailItemBuilder(getContext())
                .addInflatedLines()
                .addSnippetLine()
                .addExtraContainerLine()
                .build();
    }
}
