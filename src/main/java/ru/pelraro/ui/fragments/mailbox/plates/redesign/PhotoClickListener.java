/*
 * Click handler that holds a photos adapter and one of its view holders. On each click it passes
 * both, plus the clicked view, to the static PhotosAdapter.onPhotoClick, where the actual handling
 * lives.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign;

import android.view.View;

public final class PhotoClickListener implements View.OnClickListener {
    public final PhotosAdapter adapter;
    public final PhotosAdapter.PhotoViewHolder holder;

    public PhotoClickListener(PhotosAdapter photosAdapter, PhotosAdapter.PhotoViewHolder photoViewHolder) {
        this.adapter = photosAdapter;
        this.holder = photoViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        PhotosAdapter photosAdapter = this.adapter;
        PhotosAdapter.PhotoViewHolder holder = this.holder;
        PhotosAdapter.onPhotoClick(photosAdapter, holder, it);
    }
}
