/*
 * Supplies a RecyclerView with fixed-size, round-cornered ImageViews, one per URL. Each photo is
 * loaded through the ImageLoader, with or without auth as chosen once by withAuth. The context is
 * taken from the first parent in onCreateViewHolder and reused for sizes and loading, so no view
 * can be created or bound before that call. Clicks go through PhotoClickListener to the static
 * onPhotoClick, which passes the holder's adapter position to the OnPhotoClickListener.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.my.mail.R

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.uikit.utils.RoundCornersOutlineProvider

internal class PhotosAdapter(private val imageLoader: ImageLoader,
                             clickListener: OnPhotoClickListener,
                             private var urls: List<String>,
                             private val withAuth: Boolean) : RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder>() {

    /**
     * Set once, from the first parent passed to onCreateViewHolder.
     */
    private lateinit var context: Context
    private var clickListener: OnPhotoClickListener = clickListener

    override fun getItemCount() = urls.size

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val url = urls[position]
        if (withAuth) {
            loadPhotoWithAuth(holder.photoView, url)
        } else {
            loadPhoto(holder.photoView, url)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        if (!::context.isInitialized) {
            context = parent.context
        }
        return PhotoViewHolder(createPhotoView()).apply {
            photoView.setOnClickListener(PhotoClickListener(this@PhotosAdapter, this))
        }
    }

    private fun createPhotoView(): ImageView {
        // Size, crop mode and corner radius come from dimension resources. clipToOutline makes the
        // image follow the rounded outline.
        val width = context.resources.getDimensionPixelSize(R.dimen.payment_plate_photo_width)
        val height = context.resources.getDimensionPixelSize(R.dimen.payment_plate_photo_height)
        val cornerRadius = context.resources.getDimension(R.dimen.payment_plate_photo_corner_radius)
        return ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
            scaleType = ImageView.ScaleType.CENTER_CROP
            clipToOutline = true
            outlineProvider = RoundCornersOutlineProvider(cornerRadius)
        }
    }

    private fun loadPhotoWithAuth(imageView: ImageView, url: String) {
        // Passes the view's current width and height, which are 0 if the view has not been laid
        // out yet.
        imageLoader.loadImageWithAuth(url, BaseBitmapDownloadedCallback(imageView), imageView.width, imageView.height, context, null)
    }

    private fun loadPhoto(imageView: ImageView, url: String) {
        imageLoader.loadImage(url, BaseBitmapDownloadedCallback(imageView), imageView.width, imageView.height, context, null)
    }

    class PhotoViewHolder(val photoView: ImageView) : RecyclerView.ViewHolder(photoView)

    interface OnPhotoClickListener {
        fun onItemClick(index: Int)
    }

    companion object {
        /**
         * Reports the holder's current adapter position, not its position at bind time, so the
         * index follows later insertions and removals.
         */
        @JvmStatic
        fun onPhotoClick(adapter: PhotosAdapter, holder: PhotoViewHolder, view: View) =
            adapter.clickListener.onItemClick(holder.adapterPosition)
    }
}
