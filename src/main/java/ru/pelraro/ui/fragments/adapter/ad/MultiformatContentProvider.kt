/*
 * Fills a multiformat banner holder from a MyTargetAd. It sets the title and call-to-action text
 * first, then starts the ad image load. A callback hides the holder's progress views once the
 * bitmap is ready.
 */
package ru.pelraro.ui.fragments.adapter.ad

import android.graphics.Bitmap
import com.bumptech.glide.request.transition.Transition
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.logic.content.ad.mtbanners.MyTargetAd
import ru.pelraro.ui.fragments.adapter.ad.rb.RbMtMultiformatHolder
import ru.pelraro.ui.fragments.adapter.ad.utils.MultiformatFiller

open class MultiformatContentProvider(private val ad: MyTargetAd) : BannerContentProvider<RbMtMultiformatHolder> {
    override fun provide(holder: RbMtMultiformatHolder) {
        // The call-to-action title is passed as a string; when the ad has none, it becomes an
        // empty label.
        MultiformatFiller.fillTitle(holder, ad.title, ad.ctaTitle?.toString() ?: "")
        val imageView = holder.image
        val downloadedCallback =
            object : BaseBitmapDownloadedCallback(imageView) {
                // Calls super first so the base callback still handles the bitmap; only after that
                // are the progress views hidden.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    super.onResourceReady(resource, transition)
                    holder.hideProgress()
                }
            }
        // The downloader comes from the banner's current provider, so it is null when that
        // provider is null.
        MultiformatFiller.loadImage(holder, ad.imageUrl, holder.banner.currentProvider?.avatarDownloader, downloadedCallback)
    }

}
