/*
 * Runnable that, when run, passes a captured RecyclerView and AttachesPreviewViewModel to the
 * static AttachesPreviewListPlate.updateAttachesList.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import androidx.recyclerview.widget.RecyclerView;

public final class AttachesPreviewRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final AttachesPreviewViewModel viewModel;

    public AttachesPreviewRunnable(RecyclerView recyclerView, AttachesPreviewViewModel attachesPreviewViewModel) {
        this.recyclerView = recyclerView;
        this.viewModel = attachesPreviewViewModel;
    }

    @Override
    public final void run() {
        // Both values are fixed at construction, so a later run updates the same list from the
        // same model.
        AttachesPreviewListPlate.updateAttachesList(this.recyclerView, this.viewModel);
    }
}
