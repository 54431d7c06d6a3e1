/*
 * Click listener that holds only a Function1 and passes it, with the clicked view, to
 * SpellcheckerViewHolder.onButtonActionClick rather than the main-action handler.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class SpellcheckerClickListener implements View.OnClickListener {

    public final Function1 function;

    public SpellcheckerClickListener(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        SpellcheckerViewHolder.onButtonActionClick(this.function, view);
    }
}
