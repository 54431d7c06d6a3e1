/*
 * Click listener that holds only a Function1 and passes it, with the clicked view, to
 * SpellcheckerViewHolder.onMainActionClick.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class SpellcheckerAltClickListener implements View.OnClickListener {

    public final Function1 function;

    public SpellcheckerAltClickListener(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        SpellcheckerViewHolder.onMainActionClick(this.function, view);
    }
}
