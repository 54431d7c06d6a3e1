/*
 * Shows a list of folder ad banners in a RecyclerView, where each banner's current provider type
 * decides both its layout and its view holder. setBanners replaces the list, getItemViewType maps
 * each provider type to an ItemViewType ordinal, onCreateViewHolder inflates and builds the
 * holder, and onBindViewHolder hands the holder to a binder cached per provider entity. The
 * adapter is also the listener for its holders, binders and tracker. It turns their callbacks into
 * stat tracking and analytics, forwards some of them to an outside listener, and changes the list:
 * dismissed banners are removed, and failed banners move to their next provider or are dropped.
 * The banner list and the binder cache are the shared state, and clear releases every cached
 * binder before emptying both.
 */
package ru.pelraro.ads.ui.folder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ads.AdAnalyticSender
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.R
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdChoicesAction
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.AdChoicesDialog
import ru.pelraro.ads.ui.folder.applovin.AppLovinBannerHolder
import ru.pelraro.ads.ui.folder.facebook.FacebookBannerHolder
import ru.pelraro.ads.ui.folder.google.multi.GoogleMultiformatHolder
import ru.pelraro.ads.ui.folder.google.small.GoogleNativeBannerHolder
import ru.pelraro.ads.ui.folder.google.video.GoogleVideoBannerHolder
import ru.pelraro.ads.ui.folder.google.web.GoogleWebBannerHolder
import ru.pelraro.ads.ui.folder.holders.BaseFolderBannerHolder
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatHolder
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.web.MyTargetBannerWebHolder
import ru.pelraro.ads.ui.folder.rb.RbAdChoicesHolderWrapper
import ru.pelraro.ads.ui.folder.rb.RbBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbBigBannerHolder
import ru.pelraro.ads.ui.folder.rb.multi.RbMultiformatHolder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxBannerHolder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider
import ru.pelraro.ads.ui.folder.tracking.AdBannerTracker
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker

class BannersAdapter(
    private val context: Context,
    private val statTracker: AdStatTracker,
    private val parallaxSettingsProvider: ParallaxSettingsProvider,
) : RecyclerView.Adapter<FolderBannerHolder>(), OnAdLoadCompleteListener, OnBannerVisibleListener,
    BannerActionListener, AdBannerTracker.BannerTrackingListener {
    /**
     * Configuration and analytics are both fetched from AdEntryPoint with the context given at
     * construction.
     */
    private val adConfiguration: AdConfiguration = AdEntryPoint.getAdConfiguration(context)
    private val analyticSender: AdAnalyticSender = AdEntryPoint.getAdAnalyticSender(context)
    /**
     * The tracker gets this adapter as its listener, which is how onBannerTrackingStarted is
     * reached.
     */
    private val bannerTracker: AdBannerTracker = AdBannerTracker(adConfiguration.getTrackingConfig(), this)
    /**
     * A main-looper handler, so that work posted from onBannerFailed runs later as a separate
     * message instead of inside the failing caller's call.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * setBanners replaces this list with a fresh mutable copy, and removeBanner edits it in place,
     * so the adapter owns its contents.
     */
    private var banners = mutableListOf<FolderBanner>()
    /**
     * Holds one binder per AdProviderEntity key. When a banner moves to another provider, its
     * currentProvider changes and a new binder is cached under the new key.
     */
    private val bannerBinderMap = hashMapOf<AdProviderEntity, AbstractBannerBinder<*>>()
    /**
     * When this is null, banner events are still tracked and reported but not passed any further.
     */
    private var actionListener: BannerActionListener? = null
    private var enabled = true

    /**
     * The ordinal of each constant is the RecyclerView view type, written by getItemViewType and
     * read back by onCreateViewHolder. Some constants share a layout but build different holders,
     * so they stay separate view types.
     */
    private enum class ItemViewType(
        val itemViewRes: Int,
    ) {
        PARALLAX(
            R.layout.n,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = ParallaxBannerHolder(view, actionListener, designConfig)
        },
        /**
         * All three RB_SERVER variants wrap their holder in RbAdChoicesHolderWrapper, while the
         * other providers use their holder directly.
         */
        RB_SERVER(
            R.layout.o,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = RbAdChoicesHolderWrapper(RbBannerHolder(view, actionListener, designConfig))
        },
        RB_SERVER_BIG(
            R.layout.p,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = RbAdChoicesHolderWrapper(RbBigBannerHolder(view, actionListener, designConfig))
        },
        RB_SERVER_MULTIFORMAT(
            R.layout.j,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = RbAdChoicesHolderWrapper(RbMultiformatHolder(view, actionListener, designConfig))
        },
        GOOGLE(
            R.layout.f,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = GoogleNativeBannerHolder(view, actionListener, designConfig)
        },
        GOOGLE_WEB_50(
            R.layout.q,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = GoogleWebBannerHolder(view, actionListener)
        },
        /**
         * The three Google web types use the same layout and holder class. The 50 variant calls
         * the constructor without the integer argument, this one passes 250, and the native
         * variant passes 112.
         */
        GOOGLE_WEB_250(
            R.layout.q,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = GoogleWebBannerHolder(view, actionListener, 250)
        },
        GOOGLE_WEB_NATIVE(
            R.layout.q,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = GoogleWebBannerHolder(view, actionListener, 112)
        },
        GOOGLE_VIDEO(
            R.layout.h,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = GoogleVideoBannerHolder(view, actionListener)
        },
        GOOGLE_MULTIFORMAT(
            R.layout.g,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = GoogleMultiformatHolder(view, actionListener, designConfig)
        },
        MY_TARGET(
            R.layout.k,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = MyTargetBannerHolder(view, actionListener, designConfig)
        },
        MY_TARGET_WEB(
            R.layout.q,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = MyTargetBannerWebHolder(view, actionListener)
        },
        /**
         * The multiformat and video types share one holder class and differ only in the boolean
         * passed, false here and true for MY_TARGET_VIDEO.
         */
        MY_TARGET_MULTIFORMAT(
            R.layout.j,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = MyTargetMultiformatHolder(view, actionListener, designConfig, false)
        },
        MY_TARGET_VIDEO(
            R.layout.m,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = MyTargetMultiformatHolder(view, actionListener, designConfig, true)
        },
        FACEBOOK(
            R.layout.e,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = FacebookBannerHolder(view, actionListener, designConfig)
        },
        APPLOVIN(
            R.layout.c,
        ) {
            override fun createHolder(
                view: View,
                actionListener: BannerActionListener,
                designConfig: AdConfiguration.DesignConfig,
            ): FolderBannerHolder = AppLovinBannerHolder(view, actionListener, designConfig)
        },
        ;

        abstract fun createHolder(
            view: View,
            actionListener: BannerActionListener,
            designConfig: AdConfiguration.DesignConfig,
        ): FolderBannerHolder

        companion object {
            /**
             * STUB shares RB_SERVER's view type. Any provider type not listed throws
             * IllegalStateException out of getItemViewType, so a new provider type needs both a
             * constant and a branch here.
             */
            fun fromProviderType(type: AdProviderType): ItemViewType {
                return when (type) {
                    AdProviderType.STUB, AdProviderType.RB_SERVER -> RB_SERVER
                    AdProviderType.RB_SERVER_PARALLAX -> PARALLAX
                    AdProviderType.RB_SERVER_BIG -> RB_SERVER_BIG
                    AdProviderType.RB_SERVER_MULTIFORMAT -> RB_SERVER_MULTIFORMAT
                    AdProviderType.FACEBOOK -> FACEBOOK
                    AdProviderType.GOOGLE -> GOOGLE
                    AdProviderType.GOOGLE_X_50 -> GOOGLE_WEB_50
                    AdProviderType.GOOGLE_X_250 -> GOOGLE_WEB_250
                    AdProviderType.GOOGLE_X_NATIVE -> GOOGLE_WEB_NATIVE
                    AdProviderType.GOOGLE_VIDEO -> GOOGLE_VIDEO
                    AdProviderType.GOOGLE_MULTIFORMAT -> GOOGLE_MULTIFORMAT
                    AdProviderType.MY_TARGET -> MY_TARGET
                    AdProviderType.MY_TARGET_MULTIFORMAT -> MY_TARGET_MULTIFORMAT
                    AdProviderType.MY_TARGET_VIDEO -> MY_TARGET_VIDEO
                    AdProviderType.MY_TARGET_WEB -> MY_TARGET_WEB
                    AdProviderType.APPLOVIN_NATIVE -> APPLOVIN
                    else -> throw IllegalStateException("unsupported folder banner provider type")
                }
            }
        }
    }

    /**
     * Looks up the binder by the banner's current provider entity. On a miss it asks the provider
     * type for a new binder, passing this adapter twice for two listener parameters, and caches
     * the result. Either way the binder's banner is then set to the given one, so a cached binder
     * always points at the last banner that asked for it.
     */
    private fun getOrCreateBinder(banner: FolderBanner): AbstractBannerBinder<*> {
        val entity = banner.currentProvider
        return (
            bannerBinderMap[entity]
                ?: banner.currentProvider.providerType
                    .getBinder(
                        context,
                        banner,
                        adConfiguration,
                        this@BannersAdapter,
                        this@BannersAdapter,
                        parallaxSettingsProvider,
                    ).also { bannerBinderMap[entity] = it }
            ).apply {
                this.banner = banner
            }
    }

    /**
     * This when has no else branch, so a new DismissedBy value will not compile until it is mapped
     * here. QA and AdChoices dismissals both report CLOSE, and icon dismissals report CLOSE_ALT.
     */
    private fun DismissedBy.toAnalyticEvent(): AdAnalyticSender.AnalyticEvent {
        return when (this) {
            DismissedBy.QA_CLICK, DismissedBy.ADCHOICES_CLICK -> AdAnalyticSender.AnalyticEvent.CLOSE
            DismissedBy.ICON_CLICK -> AdAnalyticSender.AnalyticEvent.CLOSE_ALT
        }
    }

    /**
     * Called back by bannerTracker once it starts tracking a banner.
     */
    override fun onBannerTrackingStarted(banner: FolderBanner) {
        analyticSender.reportBannerEvent(AdAnalyticSender.AnalyticEvent.START_TRACKING, banner)
    }

    override fun onBannerHidden(banner: FolderBanner) {
        analyticSender.reportBannerEvent(AdAnalyticSender.AnalyticEvent.SWIPE, banner)
    }

    override fun onShowMoreInfoDialog(
        banner: FolderBanner,
        model: FolderBannerModel,
        analyticSenderImpl: AdAnalyticSender?,
    ) {
        // The SHOW_MORE event is reported first, and the request then goes to the outside listener
        // together with this adapter's own analytic sender.
        analyticSender.reportBannerEvent(AdAnalyticSender.AnalyticEvent.SHOW_MORE, banner)
        actionListener?.onShowMoreInfoDialog(
            banner,
            model,
            analyticSender,
        )
    }

    override fun onBannerLoaded(banner: FolderBanner) {
    }

    fun setActionListener(actionListener: BannerActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Steps run in this order: close stat, then analytics for the dismissal kind, then removal
     * from the list. The AdChoices callback in action() also goes through here with
     * ADCHOICES_CLICK.
     */
    override fun onBannerDismissed(
        banner: FolderBanner,
        dismissedBy: DismissedBy,
    ) {
        statTracker.trackClose(banner)
        analyticSender.reportBannerEvent(dismissedBy.toAnalyticEvent(), banner)
        removeBanner(banner)
    }

    /**
     * A click records the banner itself as well as the click, because trackBanner and trackClick
     * are both called.
     */
    override fun onBannerClick(banner: FolderBanner) {
        statTracker.trackBanner(banner)
        statTracker.trackClick(banner)
        analyticSender.reportBannerEvent(AdAnalyticSender.AnalyticEvent.CLICK, banner)
        actionListener?.onBannerClick(banner)
    }

    /**
     * Binders are released before the map is cleared, because afterwards there would be no
     * reference left to release them. notifyDataSetChanged then redraws the now-empty list.
     */
    fun clear() {
        bannerBinderMap.values.forEach {
            it.release()
        }
        banners.clear()
        bannerBinderMap.clear()
        notifyDataSetChanged()
    }

    fun removeBanner(banner: FolderBanner) {
        // Matches on the banner's position field, not on identity, and takes the first match. For
        // example, if the list holds banners with positions 3, 7 and 9, removing a banner whose
        // position is 7 deletes index 1 and notifies removal at 1. If nothing matches, the list is
        // left as it is and a message is reported.
        val deleteIndex = banners.indexOfFirst { it.position == banner.position }
        if (deleteIndex != -1) {
            banners.removeAt(deleteIndex)
            notifyItemRemoved(deleteIndex)
        } else {
            analyticSender.reportBannerMessage("delete_index_not_found", banner)
        }
    }

    override fun getItemCount(): Int = banners.size

    /**
     * The id is just the adapter position, so an item's id shifts whenever an earlier item is
     * removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int {
        // For example, RB_SERVER_BIG maps to ItemViewType.RB_SERVER_BIG, whose ordinal is 2
        // (PARALLAX 0, RB_SERVER 1), and STUB maps to ordinal 1.
        return ItemViewType.fromProviderType(banners[position].currentProvider.providerType).ordinal
    }

    /**
     * Returns the live cache and not a copy, so callers see later additions and clears.
     */
    fun getBannerBinderMap(): HashMap<AdProviderEntity, AbstractBannerBinder<*>> = bannerBinderMap

    /**
     * Returns the current list object. After setBanners, a reference taken earlier still points to
     * the old list.
     */
    fun getBanners(): List<FolderBanner> = banners

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(
        holder: FolderBannerHolder,
        position: Int,
    ) {
        val banner = banners[position]
        // The banner must be set on the holder first, because getOrCreateBinder below reads
        // holder.banner. The unchecked cast relies on the binder for a provider type accepting the
        // holder built for the matching view type.
        holder.banner = banner

        (getOrCreateBinder(holder.banner) as AbstractBannerBinder<FolderBannerHolder>).bindHolder(holder)
        // When the design config hides the label, its width is set to 0 as well as made invisible.
        // This only applies to holders that are BaseFolderBannerHolder.
        if (holder is BaseFolderBannerHolder && !adConfiguration.getDesignConfig().isLabelVisible) {
            holder.label.setWidth(0)
            holder.label.visibility = View.INVISIBLE
        }
        // Reported on every bind, so a rebind after notifyItemChanged reports BIND again.
        analyticSender.reportBannerEvent(AdAnalyticSender.AnalyticEvent.BIND, banner)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): FolderBannerHolder {
        // viewType is the ordinal returned by getItemViewType, so it indexes straight into
        // values(). The view is inflated without attaching it to the parent, because RecyclerView
        // attaches it itself. The adapter is passed as the holder's action listener, so holder
        // events come back to the overrides here.
        val itemViewType = ItemViewType.values()[viewType]
        val holderView =
            LayoutInflater
                .from(parent.context)
                .inflate(itemViewType.itemViewRes, parent, false)
        return itemViewType.createHolder(holderView, this, adConfiguration.getDesignConfig())
    }

    override fun onBannerFailed(banner: FolderBanner) {
        // The refresh is posted rather than run directly, so the list change and its notify happen
        // in a later main-thread message.
        handler.post { refreshBanner(this, banner) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewAttachedToWindow(holder: FolderBannerHolder) {
        (getOrCreateBinder(holder.banner) as AbstractBannerBinder<FolderBannerHolder>).onHolderBound(holder)
    }

    /**
     * The banner stops being tracked and its binder is released, but the binder stays in the
     * cache, so a later attach reuses it through onViewAttachedToWindow.
     */
    override fun onViewDetachedFromWindow(holder: FolderBannerHolder) {
        bannerTracker.untrackBanner(holder.banner)
        getOrCreateBinder(holder.banner).release()
    }

    fun setBanners(banners: List<FolderBanner>) {
        // Old banners are untracked before the list is replaced, because afterwards the adapter no
        // longer holds them. The copy keeps removeBanner from changing the caller's list.
        this.banners.forEach(bannerTracker::untrackBanner)
        this.banners = banners.toMutableList()
        notifyDataSetChanged()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * SHOWN records the banner in the stat tracker in the same way a click does, through
     * trackBanner.
     */
    override fun onBannerShown(banner: FolderBanner) {
        statTracker.trackBanner(banner)
        analyticSender.reportBannerEvent(AdAnalyticSender.AnalyticEvent.SHOWN, banner)
    }

    override fun onAdChoicesIconClick(banner: FolderBanner) {
        // When the extras or their options are null, no dialog is shown. Item names are built from
        // the options in the same order, so the index the dialog passes back picks the matching
        // option.
        val extras = banner.currentProvider.parseAdChoicesExtras()
        val options: List<AdChoicesAction>? = extras?.options
        if (options != null) {
            val items = options.map(AdChoicesAction::name)
            AdChoicesDialog(context, items, true, action(options, this, banner)).show()
        }
    }

    override fun onBannerVisible(bannerHolder: FolderBannerHolder) {
        // Visibility reports from holders only feed the tracker here; stats and analytics come
        // from its callbacks.
        bannerTracker.trackBanner(bannerHolder)
    }

    companion object {
        /**
         * indexOf uses equality, so a banner that was already removed, or that belonged to a list
         * replaced by setBanners, is ignored. If advanceProvider returns true, the item is
         * redrawn, which recomputes its view type and, on bind, picks a binder keyed by the new
         * provider. If it returns false, the banner is removed.
         */
        private fun refreshBanner(
            adapter: BannersAdapter,
            banner: FolderBanner,
        ) {
            val bannerIndex = adapter.banners.indexOf(banner)
            if (bannerIndex != -1) {
                if (banner.advanceProvider()) {
                    adapter.notifyItemChanged(adapter.banners.indexOf(banner))
                } else {
                    adapter.removeBanner(banner)
                }
            }
        }

        /**
         * Builds the callback for the dialog, which receives the chosen index. The close check
         * runs after the click handling, so an action that closes the ad is first tracked or
         * forwarded and then dismissed through onBannerDismissed, which records the close, reports
         * CLOSE and removes the banner.
         */
        private fun action(
            options: List<AdChoicesAction>,
            adapter: BannersAdapter,
            banner: FolderBanner,
        ): (Int) -> Unit =
            { i ->
                val action = options[i]
                // Если нет ClickLink - если есть url
                if (TextUtils.isEmpty(action.clickLink) && action.url != null) {
                    adapter.statTracker.trackAdChoices(action.url)
                } else {
                    adapter.actionListener?.onAdChoicesClicked(action)
                }
                if (action.shouldCloseAd) {
                    adapter.onBannerDismissed(banner, DismissedBy.ADCHOICES_CLICK)
                }
            }
    }

    /**
     * These are the text fields passed with a show-more request. sponsor and ageRestrictions may
     * be null, and disclaimer defaults to null, so implementations can leave it out.
     */
    interface FolderBannerModel {
        val title: String
        val description: String
        val sponsor: String?
        val ageRestrictions: String?
        val callToAction: String
        val disclaimer: String? get() = null
    }
}
