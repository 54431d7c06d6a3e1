/*
 * Click listener for a result header. It passes the stored Function1 and the clicked view to
 * HeaderResultViewHolder.onHeaderViewClick, and captures no holder or item.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class HeaderResultClickListener implements View.OnClickListener {

    public final Function1 function;

    public HeaderResultClickListener(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        HeaderResultViewHolder.onHeaderViewClick(this.function, view);
    }
}
