package ru.pelraro.webcomponent.session.provider

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

/**
 * Cookie provider for pages that need no account session: the session check passes at once, and
 * refreshing only applies whatever cookies the subclass decides on.
 */
abstract class WithoutSessionCookieProvider {

    fun checkSession(onSuccess: () -> Unit, onFail: () -> Unit) {
        onSuccess()
    }

    fun refreshData(account: HostAccountInfo, url: String?) {
        applyCookies(account, url)
    }

    abstract fun applyCookies(account: HostAccountInfo, url: String?)
}
