/*
 * Click listener bound to one FastEditReplyView. Each click passes that view and the clicked view
 * to the static onEditReplyClick.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import android.view.View;

public final class FastEditReplySendClickListener implements View.OnClickListener {
    public final FastEditReplyView view;

    public FastEditReplySendClickListener(FastEditReplyView fastEditReplyView) {
        this.view = fastEditReplyView;
    }

    @Override
    public final void onClick(View view) {
        FastEditReplyView.onEditReplyClick(this.view, view);
    }
}
