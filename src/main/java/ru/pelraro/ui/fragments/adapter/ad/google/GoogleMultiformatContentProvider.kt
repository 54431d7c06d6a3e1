/*
 * Fills a GoogleMultiformatHolder's title, subtitle, age label and image from a GoogleAdDecorator.
 * provide fills these fields and then hands the holder to the decorator's bindHolder, passing
 * itself as the binder. bindNativeAd attaches the NativeAd to the holder's native ad view and maps
 * its image, headline, body and call-to-action views to the holder's views.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import android.annotation.SuppressLint
import com.google.android.gms.ads.nativead.NativeAd
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.utils.MultiformatFiller

internal class GoogleMultiformatContentProvider(
    private val adDecorator: GoogleAdDecorator
) : BannerContentProvider<GoogleMultiformatHolder>,
    GoogleAdDecorator.NativeHolderBinder<GoogleMultiformatHolder> {

    /**
     * The native ad is set before the asset views are assigned.
     */
    override fun bindNativeAd(holder: GoogleMultiformatHolder, ad: NativeAd) {
        holder.googleNativeAdView.setNativeAd(ad)
        holder.googleNativeAdView.run {
            imageView = holder.image
            headlineView = holder.title
            bodyView = holder.itemViewBaseWrapped
            callToActionView = holder.moreButton
        }
    }

    @SuppressLint("SetTextI18n")
    override fun provide(bannerHolder: GoogleMultiformatHolder) {
        MultiformatFiller.fillTitle(bannerHolder, adDecorator.subject, adDecorator.callToAction)
        bannerHolder.subTitle.text = adDecorator.snippet
        if (!adDecorator.age.isNullOrEmpty()) {
            // With an age present the label is the localized advertising word, a space, then the
            // age; otherwise the word alone.
            bannerHolder.ageRestrictionLabel.text = bannerHolder.ageRestrictionLabel.context.resources.getString(R.string.advertising) + " " + adDecorator.age
        } else {
            bannerHolder.ageRestrictionLabel.text = bannerHolder.ageRestrictionLabel.context.resources.getString(R.string.advertising)
        }
        // Requires the decorator to be a NativeAdDecorator, the type setNativeAd creates, to get
        // the image URL; the provider's avatar downloader is passed when present.
        MultiformatFiller.loadImage(
            bannerHolder,
            (adDecorator as NativeAdDecorator).imageUrl,
            bannerHolder.banner.currentProvider?.avatarDownloader,
            BaseBitmapDownloadedCallback(bannerHolder.image)
        )
        // Binding runs after the text and the image load are set up.
        adDecorator.bindHolder(bannerHolder, this)
    }
}
