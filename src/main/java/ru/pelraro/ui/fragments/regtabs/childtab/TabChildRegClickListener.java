/*
 * Forwards view clicks to TabChildRegFragment.onNavigationClick, passing the fragment captured at
 * construction and the clicked view. It holds no other state.
 */
package ru.pelraro.ui.fragments.regtabs.childtab;

import android.view.View;

public final class TabChildRegClickListener implements View.OnClickListener {
    public final TabChildRegFragment fragment;

    public TabChildRegClickListener(TabChildRegFragment tabChildRegFragment) {
        this.fragment = tabChildRegFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TabChildRegFragment.onNavigationClick(this.fragment, view);
    }
}
