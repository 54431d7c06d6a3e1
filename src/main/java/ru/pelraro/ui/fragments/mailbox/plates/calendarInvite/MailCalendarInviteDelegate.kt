/*
 * Connects the mail screen to the calendar invite plate. The presenter supplies the parsed plate
 * and the availability check, while a CalendarPlateInviteDelegate creates and fills the view; both
 * are built lazily on first use. showInvite needs a parsed plate, then creates the root view,
 * shows the plate and registers the root view with the plate view owner. updateInviteView only
 * removes that root view from the owner again.
 */
package ru.pelraro.ui.fragments.mailbox.plates.calendarInvite

import android.content.Context

import ru.pelraro.calendar.ui.view.CalendarPlateInviteDelegate
import ru.pelraro.calendar.ui.view.PlateInviteDelegate
import ru.pelraro.config.Configuration
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.features.SnackbarHost
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MailCalendarInviteDelegate")
class MailCalendarInviteDelegate(
    private val activity: Context,
    private val loaderRepository: ImageLoaderRepository,
    private val snackBarHost: SnackbarHost,
    private val viewModelObtainer: ViewModelObtainer,
    private val plateOwner: AbstractPlateDelegate.PlateOwner,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val configuration: Configuration,
    private val logger: Logger
) {

    /**
     * Created on first use and shares this delegate's plate owner, view owner, configuration and
     * logger.
     */
    private val presenter by lazy {
        InviteViewPresenterImpl(
            activity,
            plateOwner,
            plateViewOwner,
            configuration,
            logger
        )
    }

    /**
     * Held as the interface type and built the first time showInvite or updateInviteView touches
     * it.
     */
    private val plateInviteDelegate: PlateInviteDelegate by lazy {
        CalendarPlateInviteDelegate(
            activity,
            loaderRepository,
            snackBarHost,
            viewModelObtainer
        )
    }

    /**
     * Without a plate it only logs a warning and no view is created.
     */
    internal fun showInvite() {
        val plateMetaInfo = presenter.getPlate()

        if (plateMetaInfo == null) {
            log.w("ICS plate meta is NULL")
            return
        }

        // The root view is created before showPlate and attached only after both, and only if
        // getRootView returns one.
        with(plateInviteDelegate) {
            onRootViewCreated()
            showPlate(plateMetaInfo)
            getRootView()?.let(presenter::attachView)
        }
    }

    internal fun isInviteAvailable(): Boolean = presenter.isInviteAvailable()

    /**
     * Detaches the current root view if one exists; nothing is created or redrawn here.
     */
    internal fun updateInviteView() {
        plateInviteDelegate.getRootView()?.let(presenter::detachView)
    }

    companion object {
        /**
         * One logger shared by all instances.
         */
        private val log = Log.getLog(MailCalendarInviteDelegate::class.java)
    }
}
