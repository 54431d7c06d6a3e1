/*
 * Long-click listener bound to a view; it returns BottomBar.onItemLongClick's result, which tells
 * Android whether the long press was consumed.
 */
package ru.pelraro.ui.bottombar;

import android.view.View;

public final class BottomBarItemLongClickListener implements View.OnLongClickListener {
    public final View view;

    public BottomBarItemLongClickListener(View view) {
        this.view = view;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        return BottomBar.onItemLongClick(this.view, view);
    }
}
