/*
 * Builds the ordered list of actions for the new-actions dialog, feeds it and the most-contacted
 * people to the view, and turns each click into a view navigation call plus an analytics event.
 * The init block takes the per-app action list from configuration, or the defaults if there is
 * none. It keeps only the actions whose feature checks pass and sorts them by their index in that
 * list. The same contacts interactor is observed in init and read directly in onShow. Whether the
 * view gets an email-to-myself style depends on whether TO_MYSELF is among the kept actions.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Context
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.api.CreateEventData
import ru.pelraro.calendar.api.tools.CalendarFeature
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.calendar.CreateEventFrom
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.utils.StringResolver

class NewActionsPresenterImpl(interactorFactory: InteractorFactory, featureSupportProvider: FeatureSupportProvider,
                              isPortalEnabled: Boolean, private val view: NewActionsPresenter.View, analytics: MailAppAnalytics, private val dataManager: DataManager,
                              private val calendarFeature: CalendarFeature?, configuration: Configuration, private val stringResolver: StringResolver,
                              private val networkManager: NetworkManager) : NewActionsPresenter {

    companion object {
        /**
         * Used only when the configuration has no entry for the current app id. DICTATE_EMAIL and
         * TO_MYSELF are absent here, so they show only when a per-app list names them.
         */
        private val defaultActionNames = listOf(
                Actions.CREATE_CALL,
                Actions.CREATE_EVENT,
                Actions.CREATE_EMAIL,
                Actions.CREATE_TASK
        ).map { it.name }
    }

    /**
     * Its state is observed in init and also read synchronously by getMostPriorityContacts, so
     * both paths see the same contact list.
     */
    private val mostPriorityContactsInteractor = interactorFactory.createMostPriorityContactsInteractor()

    private val newActionsConfig = configuration.newActionsConfig
    private val contactsLimit = newActionsConfig.contactsCount
    /**
     * One-based, with 0 meaning no highlight: getHighlightedActionName reads index
     * highlightedPosition - 1. The raw value is returned by selectedPosition.
     */
    private var highlightedPosition = 0
    private val actionsWithPosition: MutableList<ActionWithPosition>

    private val analytics: NewActionsAnalytics

    init {
        val isDictationSupported = featureSupportProvider.isMarusiaSupported
        val isCallEnabled = featureSupportProvider.isFeatureSupported(MailFeature.calls)
        val isCreateTaskEnabled = newActionsConfig.isCreateNewTaskEnabled && isPortalEnabled && featureSupportProvider.isTodoSupported
        val isCreateEventEnabled =
                newActionsConfig.isCreateNewEventEnabled && isPortalEnabled && calendarFeature != null && featureSupportProvider.isCalendarSupported

        // This id is both the lookup key into the per-app action map and a field of every
        // analytics event.
        val appId = PortalKit.currentAppId ?: "MailAppWithoutPortal"
        val appConfig = newActionsConfig.actions[appId]
        // A per-app list replaces the defaults entirely rather than merging with them.
        val priorityAction = appConfig?.actions ?: defaultActionNames
        highlightedPosition = appConfig?.highlightedPosition ?: 0
        actionsWithPosition = mutableListOf()

        // The position is the action's index in the priority list, not its place among kept
        // actions. CREATE_EMAIL and TO_MYSELF have no feature check, only presence in the list.
        actionsWithPosition.addActionIf(
                priorityAction.contains(Actions.CREATE_EMAIL.name),
                ActionWithPosition(priorityAction.indexOf(Actions.CREATE_EMAIL.name), Actions.CREATE_EMAIL)
        )

        actionsWithPosition.addActionIf(
                isDictationSupported && priorityAction.contains(Actions.DICTATE_EMAIL.name),
                ActionWithPosition(priorityAction.indexOf(Actions.DICTATE_EMAIL.name), Actions.DICTATE_EMAIL)
        )

        actionsWithPosition.addActionIf(
                isCallEnabled && priorityAction.contains(Actions.CREATE_CALL.name),
                ActionWithPosition(priorityAction.indexOf(Actions.CREATE_CALL.name), Actions.CREATE_CALL)
        )

        actionsWithPosition.addActionIf(
                isCreateEventEnabled && priorityAction.contains(Actions.CREATE_EVENT.name),
                ActionWithPosition(priorityAction.indexOf(Actions.CREATE_EVENT.name), Actions.CREATE_EVENT)
        )

        actionsWithPosition.addActionIf(
                isCreateTaskEnabled && priorityAction.contains(Actions.CREATE_TASK.name),
                ActionWithPosition(priorityAction.indexOf(Actions.CREATE_TASK.name), Actions.CREATE_TASK)
        )

        actionsWithPosition.addActionIf(
                priorityAction.contains(Actions.TO_MYSELF.name),
                ActionWithPosition(priorityAction.indexOf(Actions.TO_MYSELF.name), Actions.TO_MYSELF)
        )

        // Sorting makes the shown order follow the configured order, not the order of the
        // addActionIf calls. With the defaults and calls unsupported, the positions are EVENT 1,
        // EMAIL 2, TASK 3. Gaps are kept and nothing is renumbered.
        actionsWithPosition.sortBy { it.position }

        // Must run after the list is filled and sorted, because both the description and the
        // highlighted name are computed from it here, once.
        this.analytics = NewActionsAnalytics(analytics, appId, getActionsDescription(), getHighlightedActionName())

        // Runs on every state change, but pushes contacts to the view only when the filtered list
        // is non-empty. An empty result leaves whatever the view already shows.
        mostPriorityContactsInteractor.getState().observe { state ->
            val contacts = getMostPriorityContacts()
            if (contacts.isNotEmpty()) {
                this.analytics.logContactsUpdated()
                // The email-to-myself style is only passed when that action is not among the actions
                if (actionsWithPosition.any { it.action == Actions.TO_MYSELF }) {
                    view.setContacts(contacts)
                } else {
                    view.setContacts(contacts, createEmailToMyselfStyle())
                }
            }
        }
    }

    private fun MutableList<ActionWithPosition>.addActionIf(condition: Boolean, action: ActionWithPosition) {
        if (condition) this.add(action)
    }

    private fun createEmailToMyselfStyle(): EmailToMyselfStyle {
        val emailToMyselfStyleConfig = newActionsConfig.emailToMyselfStyle
        return EmailToMyselfStyle(
                convertStyle(emailToMyselfStyleConfig.style),
                resolveTitle(emailToMyselfStyleConfig.titleDynamicStringKey),
                convertTypeface(emailToMyselfStyleConfig.titleTypeface),
                emailToMyselfStyleConfig.titleFontFamily,
                convertStyle(emailToMyselfStyleConfig.titleTextColor)
        )
    }

    private fun getMostPriorityContacts(): List<ContactModel> {
        val state = mostPriorityContactsInteractor.getState().value
        // The account's own address is dropped before the limit is applied. This is why onShow
        // requests contactsLimit + 1: if self is among the results, contactsLimit others still
        // remain. No state yet gives an empty list.
        return state?.contacts?.filter { it.email != state.account }?.take(contactsLimit) ?: emptyList()
    }

    private fun resolveTitle(titleDynamicStringKey: String?): String {
        // A blank key skips the lookup. A blank or missing dynamic string falls back to the
        // bundled resource title.
        val title = if (titleDynamicStringKey.isNullOrBlank()) null else stringResolver.getDynamicString(titleDynamicStringKey)
        return if (title.isNullOrBlank()) {
            stringResolver.getString(R.string.mail_to_myself_from_shortcut)
        } else {
            title
        }
    }

    /**
     * With highlightedPosition 2 and three kept actions, index 1 is used, so the second sorted
     * action is named. Zero, or a value beyond the list size, reports NOT_HIGHLIGHTED.
     */
    private fun getHighlightedActionName(): String =
            if (highlightedPosition > 0 && (highlightedPosition - 1) < actionsWithPosition.size) {
                actionsWithPosition[highlightedPosition - 1].action.name
            } else {
                "NOT_HIGHLIGHTED"
            }

    /**
     * Names in sorted order, for example "CREATE_EVENT,CREATE_EMAIL,CREATE_TASK".
     */
    private fun getActionsDescription(): String = actionsWithPosition.joinToString(",") { it.action.name }

    /**
     * An exhaustive when with no else, so adding a constant to the configuration enum stops
     * compilation until a branch is added here.
     */
    private fun convertStyle(style: Configuration.NewActionsConfig.EmailToMyselfStyle.Style): EmailToMyselfStyle.Style {
        return when (style) {
            Configuration.NewActionsConfig.EmailToMyselfStyle.Style.DEFAULT -> EmailToMyselfStyle.Style.DEFAULT
            Configuration.NewActionsConfig.EmailToMyselfStyle.Style.ACCENT -> EmailToMyselfStyle.Style.ACCENT
        }
    }

    private fun convertTypeface(style: Configuration.NewActionsConfig.EmailToMyselfStyle.Typeface): EmailToMyselfStyle.Typeface {
        return when (style) {
            Configuration.NewActionsConfig.EmailToMyselfStyle.Typeface.DEFAULT -> EmailToMyselfStyle.Typeface.DEFAULT
            Configuration.NewActionsConfig.EmailToMyselfStyle.Typeface.BOLD -> EmailToMyselfStyle.Typeface.BOLD
        }
    }

    override fun openCreateCall() {
        view.openCalls()
        analytics.logActionClicked(Actions.CREATE_CALL)
    }

    override fun onContactClicked(contact: ContactModel, position: Int) {
        // The list position of the clicked contact goes only to analytics.
        view.openWriteEmail(contact.email, WayToOpenNewEmail.NEW_ACTION_DIALOG_CONTACT_CLICKED)
        analytics.logContactClicked(position)
    }

    override fun openCreateEvent() {
        // Nothing is logged here; the CREATE_EVENT click is logged in loadActionsData.
        if (networkManager.isNetworkAvailable()) {
            view.onActionsReady()
        } else {
            view.showCalendarLoadError()
        }
    }

    override val selectedPosition: Int
        get() = highlightedPosition

    override fun onDrawerDismissed() {
        // The current account token is passed as the recipient, which addresses the new mail to
        // the user themself.
        view.openWriteEmail(dataManager.currentToken, WayToOpenNewEmail.NEW_ACTION_DIALOG_EMAIL_TO_MYSELF)
        analytics.logEmailToMyselfClicked()
    }

    override fun openCreateTask() {
        view.openTodoNavigator()
        analytics.logActionClicked(Actions.CREATE_TASK)
    }

    override fun openCreateEmail() {
        view.openWriteEmail(null, WayToOpenNewEmail.NEW_ACTION_DIALOG_WRITE_EMAIL)
        analytics.logActionClicked(Actions.CREATE_EMAIL)
    }

    override fun onCancel() {
        view.openAddressBook()
        analytics.logAllContactsClicked()
    }

    override fun openWriteToMyself() {
        // Delegates to onDrawerDismissed, so this logs both the email-to-myself event and a
        // TO_MYSELF action click.
        onDrawerDismissed()
        analytics.logActionClicked(Actions.TO_MYSELF)
    }

    override fun openDictateEmail() {
        view.openWriteMessage()
        analytics.logActionClicked(Actions.DICTATE_EMAIL)
    }

    override fun loadActionsData(context: Context) {
        val eventData = CreateEventData(CreateEventFrom.NEW_EMAIL_POPUP.createContent)
        // With no calendar feature no event is created, yet the click is still logged.
        calendarFeature?.createEvent(eventData)
        analytics.logActionClicked(Actions.CREATE_EVENT)
    }

    override fun onClose() {
        view.close()
    }

    override fun onShow() {
        // Contacts are requested only while the interactor has no state, so later shows reuse the
        // cached list. New results reach the view through the observer set up in init.
        if (mostPriorityContactsInteractor.getState().value == null) {
            mostPriorityContactsInteractor.requestContacts(contactsLimit + 1)
        }
        // Same rule as in the observer: the email-to-myself style is passed only when TO_MYSELF is
        // not among the kept actions.
        if (actionsWithPosition.any { it.action == Actions.TO_MYSELF }) {
            view.showNewActions(getMostPriorityContacts(), actionsWithPosition)
        } else {
            view.showNewActions(getMostPriorityContacts(), actionsWithPosition, createEmailToMyselfStyle())
        }

        analytics.logDialogShown()
        // One shown event per kept action, in sorted order, after the dialog-shown event.
        actionsWithPosition.forEach {
            analytics.logActionShown(it.action)
        }
    }
}
