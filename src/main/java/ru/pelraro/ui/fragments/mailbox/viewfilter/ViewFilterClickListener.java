/*
 * Forwards view clicks to the static ViewFilterFragment.handleClick, passing the fragment captured
 * at construction and the clicked view. It keeps no state of its own.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter;

import android.view.View;

public final class ViewFilterClickListener implements View.OnClickListener {
    public final ViewFilterFragment fragment;

    public ViewFilterClickListener(ViewFilterFragment viewFilterFragment) {
        this.fragment = viewFilterFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ViewFilterFragment.handleClick(this.fragment, view);
    }
}
