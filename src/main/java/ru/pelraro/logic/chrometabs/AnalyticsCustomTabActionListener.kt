package ru.pelraro.logic.chrometabs

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.webcomponent.chrometabs.CustomTabActionListener

/**
 * Counts the actions taken from a custom tab's menu (copy link, open in another app, share) as
 * the browser screen's actions.
 */
class AnalyticsCustomTabActionListener(private val context: Context) : CustomTabActionListener {

    override fun onLinkCopied() {
        MailAppDependencies.analytics(context).browserScreenActionCopyLink()
    }

    override fun onOpenWith() {
        MailAppDependencies.analytics(context).browserScreenActionOpenIn()
    }

    override fun onLinkShared() {
        MailAppDependencies.analytics(context).browserScreenActionShare()
    }
}
