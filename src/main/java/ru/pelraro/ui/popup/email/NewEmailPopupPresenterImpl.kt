/*
 * Builds the new letter popup from two sources: a set of actions fixed at construction from the
 * configuration and feature support, and a contacts list kept current by observing the contacts
 * interactor. The observer redraws only while the popup shows. Otherwise it just stores the list,
 * which start then draws. onViewAttached asks the interactor to load. Each click handler logs its
 * event, dismisses the popup with false (onCancel passes true), then opens its target.
 */
package ru.pelraro.ui.popup.email

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.api.CreateEventData
import ru.pelraro.calendar.api.tools.CalendarFeature
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.ui.calendar.CreateEventFrom
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.PopupContract

/**
 * The new letter popup: the contacts the account writes to most (the account's own address left
 * out, at most the configured count) and the actions the configuration and the features allow.
 * Every choice closes the popup and opens its screen.
 */
class NewEmailPopupPresenterImpl(
    private val view: NewEmailPopupPresenter.View,
    interactorFactory: InteractorFactory,
    private val analytics: MailAppAnalytics,
    configuration: Configuration,
    featureSupportProvider: FeatureSupportProvider,
    private val calendarFeature: CalendarFeature?
) : NewEmailPopupPresenter {

    private val config = configuration.newEmailPopupConfig
    private val contactsInteractor = interactorFactory.createMostPriorityContactsInteractor()
    /**
     * Worked out once here, so a later configuration or feature change reaches the popup only
     * through a new presenter. Create event needs the config flag, a non-null calendarFeature and
     * calendar support together: with the flag on but calendarFeature null, it is left out.
     */
    private val actions: Set<NewEmailPopup.Actions> = mutableSetOf<NewEmailPopup.Actions>().apply {
        if (config.isEmailToMyselfEnabled) add(NewEmailPopup.Actions.EMAIL_TO_MYSELF)
        if (featureSupportProvider.isFeatureSupported(MailFeature.calls)) add(NewEmailPopup.Actions.CREATE_CALL)
        if (config.isCreateNewEventEnabled && calendarFeature != null && featureSupportProvider.isCalendarSupported) {
            add(NewEmailPopup.Actions.CREATE_NEW_EVENT)
        }
        if (config.isCreateNewTaskEnabled && featureSupportProvider.isTodoSupported) add(NewEmailPopup.Actions.CREATE_NEW_TASK)
    }
    /**
     * Starts empty, so a start before any state arrives shows the actions with no contacts.
     */
    private var contacts: List<ContactModel> = emptyList()

    init {
        // A null list counts as empty, and the own address is dropped before take. So with
        // contactsCount 3 and [own, a, b, c, d], the list becomes [a, b, c]: the own address never
        // uses a slot.
        contactsInteractor.getState().observe { state ->
            val newContacts = state.contacts.orEmpty().filter { it.email != state.account }.take(config.contactsCount)
            // Equal lists (data class equality on address and name) are ignored, so a repeated
            // identical state neither logs an update nor redraws.
            if (newContacts != contacts) {
                contacts = newContacts
                if (view.isPopupShowing()) {
                    analytics.newEmailPopupContactsUpdated()
                    view.updateContacts(contacts, actions)
                }
            }
        }
    }

    /**
     * A popup restored as shown comes back without its opening animation.
     */
    override fun start(isShown: Boolean) {
        view.onPresenterReady()
        // The last argument is true only for a fresh start, not for a popup restored as shown.
        view.showContacts(contacts, actions, !isShown)
        // Logs the count actually shown and whether the to-myself action is on offer.
        analytics.newEmailPopupView(contacts.size, NewEmailPopup.Actions.EMAIL_TO_MYSELF in actions)
    }

    override fun onViewAttached() {
        // The same count is used for the request and for trimming, and the result comes back
        // through the observer set up in init.
        contactsInteractor.requestContacts(config.contactsCount)
    }

    override fun stop() {
    }

    override fun onCancel(cancelWay: PopupContract.CancelWay) {
        analytics.newEmailPopupCancelled(cancelWay.name)
        view.dismissWithAnimation(true)
    }

    override fun onContactClick(contact: ContactModel, position: Int) {
        analytics.newEmailPopupContactClicked(position)
        view.dismissWithAnimation(false)
        view.openWriteScreen(contact.email, WayToOpenNewEmail.NEW_ACTION_DIALOG_CONTACT_CLICKED)
    }

    override fun onCreateNewEventClick() {
        analytics.newEmailPopupCreateEvent()
        view.dismissWithAnimation(false)
        // With no calendar feature nothing opens, though the popup is already dismissed. The
        // action is offered only when the feature is present.
        calendarFeature?.createEvent(CreateEventData(CreateEventFrom.NEW_EMAIL_POPUP.createContent))
    }

    override fun onCreateCallClick() {
        analytics.newEmailPopupCreateCall()
        view.dismissWithAnimation(false)
        view.openCallsScreen()
    }

    override fun onCreateTaskClick() {
        analytics.newEmailPopupCreateTask()
        view.dismissWithAnimation(false)
        view.openTodoScreen()
    }

    /**
     * The letter goes to the account the contacts were loaded for.
     */
    override fun onEmailToMyselfClick() {
        analytics.newEmailPopupEmailToMyselfClicked()
        analytics.newEmailPopupEmailToMyselfFunnelEvent()
        view.dismissWithAnimation(false)
        // The account comes from the interactor's latest state. If none has arrived, the address
        // is null, as in onWriteEmailClick.
        view.openWriteScreen(contactsInteractor.getState().value?.account, WayToOpenNewEmail.NEW_EMAIL_POPUP_EMAIL_TO_MYSELF)
    }

    override fun onWriteEmailClick() {
        analytics.newEmailPopupWriteEmailClicked()
        view.dismissWithAnimation(false)
        view.openWriteScreen(null, WayToOpenNewEmail.NEW_ACTION_DIALOG_WRITE_EMAIL)
    }
}
