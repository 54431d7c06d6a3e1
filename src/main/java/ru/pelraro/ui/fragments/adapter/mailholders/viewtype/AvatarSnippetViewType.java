/*
 * Avatar row type that adds a snippet line and a colored tags line below the usual mail row.
 * setupListeners finds the snippet and tags views on the holder and creates the SnippetBinder from
 * the snippet view's max lines. Both bindItem and bindAccessDenied use that binder, so
 * setupListeners must run first. Tags are shown only when the config flag is on and the item has
 * labels, and the same decision is passed to both binders.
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
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.CustomTagsGroupView;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class AvatarSnippetViewType<T extends MailItemViewHolderViews, V extends MailThreadItem>
        extends AbstractAvatarViewType<T, V, SnippetAvatarHolder<T, V>> {

    /**
     * Not final because it is created in setupListeners and rebuilt each time a holder is set up,
     * from that holder's snippet max lines; one instance is shared by every row of this type.
     */
    private SnippetBinder snippetBinder;
    private final ItemClickListener<? extends MailHeaderViewHolder> clickListener;
    private final ItemClickListener<? extends MailHeaderViewHolder> longClickListener;
    /**
     * One tags binder is made in the constructor and shared by every row of this type.
     */
    private final ColoredTagsBinder tagsBinder;

    protected AvatarSnippetViewType(Context context,
                                    MailListStateProvider mailListStateProvider,
                                    View.OnClickListener imagePreviewClickListener,
                                    View.OnLongClickListener imagePreviewLongClickListener,
                                    ItemClickListener<? extends MailHeaderViewHolder> clickListener,
                                    ItemClickListener<? extends MailHeaderViewHolder> longClickListener) {
        super(context, mailListStateProvider, imagePreviewClickListener, imagePreviewLongClickListener);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.tagsBinder = new ColoredTagsBinder();
    }

    @Override
    public View createItemView(LayoutInflater inflater) {
        // Unlike the plain avatar type, the row gets a snippet line after the inflated lines and a
        // tags line after the extra container line.
        return new MailItemBuilder(getContext())
                .addInflatedLines()
                .addSnippetLine()
                .addExtraContainerLine()
                .addTagsLine()
                .withAvatar()
                .build();
    }

    @Override
    public void bindAccessDenied(View parentView, SnippetAvatarHolder<T, V> holder, V item, int position) {
        super.bindAccessDenied(parentView, holder, item, position);
        // Access-denied rows show a fixed protected-folder message in place of the snippet, with
        // no plate and no tags.
        snippetBinder.bind(
                holder.getSnippetView(),
                getContext().getString(R.string.message_in_protected_folder),
                ExtraContainerStatus.NO_PLATE,
                false,
                isShortSnippet(),
                false);
    }

    @Override
    public void bindItem(View parentView, final SnippetAvatarHolder<T, V> holder, final V item, int position) {
        super.bindItem(parentView, holder, item, position);
        // For example, with the flag on but an empty label list this is false, so tags stay hidden
        // and the snippet is bound as if there were none.
        final boolean canShowTags = isConfigFlagEnabled() && !item.getLabels().isEmpty();
        // The snippet binder gets the same canShowTags value as the tags binder, so both lines are
        // bound on the same tag decision.
        snippetBinder.bind(holder.getSnippetView(), item.getSnippet(),
                getExtraContainerStatus(item),
                shouldShowPlate(item),
                isShortSnippet(),
                canShowTags);
        tagsBinder.bindTags(canShowTags, holder.getTagsGroup(), item.getLabels());
    }

    @Override
    public SnippetAvatarHolder<T, V> createViewHolder(ViewGroup parent, T views) {
        return new SnippetAvatarHolder<T, V>(parent,
                views, clickListener, longClickListener);
    }

    @Override
    public void setupListeners(SnippetAvatarHolder<T, V> holder, View parentView) {
        super.setupListeners(holder, parentView);
        holder.setTagsGroup((CustomTagsGroupView) parentView.findViewById(R.id.tags_group));
        holder.setSnippetView((TextView) parentView.findViewById(R.id.snippet));
        // The binder takes the max lines of the snippet view just found, so every call replaces
        // the shared binder with one sized from the newest holder.
        snippetBinder = new SnippetBinder(holder.getSnippetView().getMaxLines());
    }
}
