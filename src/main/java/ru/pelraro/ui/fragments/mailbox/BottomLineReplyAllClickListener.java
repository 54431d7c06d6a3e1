/*
 * Adapts a click to BottomLineReplyMenuFragment.replyAllClicked, passing the fragment given at
 * construction and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class BottomLineReplyAllClickListener implements View.OnClickListener {
    public final BottomLineReplyMenuFragment fragment;

    public BottomLineReplyAllClickListener(BottomLineReplyMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BottomLineReplyMenuFragment.replyAllClicked(fragment, view);
    }
}
