/*
 * Builds meta-thread row view types. Each of the four methods returns a `MetaThreadItemViewType`
 * subclass that pairs one layout with one holder class. The pairings are: simple to
 * no-avatar-no-snippet, avatar-only to no-snippet, avatar-with-snippet to full, and snippet-only
 * to no-avatar. Every holder gets the factory's `StateManager` and `MetaThreadActionListener`, so
 * all meta-thread rows share one state manager and report actions to one listener.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MetaThreadItemViewType;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.BaseViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.FullMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoAvatarMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoAvatarNoSnippetMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoSnippetMetaThreadViewHolder;

public class MetaThreadsViewTypeFactory implements ViewTypeFactory {

    private final Context context;
    private final MailListStateProvider listStateProvider;
    /**
     * The same instance goes to every holder any of the four view types creates.
     */
    private final StateManager stateManager;
    private final MetaThreadActionListener actionListener;

    public MetaThreadsViewTypeFactory(@NonNull Context context, @NonNull MailListStateProvider listStateProvider,
                                      @NonNull MetaThreadActionListener actionListener,
                                      @NonNull StateManager stateManager) {
        this.context = context;
        this.listStateProvider = listStateProvider;
        this.stateManager = stateManager;
        this.actionListener = actionListener;
    }

    @Override
    public ItemViewType createSimpleViewType() {
        return new MetaThreadItemViewType(context, listStateProvider) {
            @Override
            public View createItemView(LayoutInflater inflater) {
                // Inflating with a null root returns the layout's root view without attaching it
                // to a parent, so root layout params from the XML are not applied at this point.
                return inflater.inflate(R.layout.no_avatar_no_snippet_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createViewHolder(ViewGroup parentView, Object parentData) {
                // `getContext()` comes from the base view type, which received the factory's
                // context. The holder gets the parent view plus the shared state manager and
                // listener, and `parentData` is not used.
                return new NoAvatarNoSnippetMetaThreadViewHolder(parentView, getContext(), stateManager, actionListener);
            }
        };
    }

    @Override
    public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
        // Returns null. Meta-thread rows get their holders from each view type's own
        // `createViewHolder` instead of this factory method.
        return null;
    }

    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        return new MetaThreadItemViewType(context, listStateProvider) {
            @Override
            public View createItemView(LayoutInflater inflater) {
                // Avatar-only rows use the no-snippet layout and its matching holder.
                return inflater.inflate(R.layout.no_snippet_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createViewHolder(ViewGroup parentView, Object parentData) {
                return new NoSnippetMetaThreadViewHolder(parentView, getContext(), stateManager, actionListener);
            }
        };
    }

    @Override
    public ItemViewType createAvatarSnippetViewType() {
        return new MetaThreadItemViewType(context, listStateProvider) {
            @Override
            public View createItemView(LayoutInflater inflater) {
                // The avatar-with-snippet case maps to the full layout, which pairs with
                // `FullMetaThreadViewHolder`.
                return inflater.inflate(R.layout.full_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createViewHolder(ViewGroup parentView, Object parentData) {
                return new FullMetaThreadViewHolder(parentView, getContext(), stateManager, actionListener);
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        return new MetaThreadItemViewType(context, listStateProvider) {
            @Override
            public View createItemView(LayoutInflater inflater) {
                // Snippet-only rows use the no-avatar layout and holder.
                return inflater.inflate(R.layout.no_avatar_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createViewHolder(ViewGroup parentView, Object parentData) {
                return new NoAvatarMetaThreadViewHolder(parentView, getContext(), stateManager, actionListener);
            }
        };
    }
}
