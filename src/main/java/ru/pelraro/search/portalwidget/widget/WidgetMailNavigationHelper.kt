package ru.pelraro.search.portalwidget.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.search.portalwidget.PortalWidget

/**
 * The portal widget's mail buttons: the pending broadcasts they send (to
 * PortalWidgetActionsReceiver), and what each does when it arrives, through the mail app's
 * callback: an account opens its letters, the others start a new letter, a letter to oneself or
 * the sign-in. Every tap also updates the widgets.
 */
class WidgetMailNavigationHelper(
    private val context: Context,
    private val widgetManager: PortalWidgetManager
) {

    fun createAccountIntent(accountLogin: String, position: Int): PendingIntent? =
        create(
            ACTION_OPEN_ACCOUNT, ACCOUNT_REQUEST_CODE_BASE + position,
            Intent().putExtra(EXTRA_ACCOUNT_LOGIN, accountLogin)
        )

    fun createNewEmailIntent(): PendingIntent? = create(ACTION_NEW_EMAIL, NEW_EMAIL_REQUEST_CODE, Intent())

    fun createMailToMyselfIntent(): PendingIntent? = create(ACTION_MAIL_TO_MYSELF, MAIL_TO_MYSELF_REQUEST_CODE, Intent())

    fun createSignInIntent(): PendingIntent? = create(ACTION_SIGN_IN, SIGN_IN_REQUEST_CODE, Intent())

    /** Runs the mail action the intent names; false for an intent that is not one of them. */
    fun handleIntent(intent: Intent): Boolean {
        val client = PortalWidget.getClient()
        when (intent.action) {
            ACTION_OPEN_ACCOUNT -> intent.getStringExtra(EXTRA_ACCOUNT_LOGIN)?.let { client?.openMessagesFolder(it) }
            ACTION_NEW_EMAIL -> client?.onNewEmailClicked()
            ACTION_MAIL_TO_MYSELF -> client?.onMailToMyselfClicked()
            ACTION_SIGN_IN -> client?.onSignInClicked()
            else -> return false
        }
        if (widgetManager.getWidgetIds().isNotEmpty()) {
            PortalWidget.update(context)
        }
        return true
    }

    private fun create(action: String, requestCode: Int, intent: Intent): PendingIntent? =
        PendingIntentCreator.getBroadcastPendingIntent(
            context,
            requestCode,
            intent.setClass(context, PortalWidgetActionsReceiver::class.java).setAction(action),
            PendingIntentUtils.getFlags(false)
        )

    private companion object {
        private const val ACTION_OPEN_ACCOUNT = "ru.pelraro.portal.ACTION_WIDGET_OPEN_ACCOUNT"
        private const val ACTION_NEW_EMAIL = "ru.pelraro.portal.ACTION_WIDGET_NEW_EMAIL"
        private const val ACTION_MAIL_TO_MYSELF = "ru.pelraro.portal.ACTION_WIDGET_MAIL_TO_MYSELF"
        private const val ACTION_SIGN_IN = "ru.pelraro.portal.ACTION_WIDGET_SIGN_IN"
        private const val EXTRA_ACCOUNT_LOGIN = "ru.pelraro.portal.extra_account_login"

        private const val NEW_EMAIL_REQUEST_CODE = 190
        private const val MAIL_TO_MYSELF_REQUEST_CODE = 191
        private const val SIGN_IN_REQUEST_CODE = 192
        private const val ACCOUNT_REQUEST_CODE_BASE = 200
    }
}
