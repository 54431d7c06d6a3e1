package ru.pelraro.logic.gotoaction

import android.app.Activity
import ru.pelraro.mailbox.cmd.Scheduler

/**
 * Opens the "go to" action links shown in the mail list, when the configuration enables them.
 */
interface GoToActionInMailsListHandler {
    fun openUrl(url: String, activity: Activity, scheduler: Scheduler)

    fun isEnabled(): Boolean
}
