/*
 * Session cookie provider for web screens that need no session: applyCookies sets no cookies for
 * any account or URL.
 */
package ru.pelraro.portal.app.adapter.web

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.webcomponent.session.provider.WithoutSessionCookieProvider

class WithoutWebSessionCookieProvider : WebSessionCookieProvider, WithoutSessionCookieProvider() {
    override fun applyCookies(account: HostAccountInfo, url: String?) {
        // do not need to apply cookie
    }
}
