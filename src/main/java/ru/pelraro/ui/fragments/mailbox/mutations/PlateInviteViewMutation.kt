/*
 * Mutation for the calendar invite plate. It wraps every delegate call in a try/catch that logs
 * the failure, so a delegate exception never reaches the code choosing among mutations.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.calendarInvite.MailCalendarInviteDelegate
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(
    logTag = "PlateInviteViewMutation",
    logLevel = Level.D,
)
class PlateInviteViewMutation(
    override val priority: Int,
    private val host: Host
) : Mutation {

    private val log = Log.getLog(javaClass)

    /**
     * A delegate exception is logged and counted as not applicable, so another mutation can be
     * chosen instead.
     */
    override fun isApplicable(): Boolean = try {
        host.getPlateInviteDelegate().isInviteAvailable()
    } catch (e: Exception) {
        log.e("Plate Invite shouldBeApplied error", e)
        false
    }

    override fun apply() {
        try {
            host.getPlateInviteDelegate().showInvite()
        } catch (e: Exception) {
            // The error is only logged here, so a failed show leaves no further trace for the
            // caller.
            log.e("Plate Invite apply error", e)
        }
    }

    override fun remove() {
        try {
            // Removal refreshes the invite view rather than hiding it; errors are logged and
            // swallowed.
            host.getPlateInviteDelegate().updateInviteView()
        } catch (e: Exception) {
            log.e("Plate Invite remove error", e)
        }
    }

    interface Host : CurrentlyVisibleHost {

        fun getPlateInviteDelegate(): MailCalendarInviteDelegate
    }

}
