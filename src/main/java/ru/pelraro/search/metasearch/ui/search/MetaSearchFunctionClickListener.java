/*
 * Click listener for a snackbar action. It holds a Function0 and the fragment, and passes both,
 * with the clicked view, to MetaSearchFragment.onSnackbarAction.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class MetaSearchFunctionClickListener implements View.OnClickListener {

    public final Function0 function;
    public final MetaSearchFragment fragment;

    public MetaSearchFunctionClickListener(Function0 function,
                                           MetaSearchFragment fragment
    ) {
        this.function = function;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MetaSearchFragment.onSnackbarAction(this.function, this.fragment, view);
    }
}
