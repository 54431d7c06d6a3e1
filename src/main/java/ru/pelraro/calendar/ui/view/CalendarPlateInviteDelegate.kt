/*
 * Implements PlateInviteDelegate for ICS plates: getRootView yields null, onRootViewCreated hands
 * back this delegate, and showPlate leaves the UI unchanged.
 */
package ru.pelraro.calendar.ui.view

import android.content.Context
import android.view.ViewGroup
import ru.pelraro.calendar.data.ICSPlate
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.portal.features.SnackbarHost

class CalendarPlateInviteDelegate(
    private val activity: Context,
    private val loaderRepository: ImageLoaderRepository,
    private val snackBarHost: SnackbarHost,
    private val viewModelObtainer: ViewModelObtainer
) : PlateInviteDelegate {
    override fun getRootView(): ViewGroup? {
        return null
    }

    /**
     * Ignores rootView, so calling it before or after getRootView changes nothing; returning this
     * allows chaining.
     */
    override fun onRootViewCreated(rootView: ViewGroup?): PlateInviteDelegate {
        return this
    }

    override fun showPlate(plate: ICSPlate) {

    }
}
