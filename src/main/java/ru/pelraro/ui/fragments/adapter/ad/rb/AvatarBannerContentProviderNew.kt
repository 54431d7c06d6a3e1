/*
 * Fills an avatar-style ad row from the banner's current provider. provide sets the texts, the
 * call-to-action and the click listeners, then loadAvatar fetches the icon. When the provider has
 * a disclaimer, a tap on the law-info label swaps the snippet for the disclaimer. It then
 * schedules bindDescription on the main looper, which puts the description back after the holder's
 * avatarSize seconds. A visible close view can bring the description back sooner.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.my.mail.R
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.view.MailAdBannerView
import ru.pelraro.util.SingleClickListener
import ru.pelraro.utils.Locator

class AvatarBannerContentProviderNew(
    private val banner: AdvertisingBanner,
    private val defaultCtaTest: String,
    private val bannerClickListener: View.OnClickListener
) : BannerContentProvider<AvatarHolderNew> {

    /**
     * Returns the row to its regular state, with the description and the regular layout.
     * internalView must be a MailAdBannerView, or the cast throws.
     */
    private fun bindDescription(holder: AvatarHolderNew) {
        holder.snippetView.text = provider?.description
        (holder.internalView as MailAdBannerView).showRegularLayout()
        // The close view is rebound only while it is visible. A tap on it then passes the banner
        // to the holder's lifecycleController through onBannerAttached, replacing the listener
        // that the disclaimer tap set.
        if (holder.closeView != null && holder.closeView.getVisibility() == View.VISIBLE) {
            holder.closeView.setOnClickListener {
                holder.lifecycleController.onBannerAttached(banner)
            }
        }
    }

    /**
     * Loads the provider's icon into avatarView through the image loader found by Locator. It asks
     * for the view's current height as the size and uses R.drawable.avatar_ad as the placeholder;
     * with no provider, the URL and downloader are null.
     */
    private fun loadAvatar(holder: AvatarHolderNew) {
        val context = holder.itemView.context
        val imageLoader = Locator.from(context).locate(ImageLoaderRepository::class.java).getImageLoader()

        val avatarView = holder.avatarView
        val callback = BaseBitmapDownloadedCallback(avatarView)
        callback.setPlaceholderRes(R.drawable.avatar_ad)

        imageLoader.loadImage(context, callback,
                provider?.iconUrl, avatarView.height, provider?.type?.avatarDownloader, null)
    }

    private fun bindLawInfoClick(holder: AvatarHolderNew) {
        holder.lawInfoView.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                holder.snippetView.text = provider?.disclaimerDescription
                (holder.internalView as MailAdBannerView).showLawInfoLayout()
                // Each tap makes its own Handler, so each tap schedules its own restore. The close
                // listener can reach only this tap's messages.
                val handler = Handler(Looper.getMainLooper())
                val restoreDescription: () -> Unit = { bindDescription(holder) }
                // Same Runnable instance is posted and later removed
                val delayedMessage = LawInfoDismissRunnable(restoreDescription)
                // avatarSize is taken as seconds: a value of 5 brings the description back after
                // 5000 ms.
                handler.postDelayed(delayedMessage, holder.avatarSize * 1000L)
                if (holder.closeView != null && holder.closeView.getVisibility() == View.VISIBLE) {
                    holder.closeView.setOnClickListener(
                        LawInfoClickListener(handler, restoreDescription, this@AvatarBannerContentProviderNew, holder))
                }
            }
        })
    }
    @SuppressLint("SetTextI18n")
    override fun provide(holder: AvatarHolderNew) {
        val ctaText = provider?.ctaTitle
        holder.subjectView.text = provider?.title
        holder.snippetView.text = provider?.description
        // TextUtils.isEmpty is true for null as well, so ctaText!! is reached only with non-empty
        // text. Otherwise defaultCtaTest goes through capitalizeCta.
        holder.installView.text = NewBannerStylist.capitalizeCta(if (TextUtils.isEmpty(ctaText)) defaultCtaTest else ctaText!!)
        // Without a disclaimer, a tap anywhere on internalView opens the banner. With one, the
        // law-info label is filled and made clickable instead.
        if (provider?.disclaimerDescription.isNullOrEmpty()) {
            holder.internalView.setOnClickListener(bannerClickListener)
        } else {
            if (provider?.disclaimerTitle.isNullOrEmpty()) {
                // Falls back to the R.string.disclaimer text when there is no disclaimer title.
                // Both forms end with a bullet separator.
                holder.lawInfoView.text =
                        "${holder.rootView.context?.getText(R.string.disclaimer)} ${"\u2022 "}"
            } else holder.lawInfoView.text = "${provider?.disclaimerTitle} ${"\u2022 "}"
            bindLawInfoClick(holder)
        }
        // With ageRestrictions "18+", the label reads the advertising string, a space and "18+".
        // Without it, the label keeps whatever text it had.
        if (provider?.ageRestrictions.isNullOrEmpty().not()) {
            holder.labelView.text =
                "${holder.labelView.context.resources.getString(R.string.advertising)} ${provider?.ageRestrictions}"
        }
        holder.snippetView.setOnClickListener(bannerClickListener)
        holder.subjectView.setOnClickListener(bannerClickListener)
        holder.installView.setOnClickListener(bannerClickListener)
        holder.avatarView.setOnClickListener(bannerClickListener)
        loadAvatar(holder)
    }

    /**
     * Reads banner.currentProvider on every access and is null when the banner has none; every
     * text then gets null.
     */
    val provider: AdsProvider?
        get() = banner.currentProvider

    companion object {
        /** A tap on the row's texts or avatar opens the banner. */
        @JvmStatic
        fun onBannerClick(holder: AvatarHolderNew, provider: AvatarBannerContentProviderNew, view: View) =
            provider.bannerClickListener.onClick(view)

        /** The disclaimer's time ran out: the description comes back. */
        @JvmStatic
        fun onDismiss(restoreDescription: () -> Unit) = restoreDescription()

        /** The disclaimer was closed by hand: the description comes back at once. */
        @JvmStatic
        fun onAccept(restoreDescription: () -> Unit) = restoreDescription()

        /**
         * Close pressed while the disclaimer shows: the pending timed restore (the only message of
         * this click's handler) is dropped first, so the description is not bound a second time.
         */
        @JvmStatic
        fun onLawInfoClicked(handler: Handler, restoreDescription: () -> Unit, provider: AvatarBannerContentProviderNew,
                             holder: AvatarHolderNew, view: View?) {
            handler.removeCallbacksAndMessages(null)
            onAccept(restoreDescription)
        }
    }
}
