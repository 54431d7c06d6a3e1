/*
 * Starts creating a calendar event from an opened mail message. createEvent gets the calendar
 * feature first. When the network is available, it records analytics, builds a guest set from the
 * message addresses, and hands the subject and guests to the feature. Offline, it records a
 * failure and shows a short snackbar instead.
 */
package ru.pelraro.ui.calendar

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.api.CreateEventData
import ru.pelraro.calendar.api.tools.CalendarFeature
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarWrapper
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.rfc822.Rfc822Token
import ru.pelraro.utils.rfc822.Rfc822Tokenizer

@LogConfig(logLevel = Level.D, logTag = "CalendarCreateEventDelegate")
class CalendarCreateEventDelegate(
    private val fragment: MailViewFragment,
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics,
    private val networkManager: NetworkManager
) {
    companion object {
        private val log = Log.getLog(CalendarCreateEventDelegate::class.java)
    }

    /**
     * These extensions let a null header behave as having no category, an empty subject, and not
     * being a newsletter.
     */
    private val HeaderInfo?.mailCategory
        get() = this?.mailCategory

    private val HeaderInfo?.subjectOrEmpty
        get() = this?.subject.orEmpty()

    private val HeaderInfo?.isNewsletter
        get() = this?.isNewsletter == true

    private fun showLoadFailedSnackbar() {
        SnackbarParams()
            .setMessage(fragment.getString(R.string.calendar_page_load_failed))
            .setDuration(1500)
            .run {
                showSnackbar(this)
            }
    }

    private fun showSnackbar(params: SnackbarParams) {
        with(fragment) {
            val activity = activity
            // The snackbar goes to the activity's queue when the activity implements
            // SnackbarUpdater. Otherwise, including when the fragment has no activity, it is
            // attached to the fragment.
            if (activity is SnackbarUpdater) {
                activity.addSnackbar(params)
            } else {
                SnackbarWrapper.forFragment(this).showSnackbar(params)
            }
        }
    }

    fun createEvent(
        mailHeader: HeaderInfo?,
        messageContent: MailMessageContent?
    ) {
        val calendarFeature = Portal.featureProvider.getFeature(CalendarFeature::class.java)
        // Without the feature the call ends here, with no analytics and no snackbar.
        if (calendarFeature == null) {
            log.e("Calendar feature must not be null")
            return
        }

        if (networkManager.isNetworkAvailable()) {
            analytics.onCalendarCreateNewEvent(CreateEventFrom.MESSAGE.name)

            var guests: MutableSet<String> = mutableSetOf()
            val mailCategory = mailHeader.mailCategory
            val isNewsletter = mailHeader.isNewsletter
            val isIgnoredCategory = mailCategory == MailItemTransactionCategory.NO_CATEGORIES
            // Guests are gathered only for non-newsletter mail that has content and whose category
            // is either null or NO_CATEGORIES. For example, a newsletter yields an empty guest
            // set, so the event carries only the subject.
            if (!isNewsletter && messageContent != null && (mailCategory == null || isIgnoredCategory)) {
                val to = Rfc822Tokenizer.tokenize(messageContent.to)
                val cc = Rfc822Tokenizer.tokenize(messageContent.cc)
                val from = Rfc822Tokenizer.tokenize(messageContent.from)
                // Tokens with a null address are dropped, and the hash set removes an address that
                // appears in more than one of To, Cc and From.
                guests = (to + cc + from).mapNotNull(Rfc822Token::getAddress).toHashSet()
            }
            // The current account value is removed from the same set, which apply mutates in
            // place. Nothing changes if that value is absent.
            val currentEmail = dataManager.currentToken
            guests = guests.apply {
                remove(currentEmail)
            }
            val createEventData = CreateEventData(
                CreateEventFrom.MESSAGE.createContent,
                mailHeader.subjectOrEmpty,
                guests
            )
            calendarFeature.createEvent(createEventData)
        } else {
            analytics.onCalendarFailedCreateNewEvent(CreateEventFrom.MESSAGE.name)
            showLoadFailedSnackbar()
        }
    }
}
