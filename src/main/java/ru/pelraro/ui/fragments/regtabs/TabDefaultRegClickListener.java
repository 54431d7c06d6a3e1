/*
 * Routes view clicks to TabDefaultRegFragment.handleClick with the fragment held since
 * construction and the clicked view. It keeps no other state.
 */
package ru.pelraro.ui.fragments.regtabs;

import android.view.View;

public final class TabDefaultRegClickListener implements View.OnClickListener {
    public final TabDefaultRegFragment fragment;

    public TabDefaultRegClickListener(TabDefaultRegFragment tabDefaultRegFragment) {
        this.fragment = tabDefaultRegFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TabDefaultRegFragment.handleClick(this.fragment, view);
    }
}
