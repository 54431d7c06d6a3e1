/*
 * Records registration-funnel events for a modal dialog shown over a screen. Opening the dialog
 * logs a proceed from the screen. The first close logs a return, unless an action click has
 * already logged the return when cancellableByButtonsClick is set.
 */
package com.vk.auth.base

import com.vk.core.ui.bottomsheet.BaseModalDialogFragment
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.stat.sak.scheme.SchemeStatSak

class VkAuthModalDialogDelegate(
    private val screen: SchemeStatSak.EventScreen,
    private val cancellableByButtonsClick: Boolean = false,
) : BaseModalDialogFragment.TrackingEventDelegate {

    private var proceedScreen: SchemeStatSak.EventScreen? = null
    /**
     * This flag is cleared after the first recorded return and is never reset, so later closes
     * record nothing.
     */
    private var returnPending = true

    fun onActionClick() {
        if (cancellableByButtonsClick) {
            RegistrationFunnelsTracker.onReturnFromDialogWithAction(screen, proceedScreen)
            // возврат уже зафиксирован - при закрытии не фиксируем повторно
            returnPending = false
        }
    }

    override fun onDialogFragmentOpen() {
        // The screen returned here is kept and passed as the proceed screen to both kinds of
        // return event.
        proceedScreen = RegistrationFunnelsTracker.onScreenProceed(proceedScreen, screen, null)
    }

    override fun onDialogFragmentClose() {
        if (returnPending) {
            RegistrationFunnelsTracker.onScreenReturn(screen, proceedScreen)
            returnPending = false
        }
    }
}
