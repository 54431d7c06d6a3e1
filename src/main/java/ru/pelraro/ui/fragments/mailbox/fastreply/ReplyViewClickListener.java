/*
 * Click listener that pairs a reply view holder with one FastReply. Each click passes the holder,
 * that reply and the clicked view to the holder's static onReplyClick.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import android.view.View;

public final class ReplyViewClickListener implements View.OnClickListener {
    public final FastReply fastReply;
    public final FastReplyAdapter.ReplyViewHolder holder;

    public ReplyViewClickListener(FastReplyAdapter.ReplyViewHolder replyViewHolder, FastReply fastReply) {
        this.holder = replyViewHolder;
        this.fastReply = fastReply;
    }

    @Override
    public final void onClick(View view) {
        FastReplyAdapter.ReplyViewHolder.onReplyClick(this.holder, this.fastReply, view);
    }
}
