/*
 * Click listener bound to one MarusiaReadHolder. Each click passes the holder and the clicked view
 * to its static onReadClick.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import android.view.View;

public final class MarusiaReadClickListener implements View.OnClickListener {
    public final FastReplyAdapter.MarusiaReadHolder holder;

    public MarusiaReadClickListener(FastReplyAdapter.MarusiaReadHolder marusiaReadHolder) {
        this.holder = marusiaReadHolder;
    }

    @Override
    public final void onClick(View view) {
        FastReplyAdapter.MarusiaReadHolder.onReadClick(this.holder, view);
    }
}
