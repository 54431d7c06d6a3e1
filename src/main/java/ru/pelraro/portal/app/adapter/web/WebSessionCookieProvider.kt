package ru.pelraro.portal.app.adapter.web

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

/**
 * Makes an account's web session (its cookies) ready for the pages an app opens.
 */
public interface WebSessionCookieProvider {

    /**
     * Checks the session of the account and url last given to refreshData.
     */
    public fun checkSession(onSuccess: () -> Unit, onFail: () -> Unit)

    public fun refreshData(account: HostAccountInfo, url: String?)
}
