/*
 * Turns events from the new-actions screen into MailAppAnalytics calls, with a separate click
 * event and shown event for each Actions constant. fromApp, orderActions and highlightedAction are
 * fixed at construction and sent with every action event. The contact, all-contacts,
 * email-to-myself and dialog events send fromApp, plus the position for a contact click.
 * logContactsUpdated sends no parameters.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import ru.pelraro.analytics.MailAppAnalytics

internal class NewActionsAnalytics(private val analytics: MailAppAnalytics, private val fromApp: String, private val orderActions: String, private val highlightedAction: String) {
    /**
     * TO_MYSELF here logs the FromActions variant, which is a separate event from
     * logEmailToMyselfClicked; that one takes only fromApp.
     */
    fun logActionClicked(action: Actions) {
        when (action) {
            Actions.CREATE_EMAIL -> analytics.onNewActionsCreateEmailClicked(fromApp, orderActions, highlightedAction)
            Actions.DICTATE_EMAIL -> analytics.onNewActionsDictateEmailClicked(fromApp, orderActions, highlightedAction)
            Actions.CREATE_CALL -> analytics.onNewActionsCreateCallClicked(fromApp, orderActions, highlightedAction)
            Actions.CREATE_EVENT -> analytics.onNewActionsCreateEventClicked(fromApp, orderActions, highlightedAction)
            Actions.CREATE_TASK -> analytics.onNewActionsCreateTaskClicked(fromApp, orderActions, highlightedAction)
            Actions.TO_MYSELF -> analytics.onNewActionsEmailToMyselfClickedFromActions(fromApp, orderActions, highlightedAction)
        }
    }

    /**
     * Mirrors logActionClicked branch for branch, but logs the shown events.
     */
    fun logActionShown(action: Actions) {
        when (action) {
            Actions.CREATE_EMAIL -> analytics.onNewActionsCreateEmailShown(fromApp, orderActions, highlightedAction)
            Actions.DICTATE_EMAIL -> analytics.onNewActionsDictateEmailShown(fromApp, orderActions, highlightedAction)
            Actions.CREATE_CALL -> analytics.onNewActionsCreateCallShown(fromApp, orderActions, highlightedAction)
            Actions.CREATE_EVENT -> analytics.onNewActionsCreateEventShown(fromApp, orderActions, highlightedAction)
            Actions.CREATE_TASK -> analytics.onNewActionsCreateTaskShown(fromApp, orderActions, highlightedAction)
            Actions.TO_MYSELF -> analytics.onNewActionsEmailToMyselfShown(fromApp, orderActions, highlightedAction)
        }
    }

    fun logAllContactsClicked() {
        analytics.onNewActionsAllContactsClicked(fromApp)
    }

    /**
     * The position is passed through unchanged, so its counting follows whatever the caller
     * supplies.
     */
    fun logContactClicked(position: Int) {
        analytics.onNewActionsContactClicked(position, fromApp)
    }

    fun logContactsUpdated() {
        analytics.onNewActionsContactsUpdated()
    }

    fun logEmailToMyselfClicked() {
        analytics.onNewActionsEmailToMyselfClicked(fromApp)
    }
    fun logDialogShown() {
        analytics.onNewActionsDialogShown(fromApp)
    }
}
