/*
 * Keeps one native appwall ad per configured appwall slot and routes loading, section building and
 * banner show and click events to it. Every loading entry point first rebuilds the wrappers from
 * the current configuration, so each call creates fresh ad objects, and each one replaces the
 * wrapper already stored under its slot. Each ad carries targeting params: the account emails, the
 * current token as user id when present, and the install campaign id when it is not blank. Loading
 * goes through CommonDataManager, which hands back a call that is applied to the listener.
 */
package ru.pelraro.logic.mytarget

import android.content.Context
import com.my.target.common.CustomParams
import com.my.target.nativeads.NativeAppwallAd
import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.logic.consent.AdsConsentManagerUpdater
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.MyTargetSection
import ru.pelraro.util.analytics.Distributors
import ru.pelraro.utils.Locator

class MyTargetAdsManagerImpl(appContext: Context) : MyTargetAdsManager {
    private val context: Context = appContext.applicationContext
    private val dataManager: CommonDataManager = CommonDataManager.getInstance(appContext)
    /**
     * Keyed by slot id; a LinkedHashMap keeps the position of a slot's first insertion, so the
     * values passed to loadMyTargetAds follow that order even after the wrapper is replaced.
     */
    private val appwallAdWrappers: MutableMap<Int, AppwallAdWrapper> = LinkedHashMap()

    init {
        // Consents are applied once per instance, before any ad is created.
        AdsConsentManagerUpdater.applyAllConsents(appContext)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): MyTargetAdsManager {
            // Resolved through the Locator for the application context, not constructed here.
            return Locator.from(context.applicationContext).locate(
                MyTargetAdsManager::class.java
            )
        }

        private fun getInstallCampaignId(): String? = Distributors.getCampaignId()

        /**
         * What the load callback of loadAds does, for the Java callback shell.
         */
        @JvmStatic
        fun runCall(listener: MyTargetAdsManager.LoadAdsListener, call: DataManager.Call<MyTargetAdsManager.LoadAdsListener>?) {
            call?.call(listener)
        }
    }

    private fun createAd(bannerSlotId: Int, cachePeriod: Long): NativeAppwallAd {
        val nativeAppwallAd = NativeAppwallAd(bannerSlotId, context)
        val customParams = nativeAppwallAd.customParams
        fillCustomParams(customParams)
        nativeAppwallAd.setCachePeriod(cachePeriod)
        return nativeAppwallAd
    }

    /**
     * If two sections share a slot, the later one wins, because both are put under the same key.
     */
    private fun createWrappers(sections: List<Configuration.AppWallSection>) {
        for (section in sections) {
            val slot = section.slot
            val wrapper = AppwallAdWrapper(
                section,
                createAd(slot, 3600000L)
            )
            appwallAdWrappers[slot] = wrapper
        }
    }

    private fun fillCustomParams(customParams: CustomParams) {
        customParams.setEmails(accountEmails)
        val mailboxProfile = dataManager.currentToken
        // The user id is set only for a non-null, non-empty token.
        if (!mailboxProfile.isNullOrEmpty()) {
            customParams.setCustomUserId(mailboxProfile)
        }
        val installCampaignId = getInstallCampaignId()
        // A null or blank campaign id adds no custom param.
        if (installCampaignId != null && installCampaignId.isNotBlank()) {
            customParams.setCustomParam(
                "install_compaign_id", installCampaignId
            )
        }
    }

    private val accountEmails: Array<String>
        get() {
            val accounts = Authenticator.getAccountManagerWrapper(context).accounts
            // Gives an empty array when there are no accounts.
            return Array(accounts.size) { accounts[it].name }
        }

    private val appWallSections: List<Configuration.AppWallSection>
        get() {
            val config = ConfigurationRepository.from(context).configuration
            return config.appWallSections
        }

    override fun updateCachePeriods() {
        createWrappers(appWallSections)
        loadAds(object : MyTargetAdsManager.LoadAdsListener {
            override fun onCompleted(sections: List<MyTargetSection>?) {
                for (wrapper in appwallAdWrappers.values) {
                    // Runs after loading finishes and covers every wrapper in the map, including
                    // slots that are no longer in the configuration.
                    wrapper.ad.setCachePeriod(3600000L)
                }
            }
        })
    }

    override fun handleBannerShow(slot: Int, bannerData: NativeAppwallBanner) {
        val wrapper = appwallAdWrappers[slot]
        // An unknown slot does nothing.
        wrapper?.ad?.handleBannerShow(bannerData)
    }

    override fun loadSections(slot: Int): CommandFutureResult<List<MyTargetSection>> {
        createWrappers(appWallSections)
        // Holds exactly one entry, which is null when the slot is not configured.
        val wrappers: MutableList<AppwallAdWrapper?> = ArrayList()
        wrappers.add(appwallAdWrappers[slot])
        return dataManager.buildAppwallSections(wrappers)
    }

    override fun handleBannerClick(slot: Int, bannerData: NativeAppwallBanner) {
        val wrapper = appwallAdWrappers[slot]
        wrapper?.ad?.handleBannerClick(bannerData)
    }

    override fun loadAds(callback: MyTargetAdsManager.LoadAdsListener) {
        createWrappers(appWallSections)
        // The wrappers are copied into a new list, so later createWrappers calls do not change the
        // list being loaded.
        dataManager.loadMyTargetAds(ArrayList(appwallAdWrappers.values)) { call ->
            call?.call(callback)
        }
    }
}
