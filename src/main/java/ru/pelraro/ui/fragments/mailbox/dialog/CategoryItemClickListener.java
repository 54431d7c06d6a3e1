/*
 * Click listener fixed to one view holder and one category item. Each click passes both captured
 * values, plus the clicked view, to the holder's static onItemClick.
 */
package ru.pelraro.ui.fragments.mailbox.dialog;

import android.view.View;

public final class CategoryItemClickListener implements View.OnClickListener {
    public final CategoriesAndLabelsDialog.CategoriesAndLabelsAdapter.CategoriesAndLabelsViewHolder viewHolder;
    public final CategoriesAndLabelsDialog.AdapterItem.CategoryItem category;
    /**
     * Both fields are final, so clicks always report the item given here, even if the holder later
     * shows another item without getting a new listener.
     */
    public CategoryItemClickListener(CategoriesAndLabelsDialog.CategoriesAndLabelsAdapter.CategoriesAndLabelsViewHolder categoriesAndLabelsViewHolder, CategoriesAndLabelsDialog.AdapterItem.CategoryItem categoryItem) {
        this.viewHolder = categoriesAndLabelsViewHolder;
        this.category = categoryItem;
    }
    @Override
    public final void onClick(View view) {
        CategoriesAndLabelsDialog.CategoriesAndLabelsAdapter.CategoriesAndLabelsViewHolder.onItemClick(this.viewHolder, this.category, view);
    }
}
