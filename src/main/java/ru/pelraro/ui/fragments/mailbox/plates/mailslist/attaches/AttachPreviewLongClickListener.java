/*
 * Long-click listener built for one RoundedAttachesViewHolder and its AttachPreviewsAdapter. It
 * forwards the holder, the adapter and the pressed view to the static onAttachLongClicked.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import android.view.View;

public final class AttachPreviewLongClickListener implements View.OnLongClickListener {
    public final AttachPreviewsAdapter.RoundedAttachesViewHolder viewHolder;
    public final AttachPreviewsAdapter adapter;

    public AttachPreviewLongClickListener(AttachPreviewsAdapter.RoundedAttachesViewHolder roundedAttachesViewHolder, AttachPreviewsAdapter attachPreviewsAdapter) {
        this.viewHolder = roundedAttachesViewHolder;
        this.adapter = attachPreviewsAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Android treats a true result as consuming the long click, so onAttachLongClicked's
        // result decides whether the long click is consumed.
        return AttachPreviewsAdapter.onAttachLongClicked(this.viewHolder, this.adapter, view);
    }
}
