/*
 * Opens a URL from the mails list: the navigator resolves it on the given scheduler, and the
 * resulting pending action is then run against the activity. A configuration flag reports whether
 * the feature is enabled.
 */
package ru.pelraro.logic.gotoaction

import android.app.Activity
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Scheduler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GoToActionInMailsListHandlerImpl")
class GoToActionInMailsListHandlerImpl(private val configurationRepository: ConfigurationRepository, private val navigator: Navigator) : GoToActionInMailsListHandler {

    override fun openUrl(url: String, activity: Activity, scheduler: Scheduler) {
        LOG.d("Try open Url $url")
        // Resolution is asynchronous, so the callback holds on to the activity and uses it only
        // after the navigator's result arrives on the passed scheduler.
        navigator.resolve(url).observe(scheduler, object : SuccessObserver<NavigatorPendingAction>() {
            override fun onDone(navigatorPendingAction: NavigatorPendingAction?) {
                LOG.i("Open Url $url")
                // A null action is skipped, and only the info log above is written.
                navigatorPendingAction?.execute(ActivityContextExecutor(activity))
            }

            override fun onError(e: Exception?) {
                LOG.e("Open Url failed!", e)
            }
        })
    }

    override fun isEnabled(): Boolean {
        return configurationRepository.configuration.isGoToActionButtonInMailsListEnabled
    }

    companion object {
        private val LOG = Log.getLog(GoToActionInMailsListHandlerImpl::class.java)
    }

}
