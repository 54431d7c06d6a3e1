/*
 * Joins the remote and local sources for the widget. loadInformersData uses the in-memory cache
 * and falls back to the network, saving what it fetches. getCachedWidgetData never touches the
 * network and falls back from memory to preferences. Mail accounts come from the PortalWidget
 * client.
 */
package ru.pelraro.search.portalwidget.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.domain.WidgetData
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(
    logLevel = Level.D,
    logTag = "WidgetRepository"
)
class WidgetRepository(
    private val remoteDataSource: WidgetRemoteDataSource,
    private val localDataSource: WidgetLocalDataSource
) {

    companion object {
        private val log = Log.getLog(WidgetRepository::class.java)
    }

    /**
     * Weather and currency load concurrently on the IO dispatcher. If one child fails, the scope
     * cancels the other and the exception propagates out of this call.
     */
    suspend fun loadInformersData(): WidgetData = coroutineScope {
        return@coroutineScope withContext(Dispatchers.IO) {
            val weatherDeferred = async {
                // Persisted preferences are not consulted here, so after the one-hour expiry or a
                // process restart the data is fetched again even when preferences still hold it.
                localDataSource.getCachedWeatherData() ?: remoteDataSource.fetchWeatherData().also {
                    localDataSource.saveWeatherData(it)
                }
            }
            val currencyDeferred = async {
                localDataSource.getCachedCurrencyRates() ?: remoteDataSource.fetchCurrencyRates().also {
                    localDataSource.saveCurrencyRates(it)
                }
            }


            val weatherData = weatherDeferred.await()
            val currencyData = currencyDeferred.await()

            return@withContext WidgetData(weatherData, currencyData)
        }
    }


    fun getCachedWidgetData(): WidgetData? {
        val weatherData = localDataSource.getCachedWeatherData() ?: localDataSource.getWeatherData()
        val currencies = localDataSource.getCachedCurrencyRates() ?: localDataSource.getCurrencyRates()

        log.d("loadCachedWidgetData weather: $weatherData currencies: $currencies")

        // Both parts are required; having weather without currencies, or the reverse, yields null.
        return if (weatherData != null && currencies != null) {
            WidgetData(weatherData, currencies)
        } else {
            null
        }
    }

    fun getAccounts(): List<PortalWidgetMailAccountData> {
        val client = PortalWidget.getClient()
        // A missing client and a null account list both end in an empty list.
        var accounts = client?.getAccounts()
        if (accounts != null) {
            log.d("Getting accounts OK, size = " + accounts.size)
        } else {
            accounts = emptyList()
            log.w("Null has been returned!")
        }

        return accounts
    }
}
