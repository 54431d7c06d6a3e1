/*
 * Fills a myTarget native-ad holder from an interacted ad and drives the disclaimer toggle.
 * provide sets the title, body, call to action and age label, shows the law-info link when a
 * disclaimer exists, registers the views with the ad, then posts the icon layout. Tapping the link
 * puts the disclaimer into the snippet, switches to the law-info layout and schedules the
 * description to return after the holder's designType seconds on the main looper. While the
 * disclaimer shows, the close button cancels that restore and restores at once.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import com.my.mail.R
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.view.MailAdBannerView
import ru.pelraro.util.SingleClickListener

internal class MyTargetBannerContentProviderNew(
    private val mAd: InteractedMyTargetAd,
    private val banner: AdvertisingBanner
) : BannerContentProvider<MyTargetBannerHolderNew> {

    /**
     * The internal view joins the registered list only when the caller asks for it, which provide
     * does when the ad has no disclaimer.
     */
    private fun collectViews(holder: MyTargetBannerHolderNew, withItemViewBaseWrapped: Boolean): List<View> {
        val views = mutableListOf<View>(holder.subjectView, holder.snippetView, holder.installView,
            holder.card, holder.labelView)
        if (withItemViewBaseWrapped)
            views.add(holder.internalView)
        return views
    }

    /**
     * Puts the description back and returns to the regular layout; the close button is rewired
     * only when visible, replacing the law-info listener set while the disclaimer showed.
     */
    private fun bindDescription(holder: MyTargetBannerHolderNew) {
        holder.snippetView.text = mAd.description
        (holder.internalView as MailAdBannerView).showRegularLayout()
        holder.closeView?.run {
            if (visibility == View.VISIBLE)
                setOnClickListener(ContentClickListener(holder, this@MyTargetBannerContentProviderNew))
        }
    }

    private fun setLawInfoClickListener(holder: MyTargetBannerHolderNew) {
        holder.lawInfoView.setOnClickListener(object : SingleClickListener() {

            override fun onSingleClick(view: View?) {
                holder.snippetView.text = mAd.disclaimer
                (holder.internalView as MailAdBannerView).showLawInfoLayout()
                val handler = Handler(Looper.getMainLooper())
                val restoreDescription: () -> Unit = { bindDescription(holder) }
                // Same Runnable instance is posted and removed, so the pending restore can be cancelled
                val updateRunnable = DelayedFunction0Runnable(restoreDescription)
                // designType is read as seconds: a value of 5 posts the restore 5000 ms later.
                handler.postDelayed(updateRunnable, holder.designType * 1000L)
                holder.closeView?.run {
                    if (visibility == View.VISIBLE)
                        setOnClickListener(LawInfoClickListener(handler, restoreDescription,
                            this@MyTargetBannerContentProviderNew, holder))
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun provide(holder: MyTargetBannerHolderNew) {
        holder.subjectView.text = mAd.title
        holder.snippetView.text = mAd.bodyText
        holder.installView.text = NewBannerStylist.capitalizeCta(mAd.ctaTitle?.toString())
        // Without a disclaimer the law-info link keeps its prior visibility and gets no click
        // listener.
        if (!mAd.disclaimer.isNullOrEmpty()) {
            holder.lawInfoView.visibility = View.VISIBLE
            holder.lawInfoView.text = "${holder.rootView.context?.getText(R.string.disclaimer)} • "
            setLawInfoClickListener(holder)
        }
        if (!mAd.ageRestrictions.isNullOrEmpty()) {
            val adStr = holder.labelView.context.resources.getString(R.string.advertising)
            holder.labelView.text = "$adStr ${mAd.ageRestrictions}"
        }
        // Registration comes after all text is set; with a disclaimer the internal view is left
        // out of the registered views.
        val views = collectViews(holder, mAd.disclaimer.isNullOrEmpty())
        mAd.registerView(holder.rootView, views)

        if (mAd.iconUrl.isNotEmpty()) {
            holder.icon.background = null
        }
        // postLayout defers icon placement to a later main-thread message, after this binding
        // finishes.
        holder.postLayout()
    }

    companion object {
        /** Close pressed on the description: the banner's lifecycle takes it as attached again. */
        @JvmStatic
        fun onHolderClick(holder: MyTargetBannerHolderNew, provider: MyTargetBannerContentProviderNew, view: View?) {
            holder.lifecycleController.onBannerAttached(provider.banner)
        }

        /** The disclaimer's time ran out: the description comes back. */
        @JvmStatic
        fun runDelayedAction(restoreDescription: () -> Unit) = restoreDescription()

        /**
         * Runs the restore immediately rather than through the handler; onLawInfoClick uses it
         * after clearing the pending message.
         */
        @JvmStatic
        fun runAction(restoreDescription: () -> Unit) = restoreDescription()

        /**
         * Close pressed while the disclaimer shows: cancels the pending restore (the only message
         * of this click's handler) so the description is not bound a second time after closing
         * early.
         */
        @JvmStatic
        fun onLawInfoClick(handler: Handler, restoreDescription: () -> Unit, provider: MyTargetBannerContentProviderNew,
                           holder: MyTargetBannerHolderNew, view: View?) {
            handler.removeCallbacksAndMessages(null)
            runAction(restoreDescription)
        }
    }
}
