/*
 * Opens the authorized web view activity on a given URL as one navigation step, passing the URL
 * and the current token as extras and then running the callback.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.content.Context

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.webview.AuthorizedWebViewActivity

class StartAuthorizedWevViewActivityNavigator(
    private val context: Context,
    private val url: String,
    private val action: () -> Unit
) : Navigation {

    override fun navigate() {
        createIntent(context, AuthorizedWebViewActivity::class.java).apply {
            putExtra("extra_url", url)
            putExtra(
                "account_login",
                CommonDataManager.getInstance(context).currentToken!!
            )
            context.startActivity(this)
        }
        action()
    }
}
