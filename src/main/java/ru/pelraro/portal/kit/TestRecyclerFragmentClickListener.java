/*
 * Click listener bound to one fragment; each click forwards that fragment and the clicked view to
 * the fragment's static item-click handler.
 */
package ru.pelraro.portal.kit;

import android.view.View;

public final class TestRecyclerFragmentClickListener implements View.OnClickListener {
    public final TestRecyclerFragment fragment;

    public TestRecyclerFragmentClickListener(TestRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TestRecyclerFragment.onItemClick(fragment, view);
    }
}
