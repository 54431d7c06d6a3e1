package ru.pelraro.search.portalwidget

/**
 * What the home screen widget asks of the mail app: the accounts to show and the actions its
 * buttons start.
 */
interface PortalWidgetMailCallback {

    fun getAccounts(): List<PortalWidgetMailAccountData>

    fun openMessagesFolder(accountLogin: String)

    fun reportError(log: String)

    fun onMailToMyselfClicked()

    fun onNewEmailClicked()

    fun onSignInClicked()
}
