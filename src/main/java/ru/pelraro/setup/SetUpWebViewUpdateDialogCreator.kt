/*
 * Provides the WebViewUpdateDialogCreator service through SetUpServiceLazy, building a
 * WebViewUpdateDialogCreatorImpl that takes its error analytics from MailAppDependencies and its
 * links from WebViewLinkProviderImpl.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.webview.WebViewErrorAnalyticsImpl
import ru.pelraro.ui.webview.WebViewLinkProviderImpl
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import ru.pelraro.webcomponent.utils.WebViewUpdateDialogCreatorImpl

class SetUpWebViewUpdateDialogCreator :
    SetUpServiceLazy<WebViewUpdateDialogCreator>(WebViewUpdateDialogCreator::class.java) {
    override fun createService(application: MailApplication): WebViewUpdateDialogCreator =
        WebViewUpdateDialogCreatorImpl(
            WebViewErrorAnalyticsImpl(MailAppDependencies.analytics(application)),
            WebViewLinkProviderImpl(application)
        )
}
