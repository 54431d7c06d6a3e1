/*
 * Tests UniversalAuthPresenter's steps with recording proxies in place of its view, its login-flow
 * starter and analytics, under Robolectric. The presenter is attached to a view proxy whose calls
 * are recorded as strings. Then logins and a back press are fed in, and the recorded calls are
 * compared in order.
 */
package ru.pelraro.ui.auth.universal

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.BackendTestHost
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.utils.Locator

@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestHost.LocatorApp::class)
class UniversalAuthPresenterTest {

    private inline fun <reified T> recorder(calls: MutableList<String>): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "()")
            null
        } as T

    @Test
    fun anEmailToBindMustBeOfAnotherServiceToGoOnToThePasswordAndBackReturnsToTheLogin() {
        val context = RuntimeEnvironment.getApplication()
        // Analytics goes into the Locator before the presenter is built, so the presenter finds
        // the recorder there.
        Locator.from(context).register(MailAppAnalytics::class.java, recorder<MailAppAnalytics>(mutableListOf()))
        val shown = mutableListOf<String>()
        val presenter = UniversalAuthPresenter(
            context, TwoStepAuthPresenter.View.Theme.UNIVERSAL_WINDOW,
            recorder<TwoStepAuthPresenter.LoginFlowInitiator>(mutableListOf()), true
        )
        presenter.onAttach(recorder<TwoStepAuthPresenter.View>(shown))

        // A login of the app's own domain gets the domain error on the login step, not the next
        // step.
        presenter.onLoginEntered("ivan@pelraro.ru")
        presenter.onLoginEntered("ivan@gmail.com")
        presenter.onBackPressed()

        // The calls in order: the error, the password step for the accepted email, and the login
        // step again after back.
        assertEquals(
            listOf(
                "showDomainError(LOGIN)",
                "showStep(ivan@gmail.com, PASSWORD_WITH_SMS)",
                "showStep(ivan@gmail.com, LOGIN)"
            ),
            shown
        )
    }
}
