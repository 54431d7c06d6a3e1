package ru.pelraro.logic.content

import android.content.Context
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions

/**
 * Records in the app's assertion log that a screen logged an account out after its sign-in was
 * refused, with the screen it happened on.
 */
class AsserterLogoutObserver(private val context: Context) : AuthAccessProcessor.LogoutObserver {

    override fun onLogout(login: String, destroyedContext: Context) {
        Assertions.createFor(context, "AuthAccessLogout").trackEvent(
            "logout",
            Descriptions.combine(
                Descriptions.text("screen: " + destroyedContext.javaClass.simpleName),
                Descriptions.fromContext(context)
            )
        )
    }
}
