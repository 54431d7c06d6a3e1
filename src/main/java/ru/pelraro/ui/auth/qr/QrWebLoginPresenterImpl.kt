/*
 * Runs the QR web-login flow that starts from a deep link. onIntentReceived checks the feature
 * flag, the authenticator flag and the mailbox profiles, then does one of three things: it reads
 * the "t" token and runs QrGetInfoCommand, it shows the no-accounts popup, or it opens the link in
 * the browser. QrInfoObserver turns the info result into the choose-account prompt, and
 * onAccountSelected sends QrAuthWebCommand with the same token, which QrAllowObserver reports as a
 * success. Both commands are observed on the main thread and call back into this presenter's
 * private methods and fields. onDetach replaces the view with a proxy stub, so results that arrive
 * later still have a view to call.
 */
package ru.pelraro.ui.auth.qr

import android.content.Context
import android.content.Intent
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Locale
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.QrAuthWebCommand
import ru.pelraro.data.cmd.server.QrGetInfoCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.PortalManager
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.TornadoResponseProcessor
import ru.pelraro.ui.auth.qr.QrWebLoginPresenter.View.Screen
import ru.pelraro.utils.Locator

class QrWebLoginPresenterImpl(
    private val context: Context,
    private var view: QrWebLoginPresenter.View
) : QrWebLoginPresenter {
    private val configRepository = ConfigurationRepository.from(context)
    private val arbiter = Locator.from(context).locate(RequestArbiter::class.java) as RequestArbiter
    private val dataManager = CommonDataManager.getInstance(context)
    private val portalManager = Locator.from(context).locate(PortalManager::class.java) as PortalManager
    private val analytics = MailAppDependencies.analytics(context)
    /**
     * Set only by handleDeepLink when the link has a "t" parameter. onAccountSelected reads it, so
     * calling that before a token arrives throws UninitializedPropertyAccessException.
     */
    private lateinit var agToken: String
    /**
     * Starts at FIRST and can only move to SECOND. Its lowercase name goes with every
     * choose-account event and with the success event.
     */
    private var step = Step.FIRST

    /**
     * With at least one mailbox profile this picks the portal screen if the portal is enabled,
     * otherwise the slide stack. With no profiles it picks the login screen.
     */
    private fun getScreen(): Screen = if (dataManager.allMailboxProfiles.isNotEmpty()) {
        if (portalManager.isPortalEnabled()) {
            Screen.MailPortal()
        } else {
            Screen.SlideStack()
        }
    } else {
        Screen.Login()
    }

    private fun handleDeepLink(intent: Intent) {
        val action = intent.action
        val data = intent.data
        // A non-VIEW intent, an intent without data, or a link without "t" does nothing here, so
        // the view keeps showing whatever it had.
        if (Intent.ACTION_VIEW == action && data != null) {
            data.getQueryParameter("t")?.let {
                agToken = it
                QrGetInfoCommand(context, QrGetInfoCommand.Params(it)).execute(arbiter)
                    .observe(Schedulers.mainThread(), QrInfoObserver(analytics, this))
            }
        }
    }

    /**
     * Used as onStart by both observers: it hides progress and opens the screen chosen by
     * getScreen.
     */
    private fun showScreen() {
        view.hideProgress()
        view.openScreen(getScreen())
    }

    /**
     * Both observers' onError land here, which hands showError the same screen getScreen picks.
     */
    private fun showPortalScreen() {
        view.showError(getScreen())
    }

    private fun showChooseAccount(login: String, page: String) {
        // Only a non-empty login moves the step to SECOND. For example, an info result with login
        // "" reports "first".
        if (login.isNotEmpty()) {
            step = Step.SECOND
        }
        view.hideProgress()
        analytics.qrWebLoginChooseAccountShown(step.analytics)
        view.showChooseAccount(page, step.analytics)
    }

    // Stub view that ignores all calls while no real view is attached
    private fun createDetachedView(): QrWebLoginPresenter.View = Proxy.newProxyInstance(
        QrWebLoginPresenter.View::class.java.classLoader,
        arrayOf(QrWebLoginPresenter.View::class.java),
        QrWebLoginPresenterProxyHandler.INSTANCE
    ) as QrWebLoginPresenter.View

    override fun onIntentReceived(intent: Intent) {
        // When the feature is off, the raw link goes to the browser and the view is dismissed. The
        // !! throws if the intent has no data.
        if (configRepository.configuration.qrWebLoginConfig.isEnabled) {
            val accounts = dataManager.allMailboxProfiles
            MailboxProfile.filterUnauthorized(context, accounts)
            // Both conditions are required, so an enabled authenticator with an empty profile list
            // still shows the no-accounts popup.
            if (AuthenticatorConfig.getInstance().config.isAuthEnabled && accounts.isNotEmpty()) {
                handleDeepLink(intent)
            } else {
                analytics.qrWebLoginNoAccountsPopupShown()
                view.showNoAccountsPopup()
            }
        } else {
            analytics.qrWebLoginFeatureDisabled()
            view.openInBrowser(intent.data!!.toString())
            view.dismiss()
        }
    }

    override fun attachView(view: QrWebLoginPresenter.View) {
        this.view = view
    }

    override fun onChooseAccountClosed() {
        analytics.qrWebLoginChooseAccountClosed(step.analytics)
    }

    /**
     * The auth command is wrapped in AuthorizedCommandImpl for the chosen login. It carries the
     * token stored by handleDeepLink.
     */
    override fun onAccountSelected(login: String) {
        analytics.qrWebLoginChooseAccountSelected(step.analytics)
        AuthorizedCommandImpl.create(
            context, login, null, QrAuthWebCommand(context, QrAuthWebCommand.Params(agToken, login))
        ).execute(arbiter)
            .observe(Schedulers.mainThread(), QrAllowObserver(analytics, this))
    }

    override fun onDetach() {
        view = createDetachedView()
    }

    /**
     * Observes the info command: a success opens account choice, and a 404 error shows the expired
     * screen.
     */
    private class QrInfoObserver(
        analytics: MailAppAnalytics,
        presenter: QrWebLoginPresenterImpl
    ) : QrBaseObserver<QrWebLoginPresenterImpl, CommandStatus<*>>(presenter, analytics) {

        override fun onSuccess(result: CommandStatus.OK<*>) {
            // The cast assumes an OK result carries a QrGetInfoCommand.Result. Any other payload
            // throws ClassCastException.
            val info = result.data as QrGetInfoCommand.Result
            presenter.showChooseAccount(info.login, info.page)
        }

        /**
         * A code the server no longer knows (404) has expired; other errors route through
         * showError with the same screen getScreen picks, rather than an error popup from here.
         */
        override fun onDone(result: CommandStatus<*>?) {
            // The safe casts give null unless the result is ERROR carrying ErrorForFlurry. Any
            // other shape, including a null result, falls through to super.onDone.
            val error = (result as? CommandStatus.ERROR<*>)?.data as? TornadoResponseProcessor.ErrorForFlurry
            if (error?.code == 404) {
                presenter.analytics.qrWebLoginExpiredTokenError()
                presenter.view.showExpired(presenter.getScreen())
            } else {
                super.onDone(result)
            }
        }

        override fun onError() = presenter.showPortalScreen()

        override fun onStart(listener: QrWebLoginPresenterImpl) = listener.showScreen()
    }

    /**
     * Observes the auth command and reports success with the current step.
     */
    private class QrAllowObserver(
        analytics: MailAppAnalytics,
        presenter: QrWebLoginPresenterImpl
    ) : QrBaseObserver<QrWebLoginPresenterImpl, Any>(presenter, analytics) {

        override fun onSuccess(result: CommandStatus.OK<*>) {
            presenter.analytics.qrWebLoginSuccess(presenter.step.analytics)
            // The OK payload is expected to be a String and is passed to showLoginSuccess as is.
            presenter.view.showLoginSuccess(result.data as String)
        }

        override fun onError() = presenter.showPortalScreen()

        override fun onStart(listener: QrWebLoginPresenterImpl) = listener.showScreen()
    }

    private enum class Step {
        FIRST,
        SECOND
        ;

        val analytics: String = name.lowercase(Locale.ENGLISH)
    }

    companion object {
        /**
         * The detached view's calls: each is ignored and gives Unit.
         */
        @JvmStatic
        fun onProxyInvoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any = Unit
    }
}
