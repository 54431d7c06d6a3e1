package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

/**
 * Fines plate presenter whose preview is a static map; a tap opens the place in a maps app.
 */
interface FinesPlateWithMapPresenter : FinesPlatePresenter {
    fun getMapUrl(width: Int, height: Int): String
    fun getGeoUrl(): String
    fun onMapClick(geoUrl: String)
    fun onGeoAppNotFound()

    interface View : FinesPlatePresenter.View {
        fun launchGeoIntent(geoUrl: String)
    }
}
