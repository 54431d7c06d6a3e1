/*
 * Click listener bound to one FastEditReplyView. Each click passes that view and the clicked view
 * to the static onCleanInputClick.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import android.view.View;

public final class FastEditReplyCancelClickListener implements View.OnClickListener {
    public final FastEditReplyView view;

    public FastEditReplyCancelClickListener(FastEditReplyView fastEditReplyView) {
        this.view = fastEditReplyView;
    }

    @Override
    public final void onClick(View view) {
        FastEditReplyView.onCleanInputClick(this.view, view);
    }
}
