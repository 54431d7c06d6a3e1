/*
 * Holds a quick action layout, an anchor view and an index from construction. Each click passes
 * all three, plus the clicked view, to QuickActionLayout.dispatchClick.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.view.View;

public final class LayoutClickListener implements View.OnClickListener {

    public final QuickActionLayout layout;

    public final View anchor;

    public final int index;

    public LayoutClickListener(final QuickActionLayout layout, final View anchor, final int index) {
        this.layout = layout;
        this.anchor = anchor;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        // The clicked view v is passed along as well, so the target receives both the stored
        // anchor and the view that fired.
        QuickActionLayout.dispatchClick(this.layout, this.anchor, this.index, v);
    }
}
