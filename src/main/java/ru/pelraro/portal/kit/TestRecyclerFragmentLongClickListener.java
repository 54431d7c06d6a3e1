/*
 * Long-click listener bound to one fragment that passes the fragment and the pressed view to the
 * adapter's static long-click handler.
 */
package ru.pelraro.portal.kit;

import android.view.View;

public final class TestRecyclerFragmentLongClickListener implements View.OnLongClickListener {
    public final TestRecyclerFragment fragment;

    public TestRecyclerFragmentLongClickListener(TestRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The handler's boolean is returned unchanged, so the handler decides whether Android
        // treats the long click as consumed.
        return TestRecyclerFragment.TestAdapter.onItemLongClick(fragment, view);
    }
}
