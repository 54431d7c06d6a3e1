/*
 * Adapts a click to BottomLineReplyMenuFragment.replyClicked, passing the fragment given at
 * construction and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class BottomLineReplyClickListener implements View.OnClickListener {
    public final BottomLineReplyMenuFragment fragment;

    public BottomLineReplyClickListener(BottomLineReplyMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BottomLineReplyMenuFragment.replyClicked(fragment, view);
    }
}
