/*
 * Layout-change listener that holds a HideViewDelegate; on each layout change of the observed view
 * it passes the delegate, the view, its new bounds and then its old bounds to
 * HideViewDelegate.handleLayoutChange.
 */
package ru.pelraro.ui.bottombar;

import android.view.View;

public final class HideViewLayoutChangeListener implements View.OnLayoutChangeListener {
    public final HideViewDelegate delegate;

    public HideViewLayoutChangeListener(HideViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        HideViewDelegate.handleLayoutChange(this.delegate, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
