package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;

/**
 * Builds the four row kinds of one list (with or without an avatar, with or without a snippet)
 * and the row views their holders are made from.
 */
public interface ViewTypeFactory {

    ItemViewType createSimpleViewType();

    ItemViewType createAvatarNotSnippetViewType();

    ItemViewType createSnippetNotAvatarViewType();

    ItemViewType createAvatarSnippetViewType();

    /**
     * May return null for row kinds whose holders find their own views.
     */
    MailItemViewHolderViews createViewHolder(ViewGroup parent);
}
