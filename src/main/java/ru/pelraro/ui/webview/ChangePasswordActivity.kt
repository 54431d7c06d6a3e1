/*
 * Hosts the password change web flow: it builds a ChangePasswordPresenter with this activity as
 * its view, passes the presenter's result code straight to setResult, and reports a back press to
 * analytics as a cancelled change before the normal back handling runs.
 */
package ru.pelraro.ui.webview

import android.content.Context
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@AndroidEntryPoint
@LogConfig(logTag = "ChangePasswordActivity")
class ChangePasswordActivity : Hilt_ChangePasswordActivity(),
    ChangePassAuthorizedWebViewPresenter.View {

    private val log = Log.getLog(ChangePasswordActivity::class.java)

    override fun createPresenter(
        context: Context,
        webViewInteractor: WebViewInteractor,
        login: String?
    ): AuthorizedWebViewPresenter {
        val universalLinkManager: UniversalLinkManager = universalLinkManager
        return ChangePasswordPresenter(
            context, webViewInteractor, this, login,
            urlExtra,
            universalLinkManager
        )
    }

    override fun setResultCode(resultCode: Int) {
        setResult(resultCode)
    }

    override fun onBackPressed() {
        log.d("Change password cancel")
        // Reported before super.onBackPressed, which may finish the activity.
        MailAppDependencies.analytics(this).onChangePasswordCancel()
        super.onBackPressed()
    }
}
