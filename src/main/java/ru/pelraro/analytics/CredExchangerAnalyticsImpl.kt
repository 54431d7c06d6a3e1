/*
 * Turns credentials-exchanger screen and auth callbacks into MailAppAnalytics events. The
 * analytics object is looked up once from the Context at construction. Each override then makes
 * one call on it, passing either a fixed action or result constant, or the bind type or error
 * string unchanged. Each pair of Success and Fail methods shares one request event, and the two
 * differ only in the ok or fail result.
 */
package ru.pelraro.analytics

import android.content.Context
import ru.pelraro.credentialsexchanger.BaseAnalytics

class CredExchangerAnalyticsImpl(context: Context) : BaseAnalytics() {

    /**
     * Action and result strings that are sent as event values. Several actions are shared between
     * the bind screen and the choice screen.
     */
    companion object {
        private const val ACTION_CLICK_BACK = "click_back"
        private const val ACTION_LOGIN = "login"
        private const val ACTION_SETTINGS = "settings"
        private const val ACTION_UNBLOCK = "unblock"
        private const val ACTION_BIND_NEW = "bind_new"
        private const val ACTION_BIND_OTHER = "bind_other"
        private const val RESULT_OK = "ok"
        private const val RESULT_FAIL = "fail"
    }

    /**
     * Resolved in the constructor, so the Context is used only here and is not kept by this
     * object.
     */
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    /**
     * Success and failure map to the one bindCurrentAccountRequest event and are told apart only
     * by RESULT_OK or RESULT_FAIL.
     */
    override fun bindCurrentAccountFail() = analytics.bindCurrentAccountRequest(RESULT_FAIL)
    override fun bindCurrentAccountSuccess() = analytics.bindCurrentAccountRequest(RESULT_OK)

    override fun bindNewAccountFail() = analytics.bindNewAccountRequest(RESULT_FAIL)
    override fun bindNewAccountSuccess() = analytics.bindNewAccountRequest(RESULT_OK)

    override fun clickedBackOnBindFragment(bindType: String) {
        analytics.onBindEmailAction(ACTION_CLICK_BACK, bindType)
    }

    override fun clickedLoginAccountOnChoiceFragment() {
        analytics.onChoiceAction(ACTION_LOGIN)
    }

    /**
     * Login on the bind screen is logged as ACTION_BIND_OTHER, the same action that
     * clickedLoginOtherAccountOnChoiceFragment uses. ACTION_LOGIN is sent only from the choice
     * screen.
     */
    override fun clickedLoginOnBindFragment(bindType: String) {
        analytics.onBindEmailAction(ACTION_BIND_OTHER, bindType)
    }

    override fun clickedLoginOtherAccountOnChoiceFragment() {
        analytics.onChoiceAction(ACTION_BIND_OTHER)
    }

    override fun clickedSettingsAccountOnChoiceFragment() {
        analytics.onChoiceAction(ACTION_SETTINGS)
    }

    override fun clickedSignupOnBindFragment(bindType: String) {
        analytics.onBindEmailAction(ACTION_BIND_NEW, bindType)
    }

    override fun clickedSignupOnChoiceFragment() {
        analytics.onChoiceAction(ACTION_BIND_NEW)
    }

    override fun clickedUnblockAccountOnChoiceFragment() {
        analytics.onChoiceAction(ACTION_UNBLOCK)
    }

    override fun esiaAuthCanceled() = analytics.onEsiaAuthCanceled()
    /**
     * The error string is passed unchanged, unlike the fixed results used by the request methods.
     */
    override fun esiaAuthFail(error: String) = analytics.onEsiaAuthFailed(error)
    override fun esiaAuthSuccess() = analytics.onEsiaAuthSuccess()

    override fun getMailAuthFail() = analytics.getMailAuthRequest(RESULT_FAIL)
    override fun getMailAuthSuccess() = analytics.getMailAuthRequest(RESULT_OK)

    override fun getVkAuthFail() = analytics.getVkAuthRequest(RESULT_FAIL)
    override fun getVkAuthSuccess() = analytics.getVkAuthRequest(RESULT_OK)

    override fun openedBindFragment(bindType: String) {
        analytics.onBindEmailOpened(bindType)
    }

    override fun openedChoiceFragment() = analytics.onChoiceOpened()
    override fun startEmailAuthBySocial(bindType: String) = analytics.onStartEmailAuthBySocial(bindType)
    override fun startedVkAuth() = analytics.startedVkAuth()
}
