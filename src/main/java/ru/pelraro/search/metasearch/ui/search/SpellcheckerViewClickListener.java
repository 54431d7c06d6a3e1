/*
 * Click listener that routes clicks to SpellcheckerViewHolder.onTextSearchClick, with the holder
 * captured at construction and the clicked view.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class SpellcheckerViewClickListener implements View.OnClickListener {

    public final SpellcheckerViewHolder viewHolder;

    public SpellcheckerViewClickListener(SpellcheckerViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        SpellcheckerViewHolder.onTextSearchClick(this.viewHolder, view);
    }
}
