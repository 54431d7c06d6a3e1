/*
 * Click listener built for one RoundedAttachesViewHolder and its AttachPreviewsAdapter. Each click
 * forwards the holder, the adapter and the clicked view to the adapter's static onAttachClicked.
 * The holder comes before the adapter in that call.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import android.view.View;

public final class AttachPreviewClickListener implements View.OnClickListener {
    public final AttachPreviewsAdapter.RoundedAttachesViewHolder viewHolder;
    public final AttachPreviewsAdapter adapter;

    public AttachPreviewClickListener(AttachPreviewsAdapter.RoundedAttachesViewHolder roundedAttachesViewHolder, AttachPreviewsAdapter attachPreviewsAdapter) {
        this.viewHolder = roundedAttachesViewHolder;
        this.adapter = attachPreviewsAdapter;
    }

    @Override
    public final void onClick(View view) {
        AttachPreviewsAdapter.onAttachClicked(this.viewHolder, this.adapter, view);
    }
}
