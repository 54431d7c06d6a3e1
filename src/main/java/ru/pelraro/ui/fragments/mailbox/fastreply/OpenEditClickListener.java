/*
 * Click listener bound to one OpenEditViewHolder. Each click passes the holder and the clicked
 * view to its static onOpenEditClick method.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import android.view.View;

public final class OpenEditClickListener implements View.OnClickListener {
    public final FastReplyAdapter.OpenEditViewHolder holder;

    public OpenEditClickListener(FastReplyAdapter.OpenEditViewHolder openEditViewHolder) {
        this.holder = openEditViewHolder;
    }

    @Override
    public final void onClick(View view) {
        FastReplyAdapter.OpenEditViewHolder.onOpenEditClick(this.holder, view);
    }
}
