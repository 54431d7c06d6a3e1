/*
 * Click listener bound to a view; each click forwards the bound view and then the clicked view to
 * BottomBar.onViewClick.
 */
package ru.pelraro.ui.bottombar;

import android.view.View;

public final class BottomBarViewClickListener implements View.OnClickListener {
    public final View view;

    public BottomBarViewClickListener(View view) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BottomBar.onViewClick(this.view, view);
    }
}
