/*
 * Click listener for one text suggestion. It passes the holder, the suggestion captured at
 * construction and the clicked view to TextSuggestViewHolder.onTextSuggestClick.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class TextSuggestClickListener implements View.OnClickListener {

    public final TextSuggestViewHolder viewHolder;
    public final SearchResultUi.TextSuggest suggest;

    public TextSuggestClickListener(TextSuggestViewHolder viewHolder,
                                    SearchResultUi.TextSuggest suggest
    ) {
        this.viewHolder = viewHolder;
        this.suggest = suggest;
    }

    @Override
    public final void onClick(View view) {
        TextSuggestViewHolder.onTextSuggestClick(this.viewHolder, this.suggest, view);
    }
}
