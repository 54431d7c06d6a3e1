/*
 * Adapts the shared login screen to the mail app. It applies the mail theme to the inherited view
 * and can add a toolbar, picks account types from remote configuration, and checks code auth only
 * when biometrics are enabled. requestCodeAuth passes the fragment itself as the listener, so a
 * later onCodeAuthAvailable can start OAuth, but only when the app was launched from a MyTracker
 * deep link. Pausing while still unauthenticated schedules a session restore.
 */
package ru.pelraro.ui.auth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthUtil
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.CodeAuthDelegate
import ru.pelraro.auth.LoginScreenFragment
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.restoreauth.LoginParams
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Level
import ru.pelraro.util.MyTrackerUtils
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "MailLoginScreenFragment", logLevel = Level.D)
open class MailLoginScreenFragment : LoginScreenFragment(), CodeAuthDelegate.CodeAuthAvailabilityListener {

    /**
     * Cleared in onDestroyView so that no cached View outlives its view hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun startPerformanceMonitor() {
        // The login-screen trace starts before the superclass's own monitoring runs.
        PerformanceMonitor.from(context).loginScreenTrace.start()
        super.startPerformanceMonitor()
    }

    override fun onCodeAuthAvailable() {
        log.d("onCodeAuthAvailable")
        // Code auth being available is not enough on its own; OAuth starts only for a deep-link
        // launch.
        if (startedFromMyTracker()) {
            doOAuthAuthorization()
        }
    }

    /** The screen's activity was opened by a MyTracker deep link (the link's scheme is the tracker's). */
    private fun startedFromMyTracker(): Boolean =
        activity?.intent?.data?.scheme == MyTrackerUtils.getDeeplinkScheme(requireContext())

    open fun clearViewCache() = viewCache.clear()

    protected open fun restoreSession(context: Context) {
        val isAuthorised = AuthUtil.isAuthorised(context)
        // A restore is scheduled only when the build variant allows it, the service is a mail
        // domain and a login is present; otherwise nothing happens.
        if (BuildVariantHelper.isSessionRestoreEnabled() && emailServiceType.isMailDomain) {
            val login = login
            if (!login.isNullOrEmpty()) {
                // The params also record whether the user was already authorised, along with the
                // default authenticator type.
                SessionRestoreHelper(context).scheduleRestore(LoginParams(getLogin(), emailServiceType, Authenticator.Type.DEFAULT, isAuthorised)
                )
            }
        }
    }

    override fun getSdkPackage(): String = "com.my.mail"

    override fun requestCodeAuth() {
        // With biometrics off, no availability check runs, so this method never leads to
        // onCodeAuthAvailable.
        if (ConfigurationRepository.from(context).configuration.isBiometricEnabled) {
            CodeAuthDelegate(context).checkCodeAuthAvailability(login, this)
        }
    }

    override fun getAccountType(login: String, isAlreadyExistingAccount: Boolean): Authenticator.Type {
        val configuration = ConfigurationRepository.from(context).configuration
        // For example, when isAlreadyExistingAccount is true the login is matched against
        // existingAccountPattern, and when it is false, against newAccountPattern.
        return Authenticator.getAccountType(login, null, when {
            isAlreadyExistingAccount -> configuration.existingAccountPattern
            else -> configuration.newAccountPattern
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater is cloned with the login theme so that the inherited layout inflates under
        // that theme.
        val view = super.onCreateView(inflater.cloneInContext(
            ContextThemeWrapper(
                activity,
                R.style.MailRuLogin_Theme
            )
        ), container, savedInstanceState)
        // The root view is expected to be a ViewGroup; the toolbar is inserted at index 0 so it
        // becomes the first child.
        if (AuthenticatorConfig.getInstance().isToolbarEnabled) {
            val toolbar = Toolbar(requireContext())
            toolbar.title = getString(R.string.add_your_email)
            toolbar.setBackgroundColor(Color.TRANSPARENT)
            toolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.text_inverse))
            toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
            (view as ViewGroup).addView(toolbar, 0)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        // A session restore is scheduled only while not authenticated; if the fragment has no
        // context, it is skipped.
        if (!isAuthenticated) {
            context?.let {
                restoreSession(it)
            }
        }
    }

    override fun cancelPendingRequests() {
        super.cancelPendingRequests()
        // If there is no activity, the reset is skipped; the arbiter is looked up through the
        // application context.
        activity?.applicationContext?.let {
            Locator.locate(
                it,
                RequestArbiter::class.java
            ).reset()
        }
    }

    companion object {
        private val log = Log.getLog(MailLoginScreenFragment::class.java)
    }
}
