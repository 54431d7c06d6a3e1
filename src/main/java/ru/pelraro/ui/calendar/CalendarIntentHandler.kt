/*
 * Turns an intent aimed at the calendar insert-event activity into a new calendar event. Feature
 * availability, the feature flag and the remote config switch are read once at construction, so
 * this instance does not see later changes. handleIntent acts only when there is no saved state,
 * both switches are on, the component class matches, and the calendar feature exists.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.api.tools.CalendarFeature
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "CalendarIntentHandler")
class CalendarIntentHandler(context: Context,
                            dataManager: CommonDataManager,
                            private val analytics: MailAppAnalytics) {

    companion object {
        private val log = Log.getLog(CalendarIntentHandler::class.java)
    }

    /**
     * A null feature is kept as null. handleIntent then skips event creation silently, without
     * analytics.
     */
    private val calendarFeature: CalendarFeature? = Portal.featureProvider.getFeature(CalendarFeature::class.java)
    private val featureEnabled: Boolean = dataManager.isFeatureEnabled(MailFeature.calendar, context)
    private val configEnabled: Boolean = ConfigurationRepository.from(context).getConfiguration()
        .getCalendarConfig().isCreateEventFromThirdPartyAppEnabled()

    fun handleIntent(intent: Intent, savedInstanceState: Bundle? = null) {
        // Any non-null bundle ends the call before the switches are checked, so the state of a
        // recreated screen skips event creation.
        if (savedInstanceState != null) {
            log.i("On handle new intent with savedInstanceState = $savedInstanceState")
            //Just ignoring this intent.
            return
        }
        // Both the account feature flag and the remote config switch must be on. Either one off
        // only logs a message.
        if (featureEnabled && configEnabled) {
            log.i("On create event from third party application with calendarFeature = $calendarFeature")
            val component = intent.component

            if (component != null) {
                val className = component.className
                // The class name must match exactly. Other components, and implicit intents whose
                // component is null, do nothing.
                if (className == "ru.pelraro.ui.portal.CalendarInsertEventActivity") {
                    calendarFeature?.run {
                        val createFrom = CreateEventFrom.THIRD_PARTY_APP
                        // Builds the event data from the intent and tags it with the third-party
                        // source string. Analytics is recorded before the feature is asked to
                        // create the event.
                        val createEventData = CalendarEventDataCreator().create(intent, createFrom.createContent)
                        analytics.onCalendarCreateNewEvent(createFrom.name)
                        this.createEvent(createEventData)
                    }
                }
            }
        } else {
            log.i("Create calendar new event from third party application feature is not supported")
        }
    }
}
