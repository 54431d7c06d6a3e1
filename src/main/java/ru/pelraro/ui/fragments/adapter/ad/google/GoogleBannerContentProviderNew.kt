/*
 * Fills a GoogleBannerHolderNew from a GoogleAdDecorator. provide sets the subject, snippet and
 * capitalized call-to-action text, hands the holder to the decorator with this object as its
 * binder, and then loads the icon. bindNativeAd attaches the NativeAd to the holder's NativeAdView
 * and registers the holder's views as its headline, call-to-action, icon and body assets.
 * Instances come only from create, and setImageDownloader returns the same instance so it can be
 * chained before provide.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import com.google.android.gms.ads.nativead.NativeAd
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.utils.Locator

class GoogleBannerContentProviderNew private constructor(
    private val adDecorator: GoogleAdDecorator
) : BannerContentProvider<GoogleBannerHolderNew>, GoogleAdDecorator.NativeHolderBinder<GoogleBannerHolderNew> {

    private var imageDownloader: ImageDownloader? = null

    override fun bindNativeAd(holder: GoogleBannerHolderNew, ad: NativeAd) {
        // The ad is attached first, then each asset view is mapped to the matching holder view.
        holder.nativeAdView.setNativeAd(ad)
        holder.nativeAdView.apply {
            headlineView = holder.subjectView
            callToActionView = holder.installView
            iconView = holder.iconView
            bodyView = holder.internalView
        }
    }

    private fun loadIcon(imageView: AppCompatRoundedImageView) {
        imageView.let { iv ->
            val context = iv.context
            val instance = Locator.from(context)
                .locate(ImageLoaderRepository::class.java).imageLoader
            val callback = BaseBitmapDownloadedCallback(iv).apply {
                setPlaceholderRes(R.drawable.avatar_ad)
            }

            // The icon URI is passed as a string or null. The view's current height is the
            // requested size, and the avatar_ad placeholder comes from the callback.
            instance.loadImage(context, callback, adDecorator.icon?.toString(), iv.height, imageDownloader, null)
        }
    }

    override fun provide(holder: GoogleBannerHolderNew) {
        holder.apply {
            subjectView.text = adDecorator.subject
            snippetView.text = adDecorator.snippet
            installView.text = NewBannerStylist.capitalizeCta(adDecorator.callToAction?.toString())

            // Passing this object lets the decorator call back into bindNativeAd with the holder.
            adDecorator.bindHolder(holder, this@GoogleBannerContentProviderNew)
        }
        loadIcon(holder.iconView)
    }

    /**
     * A null downloader is allowed and is passed to the image loader unchanged.
     */
    fun setImageDownloader(imageDownloader: ImageDownloader?): GoogleBannerContentProviderNew {
        this.imageDownloader = imageDownloader
        return this
    }

    companion object {

        @JvmStatic
        fun create(decorator: GoogleAdDecorator): GoogleBannerContentProviderNew {
            return GoogleBannerContentProviderNew(decorator)
        }

    }
}
