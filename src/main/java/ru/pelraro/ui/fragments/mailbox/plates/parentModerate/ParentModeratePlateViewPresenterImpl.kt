/*
 * Turns plate taps into analytics events followed by requests to the moderation owner, and adds or
 * removes the plate view through the plate owner.
 */
package ru.pelraro.ui.fragments.mailbox.plates.parentModerate

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class ParentModeratePlateViewPresenterImpl(private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
                                           private val parentModeratePlateOwner: ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
                                           private val analytics: MailAppAnalytics) : ParentModeratePlateViewPresenter {

    override fun onAllowClicked() {

        // The event is logged before the owner handles the request.
        analytics.onParentModeratePlateAllowClicked()
        parentModeratePlateOwner.onAllowRequested()
    }

    override fun onBlockClicked() {

        analytics.onParentModeratePlateBlockClicked()
        parentModeratePlateOwner.onBlockRequested()
    }

    fun attach(view: ParentModeratePlateView) {

        // Every attach logs a shown event, so attaching the same plate twice counts twice, while
        // detach logs nothing.
        plateViewOwner.addPlateView(view)
        analytics.onParentModeratePlateShown()
    }

    fun detach(view: ParentModeratePlateView) {

        plateViewOwner.removePlateView(view)
    }
}
