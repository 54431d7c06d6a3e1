/*
 * Opens the change password activity on a given URL from an activity as one navigation step.
 * navigate logs the start, fills the intent, launches it and then runs the callback.
 * withRequestCode must be called before navigate for the launch to return a result.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.webview.ChangePasswordActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "StartChangePassAuthorizedActivityNavigator")
class StartChangePassAuthorizedActivityNavigator(
    private val activity: Activity,
    private val url: String,
    private val action: () -> Unit
) : Navigation {

    private val log = Log.getLog(StartChangePassAuthorizedActivityNavigator::class.java)
    private var requestCode: RequestCode? = null

    override fun navigate() {
        log.d("Start open change password activity")
        createIntent(activity, ChangePasswordActivity::class.java).apply {
            putExtra("extra_url", url)
            putExtra(
                "account_login",
                CommonDataManager.getInstance(activity).currentToken
            )
        }.let { intent ->  requestCode?.let { r -> activity.startActivityForResult(intent, r.id()) } ?: activity.startActivity(intent) }
        action()
    }

    /**
     * Returns this navigator so the call can be chained before navigate.
     */
    fun withRequestCode(rc: RequestCode) = apply {
        requestCode = rc
    }

}
