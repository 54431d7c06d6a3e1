/*
 * Touch listener that lets MetaSearchFragment.onSearchFieldTouch handle each event. Its boolean
 * result goes back to Android, where true marks the touch as consumed.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.MotionEvent;
import android.view.View;

public final class MetaSearchFragmentTouchListener implements View.OnTouchListener {

    public final MetaSearchFragment fragment;

    public MetaSearchFragmentTouchListener(MetaSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent touchEvent) {
        return MetaSearchFragment.onSearchFieldTouch(this.fragment, view, touchEvent);
    }
}
