/*
 * Touch listener that forwards each touch on its view to SearchMailsFragment.onSearchInputTouchFor
 * and returns that result, which on Android decides whether the event counts as consumed.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.MotionEvent;
import android.view.View;

public final class SearchMailsTouchListener implements View.OnTouchListener {
    public final SearchMailsFragment fragment;

    public SearchMailsTouchListener(SearchMailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return SearchMailsFragment.onSearchInputTouchFor(this.fragment, view, motionEvent);
    }
}
