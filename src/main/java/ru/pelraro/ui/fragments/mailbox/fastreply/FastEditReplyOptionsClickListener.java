/*
 * Click listener bound to one FastEditReplyView. Each click passes that view and the clicked view
 * to the static onReplyClick.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import android.view.View;

public final class FastEditReplyOptionsClickListener implements View.OnClickListener {
    public final FastEditReplyView view;

    public FastEditReplyOptionsClickListener(FastEditReplyView fastEditReplyView) {
        this.view = fastEditReplyView;
    }

    @Override
    public final void onClick(View view) {
        FastEditReplyView.onReplyClick(this.view, view);
    }
}
