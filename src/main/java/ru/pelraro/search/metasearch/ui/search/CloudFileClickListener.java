/*
 * Click listener for a cloud file result. On click it hands the holder, the file captured at
 * construction and the clicked view to CloudFileViewHolder.onFileClick.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class CloudFileClickListener implements View.OnClickListener {

    public final CloudFileViewHolder viewHolder;
    public final SearchResultUi.CloudFile file;

    public CloudFileClickListener(CloudFileViewHolder viewHolder,
                                  SearchResultUi.CloudFile file
    ) {
        this.viewHolder = viewHolder;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        CloudFileViewHolder.onFileClick(this.viewHolder, this.file, view);
    }
}
