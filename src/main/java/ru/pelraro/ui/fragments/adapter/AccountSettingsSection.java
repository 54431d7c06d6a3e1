/*
 * Adapts the folder-list section for account settings, supplying its own item layout and insets.
 * After the base binding, it sets the vertical padding of the highlighted root and fills the
 * progress-message view with the item's description. Both constructors read the padding size once
 * from resources, and every bind reuses it.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

public class AccountSettingsSection extends FolderListSection {

    /**
     * Pixel size used as both top and bottom padding when hasItemPadding() is true.
     */
    private int itemPadding;

    public AccountSettingsSection(Context context, List<OptionsAdapter.OptionItemInfo> items) {
        super(context, items);
        initItemPadding();
    }

    public AccountSettingsSection(Context context, List<OptionsAdapter.OptionItemInfo> items, boolean hasMoreButton, boolean hasProgressBar) {
        super(context, items, hasMoreButton, hasProgressBar);
        initItemPadding();
    }

    @Override
    protected int getLeadingInset() {
        return 8;
    }

    @Override
    protected int getTrailingInset() {
        return 8;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.leeloo_account_settings_list_item;
    }

    private int getHighlightedRootId() {
        return R.id.highlighted_root_view;
    }

    private void initItemPadding() {
        itemPadding = getContext().getResources().getDimensionPixelSize(R.dimen.leeloo_account_settings_item_padding);
    }

    @Override
    protected void bindItemView(View view, int position) {
        // The superclass binds first and this method then adjusts padding and description;
        // getDescription() must not return null, because isEmpty is called on it.
        super.bindItemView(view, position);
        View itemRoot = view.findViewById(getHighlightedRootId());

        // Both branches set the padding because a recycled view may still carry padding from an
        // item bound earlier.
        if (hasItemPadding()) {
            itemRoot.setPadding(0, itemPadding, 0, itemPadding);
        } else {
            itemRoot.setPadding(0, 0, 0, 0);
        }

        // The message view is shown when the item has a description and hidden otherwise, so a
        // recycled view does not keep a description left over from an earlier item.
        if (!getItem(position).getDescription().isEmpty()) {
            TextView messageView = getProgressMessageView(view);
            messageView.setText(getItem(position).getDescription());
            messageView.setVisibility(View.VISIBLE);
        } else {
            getProgressMessageView(view).setVisibility(View.GONE);
        }
    }

    /**
     * Descriptions go into the view with id progress_message, so the layout from getItemLayoutId
     * must contain it.
     */
    protected final TextView getProgressMessageView(View view) {
        return (TextView) view.findViewById(R.id.progress_message);
    }
}
