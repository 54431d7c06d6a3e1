/*
 * Keeps the calendar insert-event activity's enabled state in step with the account feature and
 * the loaded configuration. setUp stores the application context and adds a listener to
 * InitConfigurationRepoManager. handleLoadedConfig then runs applyCalendarState, which turns the
 * component on or off through the package manager.
 */
package ru.pelraro.setup

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.PackageManagerUtil

/**
 * Enables the calendar insert event activity only when both the calendar feature
 * and its configuration are enabled, otherwise disables it.
 */
@LogConfig(logTag = "SetUpCalendarInsertEventAction")
class SetUpCalendarInsertEventAction : SetUp {

    /**
     * Stays null until setUp runs. applyCalendarState changes the component only when it is set.
     */
    private var context: Context? = null

    /**
     * Created together with this instance and given a reference to it, so a config callback can
     * reach applyCalendarState.
     */
    private val configListener = CalendarInsertEventConfigListener(this)

    override fun setUp(app: MailApplication) {
        val applicationContext = app.applicationContext
        context = applicationContext
        val initRepoManager = Locator.from(applicationContext).locate(InitConfigurationRepoManager::class.java)
        initRepoManager.addListener(configListener)
    }

    private fun applyCalendarState() {
        val isCalendarEnabledOnAccount = CommonDataManager.from(context).isFeatureEnabled(MailFeature.calendar, context)
        val isTodoActionEnabled = ConfigurationRepository.from(context).configuration.calendarTodoConfig.isEnabled
        context?.apply {
            if (isCalendarEnabledOnAccount && isTodoActionEnabled) {
                enableInsertEvent(this)
            } else {
                disableInsertEvent(this)
            }
        }
    }

    private fun disableInsertEvent(context: Context) {
        log.d("On disable calendar insert event action")
        setComponentState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
    }

    private fun enableInsertEvent(context: Context) {
        log.d("On enable calendar insert event action")
        setComponentState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
    }

    private fun setComponentState(context: Context, newState: Int) {
        // The class name is given as a string, so it must match the activity declared in the
        // manifest, or the call targets a component that does not exist.
        val componentName = ComponentName(context, "ru.pelraro.ui.portal.CalendarInsertEventActivity")
        // DONT_KILL_APP asks the package manager to change the state without stopping the running
        // app process.
        PackageManagerUtil.from(context)
                .setComponentEnabledSetting(componentName, newState, PackageManager.DONT_KILL_APP)
                .withDefault(null)
                .result
    }

    companion object {
        /**
         * JvmStatic lets Java callers use this without going through Companion. It is the only
         * outside path into applyCalendarState.
         */
        @JvmStatic
        fun handleLoadedConfig(action: SetUpCalendarInsertEventAction) {
            action.applyCalendarState()
        }

        private val log = Log.getLog(SetUpCalendarInsertEventAction::class.java)
    }
}
