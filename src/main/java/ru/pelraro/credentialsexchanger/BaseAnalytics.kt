/*
 * Gives every Analytics method an empty body, so a subclass of this open class overrides only the
 * events it wants to record and the rest do nothing.
 */
package ru.pelraro.credentialsexchanger

open class BaseAnalytics : Analytics {

    override fun openedChoiceFragment() { }

    override fun clickedSignupOnChoiceFragment() { }
    override fun clickedLoginAccountOnChoiceFragment() { }

    override fun clickedLoginOtherAccountOnChoiceFragment() { }

    override fun getVkAuthSuccess() { }

    override fun getVkAuthFail() { }

    override fun startedVkAuth() { }

    override fun openedBindFragment(bindType: String) { }

    override fun clickedLoginOnBindFragment(bindType: String) { }

    override fun clickedSignupOnBindFragment(bindType: String) { }

    override fun clickedBackOnBindFragment(bindType: String) { }

    override fun getMailAuthSuccess() { }

    override fun getMailAuthFail() { }
    override fun startEmailAuthBySocial(bindType: String) { }

    override fun bindNewAccountSuccess() { }

    override fun bindNewAccountFail() { }

    override fun bindCurrentAccountSuccess() { }

    override fun bindCurrentAccountFail() { }

    override fun clickedSettingsAccountOnChoiceFragment() { } // кликнули на шестеренку аккаунта

    override fun clickedUnblockAccountOnChoiceFragment() { }

    override fun esiaAuthSuccess() { }

    /**
     * esiaAuthCanceled is not declared in Analytics, so callers reach it only through a
     * BaseAnalytics reference; the suppression silences the linter about its empty body.
     */
    @Suppress("EmptyFunctionBlock")
    open fun esiaAuthCanceled() { }

    override fun esiaAuthFail(error: String) { }
}
