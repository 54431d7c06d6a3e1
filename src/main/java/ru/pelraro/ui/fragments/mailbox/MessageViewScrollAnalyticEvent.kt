package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

/**
 * The letter was scrolled far enough to count as read through.
 */
class MessageViewScrollAnalyticEvent : AnalyticEvent {

    override fun sendAnalytics(context: Context?) {
        MailAppDependencies.analytics(context).messageViewScrollEvent()
    }
}
