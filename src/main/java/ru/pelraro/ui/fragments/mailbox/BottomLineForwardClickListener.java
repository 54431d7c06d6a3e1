/*
 * Adapts a click to BottomLineReplyMenuFragment.forwardClicked, passing the fragment given at
 * construction and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class BottomLineForwardClickListener implements View.OnClickListener {
    public final BottomLineReplyMenuFragment fragment;

    public BottomLineForwardClickListener(BottomLineReplyMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BottomLineReplyMenuFragment.forwardClicked(fragment, view);
    }
}
