/*
 * Drives the taxi plate for the message currently shown. On show it displays the readable address
 * and, if any config matches the message locale, asks the interactor to resolve app state. That
 * result is stored, and the plate appears only if some app is installed or available in the market
 * for the locale. A later checkInstalledApps answer opens the installed app first, otherwise the
 * market, using the stored result's address.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import androidx.annotation.VisibleForTesting
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "TaxiPresenterImpl")
class TaxiPresenterImpl(
    private val view: TaxiPresenter.TaxiView,
    private val configurationRepository: ConfigurationRepository,
    private val contentProvider: MailMessageContentProvider,
    private val analytics: TaxiAnalyticDelegate,
    interactorFactory: InteractorFactory
) : TaxiPresenter {

    /**
     * Stays null until the plate-resolve channel delivers; onStillInstalledChecked reads its
     * address.
     */
    private var taxiResult: Result? = null

    private val interactor: TaxiInteractor = interactorFactory.createTaxiInteractor()

    init {
        interactor.getPlateResolveChannel().observe { onTaxiAppStateResolved(it) }
        interactor.getAppsCheckChannel().observe { onStillInstalledChecked(it) }
    }

    private val taxiConfigs: List<Configuration.TaxiPlateConfig> =
        configurationRepository.configuration.taxiPlateConfigs

    private fun findConfig(packageName: String): Configuration.TaxiPlateConfig {
        // first throws NoSuchElementException when no config has this package name.
        return taxiConfigs.first { it.packageName == packageName }
    }

    /**
     * Maps each configured package name, in config order, to whether its deepLink is non-empty; a
     * duplicate package name keeps the later config's flag.
     */
    private fun packageNames(): LinkedHashMap<String, Boolean> {
        val map = LinkedHashMap<String, Boolean>()
        for (config in taxiConfigs) {
            map[config.packageName] = config.deepLink.isNotEmpty()
        }
        return map
    }

    /**
     * Picks the first app in the result's order that is installed and whose config lists the
     * message locale. For example, with apps {a: GO_TO_MARKET, b: APP_INSTALLED}, it returns b
     * when b's config has the locale.
     */
    private fun findInstalledApp(result: Result): String? =
        result.apps.asSequence().firstOrNull {
            it.value == AppAccessibility.APP_INSTALLED && findConfig(it.key).locales.contains(metaTaxi().locale)
        }?.key

    private fun findMarketApp(result: Result): String? =
        result.apps.asSequence().firstOrNull {
            it.value == AppAccessibility.GO_TO_MARKET && findConfig(it.key).locales.contains(metaTaxi().locale)
        }?.key

    /**
     * Both helpers assert non-null content, so they throw if no message content is loaded.
     */
    private fun msgId(): String = contentProvider.getContent()!!.id

    private fun metaTaxi(): MetaTaxi = contentProvider.getContent()!!.taxiMeta

    /**
     * Does nothing unless a successful result has an installed or market app for the locale; only
     * then are the analytics and the plate triggered.
     */
    private fun showPlateIfAppAvailable() {
        taxiResult
            ?.takeIf { it.isSuccessful }
            ?.takeIf { findInstalledApp(it) != null || findMarketApp(it) != null }
            ?.let {
                analytics.onPlateShow()
                view.showPlate()
            }
    }

    private fun hasConfigForLocale(): Boolean = taxiConfigs.any { it.locales.contains(metaTaxi().locale) }

    private fun resolveTaxiAppState() {
        interactor.resolveTaxiAppState(msgId(), metaTaxi(), packageNames())
    }

    @VisibleForTesting
    protected fun onStillInstalledChecked(result: Result) {
        // An installed app wins over the market, and nothing opens if neither matches the locale.
        // taxiResult must already be set, or the address access throws.
        val installedApp = findInstalledApp(result)
        if (installedApp != null) {
            analytics.onAppOpen()
            view.openTaxiApp(taxiResult?.address!!, metaTaxi(), findConfig(installedApp))
        } else {
            val marketApp = findMarketApp(result)
            if (marketApp != null) {
                analytics.onMarketOpen()
                view.openMarket(taxiResult?.address!!, metaTaxi(), findConfig(marketApp))
            }
        }
    }

    override fun isTaxiAvailable(): Boolean {
        val content = contentProvider.getContent()
        // Taxi needs both message content carrying taxi meta and the config switch enabled.
        return if (content != null && content.taxiMeta != null) {
            configurationRepository.configuration.isTaxiPlateEnabled
        } else {
            false
        }
    }

    override fun onShow() {
        view.showAddress(metaTaxi().readableAddress)
        // Skips resolving when no config supports the locale, since no app could then match in
        // findInstalledApp or findMarketApp.
        if (hasConfigForLocale()) {
            resolveTaxiAppState()
        }
        analytics.onShow()
    }

    override fun onPlateClicked() {
        analytics.onDetailsClick()
        view.showDetails(metaTaxi())
    }

    override fun checkInstalledApps() {
        interactor.checkStillInstalledEvent(msgId(), metaTaxi(), packageNames())
    }

    @VisibleForTesting
    protected fun onTaxiAppStateResolved(result: Result) {
        // Stored before the visibility check, so a later checkInstalledApps can use its address
        // even when the plate stays hidden.
        taxiResult = result
        showPlateIfAppAvailable()
    }
}
