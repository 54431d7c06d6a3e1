package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.MapUrlProvider
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

/**
 * Presenter of the fines plate in the mails list whose preview is a static map of the violation
 * place (when maps are on and the fine has coordinates); a tap on the map opens a maps app.
 */
internal class FinesPlateWithMapPresenterImpl(
    private val view: FinesPlateWithMapPresenter.View,
    dataManager: DataManager,
    closePlateDelegate: ClosePlateDelegate,
    configuration: Configuration,
    analytics: MailAppAnalytics,
    googlePayHelper: GooglePayHelper,
    navigator: PlatesNavigator,
    interactorFactory: InteractorFactory
) : FinesPlatePresenterImpl(dataManager, closePlateDelegate, configuration, analytics, googlePayHelper, navigator, interactorFactory),
    FinesPlateWithMapPresenter {

    override fun isMetaSupported(meta: MailPaymentsMeta): Boolean = isShownOnMap(meta)

    override fun getMapUrl(width: Int, height: Int): String =
        getMeta()?.let { MapUrlProvider.buildMapUrl(paymentsConfig.mapUrl, paymentsConfig.mapZoom, it, width, height) }.orEmpty()

    override fun getGeoUrl(): String = getMeta()?.let { MapUrlProvider.buildGeoUri(it) }.orEmpty()

    override fun onMapClick(geoUrl: String) {
        analytics.onMailListFinesMapClicked()
        view.launchGeoIntent(geoUrl)
    }

    override fun onGeoAppNotFound() {
        analytics.onMailListFinesMapOpeningError()
    }
}
