/*
 * Prepares WebView at startup. On SDKs that SdkUtils treats as legacy, it runs the directory crash
 * handler and shows an update dialog if WebView fails to initialize; on every SDK it then installs
 * a WebViewSetUpCallback into ObservableWebView.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.ui.webview.WebViewLinkProviderImpl
import ru.pelraro.uikit.view.ObservableWebView
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.safeutils.EmptyWebViewErrorAnalytics
import ru.pelraro.webcomponent.utils.RecreateOrUnlockWebViewDirCrashHandler
import ru.pelraro.webcomponent.utils.WebViewCrashHandlerImpl
import ru.pelraro.webcomponent.utils.WebViewUpdateDialogCreatorImpl

open class SetUpWebView : SetUp {
    override fun setUp(app: MailApplication) {
        if (SdkUtils.isLegacySdk()) {
            RecreateOrUnlockWebViewDirCrashHandler(app, WebViewCrashHandlerImpl(app)).handleWebViewDirectoryNotSupported(
                onWebViewInitSuccess = {},
                onWebViewInitFail = { showUpdateDialog(app) }
            )
        }
        ObservableWebView.install(WebViewSetUpCallback())
    }

    /**
     * Open so that subclasses can replace the dialog; this default uses
     * EmptyWebViewErrorAnalytics, whereas SetUpWebViewUpdateDialogCreator wires in the app's
     * analytics.
     */
    protected open fun showUpdateDialog(context: Context) {
        WebViewUpdateDialogCreatorImpl(
            EmptyWebViewErrorAnalytics(),
            WebViewLinkProviderImpl(context)
        ).show(context)
    }
}
