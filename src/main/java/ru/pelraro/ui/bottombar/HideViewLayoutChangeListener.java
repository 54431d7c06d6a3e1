package ru.pelraro.ui.bottombar;

import android.view.View;

/**
 * Sends every layout change, with the new and old bounds, to the stored HideViewDelegate through
 * its static handler.
 */
public final class HideViewLayoutChangeListener implements View.OnLayoutChangeListener {
    public final HideViewDelegate delegate;

    public HideViewLayoutChangeListener(HideViewDelegate hideViewDelegate) {
        this.delegate = hideViewDelegate;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        HideViewDelegate.handleLayoutChange(this.delegate, view, i, i2, i3, i4, i5, i6, i7, i8);
    }
}
