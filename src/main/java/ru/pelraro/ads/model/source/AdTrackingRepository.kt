package ru.pelraro.ads.model.source

import ru.pelraro.ads.model.TrackingItem
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.source.local.dao.AdTrackingDao
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
import ru.pelraro.util.log.Logger

/**
 * Tracking urls are stored before they are sent and removed once the server accepted them; each
 * send also retries the urls left over from earlier failed sends.
 */
class AdTrackingRepository(
    private val dao: AdTrackingDao,
    private val remoteSource: AdTrackingRemoteSource,
    private val logger: Logger,
) {

    fun trackClick(link: String, packageName: String?) {
        remoteSource.openLink(link, packageName)
    }

    suspend fun sendActionStats(urls: List<String>) {
        send(urls)
    }

    suspend fun sendStatistics(statistics: List<AdStatisticEntity>) {
        send(statistics.map { it.statisticUrl })
    }

    private suspend fun send(urls: List<String>) {
        dao.insert(urls.map { TrackingItem(it) })
        for (item in dao.getAll()) {
            when (remoteSource.trackUrl(item.url)) {
                AdTrackingRemoteSource.Result.Success -> dao.delete(item)
                AdTrackingRemoteSource.Result.Failure -> logger.w("tracking failed, kept for retry: ${item.url}")
            }
        }
    }
}
