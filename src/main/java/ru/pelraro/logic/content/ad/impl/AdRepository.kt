/*
 * Entry point that starts a local and a remote load for the same info and forwards results to one
 * weakly held listener. Both sources report through LoadCallback instances tagged LOCAL or REMOTE,
 * so one listener may receive content twice. Banners are passed on only if allowed for the current
 * folder; otherwise a hideable listener is asked to hide instead.
 */
package ru.pelraro.logic.content.ad.impl

import java.lang.ref.WeakReference
import ru.pelraro.data.cmd.database.AdvertisingContentInfo
import ru.pelraro.data.entities.ad.AdvertisingContent
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.logic.content.ad.AdsManager
import ru.pelraro.logic.content.ad.Advertising
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AdRepository")
internal class AdRepository(
        private val adLocalSource: AdLocalSource,
        private val adRemoteSource: AdRemoteSource,
        private val dataManager: CommonDataManager
) {

    /**
     * Results are dropped once the listener has been garbage collected; each loadAds replaces it.
     */
    private var listenerRef: WeakReference<AdsManager.AdsLoadListener>? = null

    private fun isFolderAllowed(content: BannersContent) = content.settings.isFolderAllowed(dataManager.currentFolderId)

    /**
     * Non-banner content is always allowed; banners depend on the current folder id.
     */
    private fun isAllowedContent(content: AdvertisingContent) = content.type != Advertising.Type.BANNERS || isFolderAllowed(content as BannersContent)

    fun loadAds(info: AdvertisingContentInfo, adsLoadListener: AdsManager.AdsLoadListener) {
        log.d("Start loading ad")
        listenerRef = WeakReference(adsLoadListener)
        // The local request is made first, so cached content can reach the listener before the
        // server responds.
        adLocalSource.loadAd(info, localCallback)
        adRemoteSource.load(info, remoteCallback)
    }

    fun loadFromCache(info: AdvertisingContentInfo) {
        // Results go to the listener registered by the last loadAds.
        adLocalSource.loadAd(info, localCallback)
    }

    private enum class Source {
        LOCAL, REMOTE
    }

    private inner class LoadCallback(private val source: Source) : OnAdLoadedCallback {

        override fun onContentLoaded(content: AdvertisingContent) {
            if(isAllowedContent(content)) {
                log.d("$source ad loaded")
                listenerRef?.get()?.onLoaded(content)
            } else {
                // Listeners that don't implement HideableAdsLoadListener get no notification in
                // this case.
                log.d("$source ad loaded, but refresh is not allowed")
                (listenerRef?.get() as? AdsManager.HideableAdsLoadListener)?.onHideRequested()
            }
        }

        override fun onError() {
            log.w("$source ad load error")
            listenerRef?.get()?.onError()
        }
    }

    private val localCallback = LoadCallback(Source.LOCAL)

    private val remoteCallback = LoadCallback(Source.REMOTE)

    companion object {
        private val log = Log.getLog(AdRepository::class.java)
    }
}
