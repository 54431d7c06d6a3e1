/*
 * Shows one cloud file or folder result with a highlighted name, either its cloud path or a
 * downloaded badge, size and date text for files only, and a thumbnail. The Factory passes one
 * click callback and one CloudThumbnailLoader to every holder it creates. bind sets a placeholder
 * icon and background first and only then asks the loader for a remote thumbnail, so the loader
 * works on a view already reset for the current item.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.Metasearch
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemCloudBinding
import ru.pelraro.search.metasearch.util.CloudThumbnailLoader

internal class CloudFileViewHolder(
    itemView: View,
    cloudFileClickListener: (SearchResultUi.CloudFile, Int) -> Unit,
    cloudThumbnailLoader: CloudThumbnailLoader
) : SearchViewHolder<SearchResultUi.CloudFile>(itemView) {

    private val fileClickListener = cloudFileClickListener

    private val thumbnailLoader = cloudThumbnailLoader

    private val binding = SuperappsearchItemCloudBinding.bind(itemView)

    override fun bind(item: SearchResultUi.CloudFile) {
        // The listener is set again on every bind so it captures the current item rather than the
        // one a recycled holder showed before; the position is read when the click happens.
        itemView.setOnClickListener { fileClickListener.invoke(item, adapterPosition) }
        bindThumbnail(item)
        binding.fileTitle.text = getStyledText(
            text = item.name,
            highlightedText = item.getHighlight(),
            isBold = false,
            isHtml = false
        )
        binding.cloudPath.text = item.cloudPath
        // The path and the badge exclude each other: a downloaded item shows the badge and hides
        // the path, and an item that is not downloaded shows the path and hides the badge.
        binding.cloudPath.isGone = item.isDownloaded
        binding.cloudBadge.isVisible = item.isDownloaded
        binding.cloudMetadata.isVisible = !item.isFolder
        // Folders get null text as well as a hidden view, so a recycled row cannot keep a previous
        // file's size; for files the formatter receives both fileSize and size.
        binding.cloudMetadata.text = if (!item.isFolder) Metasearch.getAppModule().dateAndSizeFormatter.readableFileSize(item.fileSize, item.size) else null
    }

    private fun bindThumbnail(item: SearchResultUi.CloudFile) {
        // Resetting the image and background on every bind clears what a previous item's thumbnail
        // left, so an item with no thumbnailUrl shows its own imageRes icon.
        binding.cloudThumbnail.setImageResource(item.imageRes)

        binding.cloudThumbnail.setBackgroundColor(itemView.context.getColorCompat(android.R.color.transparent))

        // Only items with a thumbnailUrl go to the loader; all other items keep the icon set
        // above.
        if (item.thumbnailUrl != null) {
            thumbnailLoader.loadThumbnail(item, binding.cloudThumbnail)
        }
    }

    class Factory(
        private val cloudFileClickListener: (SearchResultUi.CloudFile, Int) -> Unit,
        private val cloudThumbnailLoader: CloudThumbnailLoader
    ) : BaseViewHolderFactory<SearchResultUi.CloudFile>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.CloudFile> = CloudFileViewHolder(
            itemView = inflate(parent, R.layout.superappsearch_item_cloud),
            cloudFileClickListener = cloudFileClickListener,
            cloudThumbnailLoader = cloudThumbnailLoader
        )
    }

    companion object {
        /**
         * Runs the same callback as the row click, with the position read from the holder when the
         * call is made.
         */
        @JvmStatic
        fun onFileClick(holder: CloudFileViewHolder, file: SearchResultUi.CloudFile, view: View) =
            holder.fileClickListener.invoke(file, holder.adapterPosition)
    }
}
