/*
 * Click listener that pairs one FastReply with a WriteBrandHolder. Each click passes the reply,
 * the holder and the clicked view, in that order, to the static onWriteBrandClick.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import android.view.View;

public final class WriteBrandClickListener implements View.OnClickListener {
    public final FastReply fastReply;
    public final FastReplyAdapter.WriteBrandHolder holder;

    public WriteBrandClickListener(FastReply fastReply, FastReplyAdapter.WriteBrandHolder writeBrandHolder) {
        this.fastReply = fastReply;
        this.holder = writeBrandHolder;
    }

    @Override
    public final void onClick(View view) {
        FastReplyAdapter.WriteBrandHolder.onWriteBrandClick(this.fastReply, this.holder, view);
    }
}
