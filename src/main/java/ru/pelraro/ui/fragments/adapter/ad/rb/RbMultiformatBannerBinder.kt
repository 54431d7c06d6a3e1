/*
 * Binds one multiformat advertising banner to an RbMtMultiformatHolder. bindContent checks
 * connectivity and expiry, then either reports a failed load, puts the holder into its loading
 * state, or shows the banner. Showing the banner registers the click handlers the first time,
 * tracked by the initialized flag. Clicks go to the provider's deep link or track link, either
 * through the ads manager or through a custom tab. The AdChoices dialog lets the user pick an
 * action that is tracked, opened or used to close the ad.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb

import android.app.Activity
import android.content.Context
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference
import ru.pelraro.ads.model.data.AdChoicesAction
import ru.pelraro.ads.model.data.AdChoicesExtras
import ru.pelraro.ads.ui.AdChoicesDialog
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder
import ru.pelraro.ui.fragments.adapter.ad.ActionType
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener
import ru.pelraro.util.SingleClickListener
import ru.pelraro.utils.SystemUtils
import ru.pelraro.webcomponent.chrometabs.CustomTab

internal class RbMultiformatBannerBinder(
    context: Context,
    activity: Activity,
    banner: AdvertisingBanner,
    locationType: AdLocation.Type,
    private val loadCompleteListener: OnAdLoadCompleteListener,
    bannerVisibleListener: OnBannerVisibleListener
) : AbstractBannerBinder<RbMtMultiformatHolder>(context, banner, locationType, bannerVisibleListener) {

    /**
     * Holding the activity weakly means the binder does not keep it alive; once it is collected,
     * showAdChoicesDialog does nothing.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    /**
     * Set by ensureInitialized so setupClickHandlers runs at most once per binder, even when
     * showBanner is reached again on a rebind.
     */
    private var initialized = false


    private fun showBanner() {
        ensureInitialized()
        // Enabled is set on each showBanner call, so a later change to isEnabled takes effect on
        // the next bind.
        holder?.adContainer?.isEnabled = isEnabled
        reportBadAdView(BANNER_TYPE_MULTI_FORMAT, provider.placementId)
        val imageUrl = provider.imageUrl
        // An ad without an image counts as a failed load, and the holder is left in whatever
        // progress state it had.
        if (imageUrl.isNullOrEmpty()) {
            loadCompleteListener.onAdLoadFailed()
        } else {
            holder?.hideProgress()
            notifyBannerVisible(holder)
        }
    }

    private fun reparentHolderView(newParent: ViewGroup?, holder: BannersAdapterOld.BannerHolder?) {
        val oldParent = holder?.adContainer as ViewGroup
        // The identity check makes the call from bindContent a no-op, because that call passes the
        // holder's own container as the new parent.
        if (oldParent !== newParent) {
            oldParent.removeView(holder.adContainer)
            newParent?.addView(holder.itemView)
        }
    }

    override fun onBannerBound(holder: BannersAdapterOld.BannerHolder) {
        notifyBannerVisible(holder)
    }

    override fun bindContent() {
        val isAirplaneModeOn = SystemUtils.isAirplaneModeOn(context)
        val isNetworkAvailable = SystemUtils.isNetworkAvailable(context)

        // Either condition alone fails the load before the banner's expiry is checked, so an
        // offline device never reaches the loading state.
        if (!isNetworkAvailable || isAirplaneModeOn) {
            loadCompleteListener.onAdLoadFailed()
        } else {
            if (banner.isExpired) {
                // Clearing the root listener keeps an expired ad from reacting to clicks while the
                // holder shows its loading state.
                holder?.rootView?.setOnClickListener(null)
                holder?.onLoadStarted()
            } else {
                reparentHolderView(holder?.adContainer as ViewGroup, holder)
                showBanner()
            }
        }
    }

    override fun getAdTag(): String {
        val sb = StringBuilder()
        // Each field goes on its own labelled line, starting with a newline. A null field is
        // appended as the text "null", so empty values stay visible in the tag.
        sb.apply {
            append("\n")
            append("title: ").append(provider.title)
            append("\n")
            append("subtext: ").append(provider.description)
            append("\n")
            append("image: ").append(provider.imageUrl)
            append("\n")
            append("ctaTitle: ").append(provider.ctaTitle)
            append("\n")
            append("trackLink: ").append(provider.trackLink)
            append("\n")
            append("externId: ").append(provider.externId)
            append("\n")
            append("disclaimerTitle: ").append(provider.disclaimerTitle)
            append("\n")
            append("disclaimerDescription: ").append(provider.disclaimerDescription)
        }
        return sb.toString()
    }

    fun setupClickHandlers() {
        val clickListener = object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                val provider = banner.currentProvider
                if (provider != null) {
                    // A deep link takes priority over the track link and is reported as a
                    // deep-link click. If both links are empty, the click is ignored and nothing
                    // is reported.
                    if (!TextUtils.isEmpty(provider.deepLink)) {
                        val action = TrackAction(
                            banner.currentProvider, ActionType.ON_BANNER_DEEP_LINK_CLICK
                        )
                        holder?.clickListener?.onItemClick(holder, action)
                        handleProviderLink(provider, provider.deepLink)
                    } else if (!TextUtils.isEmpty(provider.trackLink)) {
                        val action = TrackAction(
                            banner.currentProvider, ActionType.ON_BANNER_CLICK
                        )
                        holder?.clickListener?.onItemClick(holder, action)
                        handleProviderLink(provider, provider.trackLink)
                    }
                }
            }
        }

        // The content provider is registered under the holder class, and it carries the click
        // listener built above.
        contentProviderPipeline.addProvider(
            RbMtMultiformatHolder::class.java,
            RbBannerMultiformatContentProvider(provider, clickListener)
        )

        // AdChoices
        val adChoices = provider.adChoices
        // The AdChoices control is attached only when there is at least one option, because the
        // dialog lists exactly those options.
        if (adChoices != null && adChoices.options.isNotEmpty()) {
            holder?.setAdChoices(adChoices, object : SingleClickListener() {

                override fun onSingleClick(v: View?) {
                    showAdChoicesDialog()
                }
            })
        }
    }

    private fun handleProviderLink(provider: AdsProvider, link: String) {
        // A NATIVE banner routes the link through the ads manager's link tracker with the
        // provider's externId. A NATIVE_WEB banner opens the link in a custom tab. Any other
        // banner type does nothing.
        if (provider.bannerType == AdsProvider.BannerType.NATIVE) {
            CommonDataManager.getInstance(context)
                .adsManager
                .createLinkTracker(link)
                .withLink(provider.externId)
        } else if (provider.bannerType == AdsProvider.BannerType.NATIVE_WEB) {
            val tab = CustomTab(link)
            // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an activity, and Android
            // requires this flag to start an activity from a non-activity context.
            tab.setIntentFlags(FLAG_ACTIVITY_NEW_TASK)
            tab.open(context)
        }
    }

    fun showAdChoicesDialog() {
        val activity = activityRef.get()
        val adChoices = provider.adChoices
        if (activity != null && adChoices != null) {
            val actions = adChoices.options
            // The options list keeps the order of actions, so the index the dialog reports selects
            // the matching action in handleAdChoiceClick.
            val options = actions.map { it.name }
            val dialog = AdChoicesDialog(
                activity,
                options,
                true
            ) { which ->
                handleAdChoiceClick(actions, adChoices, activity, which)
            }
            dialog.show()
        }
    }

    private fun handleAdChoiceClick(
        actions: List<AdChoicesAction>,
        extras: AdChoicesExtras,
        context: Context,
        which: Int
    ) {
        val action = actions[which]
        val clickLink = action.clickLink
        val url = action.url
        val shouldCloseAd = action.shouldCloseAd

        if (TextUtils.isEmpty(clickLink)) {
            // Without a click link the action's URL is requested in the background
            CommonDataManager.getInstance(this.context)
                .adsManager
                .createAdChoicesTracker(url)
                .track()
        } else {
            val tab = CustomTab(clickLink!!)
            tab.setIntentFlags(FLAG_ACTIVITY_NEW_TASK)
            tab.open(context)
        }

        // The close request is forwarded to the lifecycle controller after the tracking or tab
        // step, so the chosen action is handled first either way.
        if (shouldCloseAd) {
            holder?.lifecycleController?.onBannerAttached(banner)
        }
    }

    private fun ensureInitialized() {
        if (!initialized) {
            setupClickHandlers()
            initialized = true
        }
    }

    override fun createMissingFieldsInfo(): AbstractBannerBinder.MissingFieldsInfo {
        val missingFieldsInfo = AbstractBannerBinder.MissingFieldsInfo()
        val emptyFields: MutableList<String> = ArrayList()

        // Each field's name is added to emptyFields as addIfMissing decides, and the negated
        // result becomes its flag in missingFieldsInfo.
        missingFieldsInfo.addMissingField("title", !addIfMissing(emptyFields, provider.title, "title"))
        missingFieldsInfo.addMissingField("description", !addIfMissing(emptyFields, provider.description, "description"))
        missingFieldsInfo.addMissingField("imageUrl", !addIfMissing(emptyFields, provider.imageUrl, "imageUrl"))
        missingFieldsInfo.addMissingField("trackLink", !addIfMissing(emptyFields, provider.trackLink, "trackLink"))
        missingFieldsInfo.addMissingField("ctaTitle", !addIfMissing(emptyFields, provider.ctaTitle, "ctaTitle"))
        // The names are sorted before joining, so if title and ctaTitle were collected the message
        // is "ctaTitle,title", whatever order the checks ran in.
        missingFieldsInfo.setErrorMessage(TextUtils.join(",", emptyFields.sorted()))

        return missingFieldsInfo
    }

    companion object {
        /**
         * Passed to reportBadAdView together with the placement id to label reports from this
         * binder.
         */
        private const val BANNER_TYPE_MULTI_FORMAT = "RbMultiformat"
    }

}
