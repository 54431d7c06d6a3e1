/*
 * Click listener bound to a view; each click forwards the bound view and then the clicked view to
 * BottomBar.onItemClick.
 */
package ru.pelraro.ui.bottombar;

import android.view.View;

public final class BottomBarItemClickListener implements View.OnClickListener {
    public final View view;

    public BottomBarItemClickListener(View view) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BottomBar.onItemClick(this.view, view);
    }
}
