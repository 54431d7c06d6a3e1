/*
 * Turns auth failures and incoming deeplinks into posts on the channels read by the mail portal
 * presenter. onCreate installs this object as the portal auth manager's failure handler and as a
 * deeplink observer. onDestroy removes the deeplink registration and reloads accounts. Failures
 * become a callback plus profile, and deeplinks become either a bare internal-navigation signal or
 * a portal-scheme link.
 */
package ru.pelraro.ui.portal.interactor

import android.net.Uri
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.deeplink.DeeplinkObserver
import ru.pelraro.deeplink.InternalDeeplinkNavigation
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.MyTrackerUtils
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailPortalInteractorImpl")
class MailPortalInteractorImpl(
    private val dataManager: DataManager,
    private val deeplinkInteractor: DeeplinkInteractor,
    private val universalLinkManager: UniversalLinkManager,
) : MailPortalInteractor, Interactor(), AuthManager.AuthFailureHandler, DeeplinkObserver {

    override val authFailureChannel: DataChannel<MailPortalInteractor.AuthFailureData> = createChannel()
    override val portalDeeplinkChannel: DataChannel<Uri> = createChannel()
    override val internalNavigationChannel: DataChannel<Unit> = createChannel()

    /**
     * Computed once at construction from the application context, then used in onCreate as one of
     * the deeplink keys to observe.
     */
    private val trackerId = MyTrackerUtils.getDeeplinkScheme(dataManager.applicationContext)

    override fun onAuthFailure(login: String, onUserReauthorized: () -> Unit, onError: () -> Unit) {
        log.i("onAuthAccessDenied! Login = $login")
        // An unknown login returns quietly, so neither onUserReauthorized nor onError is ever
        // invoked for it.
        val profile = dataManager.findProfileByLogin(login) ?: return
        val callback = ReauthorizeCallback(onUserReauthorized, onError)
        authFailureChannel.post(MailPortalInteractor.AuthFailureData(callback, profile))
    }

    override fun onCreate() {
        super.onCreate()
        Portal.authManager.setAuthFailureHandler(this)
        // Three registrations share this observer: the literal "internal" key, the tracker scheme
        // and the universal-link host pattern.
        deeplinkInteractor.observe("internal", this)
        deeplinkInteractor.observe(trackerId, this)
        deeplinkInteractor.observe(universalLinkManager.getDeeplinkHostsRegex(), this)
    }

    override fun onDestroy() {
        // Observer removal and the account reload run before super.onDestroy, the reverse of
        // onCreate, where super runs first.
        deeplinkInteractor.removeObserver(this)
        Portal.authManager.reloadAccounts()
        super.onDestroy()
    }

    override fun onDeeplink(deeplink: Uri) {
        if (deeplink == InternalDeeplinkNavigation.INTERNAL_NAVIGATION_DEEPLINK) {
            internalNavigationChannel.post(Unit)
        } else {
            // Re-target the link to the portal scheme so the portal router can handle it
            val deeplinkWithoutUid = universalLinkManager.removeUid(deeplink) ?: deeplink
            val deeplinkWithPortalSchema = deeplinkWithoutUid.buildUpon()
                .scheme("portal")
                .build()
            portalDeeplinkChannel.post(deeplinkWithPortalSchema)
        }
    }

    /**
     * Adapts the two lambdas to AccessCallBack: granted access maps to onReauthorized, while both
     * denial and cancellation map to onError.
     */
    private class ReauthorizeCallback(
        private val onReauthorized: () -> Unit,
        private val onError: () -> Unit,
    ) : AccessCallBack {
        override fun onAccessDenied() {
            log.i("ReauthorizeCallback: onAccessDenied")
            onError()
        }

        override fun onCancelled(): Boolean {
            log.i("ReauthorizeCallback: onCancelled")
            onError()
            // Cancellation always reports true after calling onError.
            return true
        }

        override fun onAccessed() {
            log.i("ReauthorizeCallback: onAccessed")
            onReauthorized()
        }
    }

    companion object {
        private val log = Log.getLog(MailPortalInteractorImpl::class.java)
    }
}
