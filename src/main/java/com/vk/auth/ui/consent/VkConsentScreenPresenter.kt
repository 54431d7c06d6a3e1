/*
 * Drives the consent screen: it builds default data from the client info, pushes the service
 * header and app list to the view once attached, and loads the scope list for the selected app.
 * Selecting an app updates the selection flags and the description, then starts a scope load. Only
 * one scope subscription is kept, and it is disposed on detach. While the presenter is detached,
 * the header update and scope loading are skipped, so onAttach is what triggers the first full
 * render.
 */
package com.vk.auth.ui.consent

import android.content.Context
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.auth.utils.VkScopeUtils
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.auth.VkAuthAppScope
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

internal class VkConsentScreenPresenter(
    context: Context,
    private val view: VkConsentScreenContract.View
) : VkConsentScreenContract.Presenter {

    /**
     * Gates view header updates and scope loads; set in onAttach, cleared in onDetach.
     */
    private var attached = false
    private var scopesSubscription: Disposable? = null
    /**
     * Starts as DUMMY and is replaced in init only when client info is available.
     */
    private var consentData = VkConsentScreenContract.Data.DUMMY
    private var legalInfoOpenerDelegate = LegalInfoOpenerDelegate(context)
    /**
     * Mirrors consentData.consentApps with a selection flag; showConsentApps rebuilds it with
     * every entry unselected before selecting the first.
     */
    private var consentAppUis = listOf<VkConsentScreenContract.ConsentAppUI>()

    init {
        AuthLibBridge.getClientInfo()?.let { clientInfo ->
            consentData = VkConsentScreenContract.Data.getDefaultData(
                serviceName = clientInfo.appName,
                serviceIcon = VkConsentScreenContract.ServiceIcon.Local(
                    clientInfo.icon56,
                    false
                ),
            )
        }
        // Registers the link providers with the legal delegate; the view update inside does
        // nothing yet because attached is still false.
        applyConsentData(consentData)
    }

    override fun onAttach() {
        // Funnel events are sent only for non-mini-app consent, on both attach and detach.
        if (!consentData.isMiniApp) {
            RegistrationFunnel.onProceedToConsentScreen()
        }
        // Must be set before updateConsentView, otherwise that call returns early and neither the
        // header nor the scopes are shown.
        attached = true
        updateConsentView()
    }

    override fun onDetach() {
        attached = false
        // Disposing keeps a pending scope load from calling into a view that is no longer
        // attached.
        scopesSubscription?.dispose()
        scopesSubscription = null
        if (!consentData.isMiniApp) {
            RegistrationFunnel.onReturnFromConsentScreen()
        }
    }

    override fun onLinkClicked(link: String) {
        legalInfoOpenerDelegate.handleUrl(link)
    }

    override fun onRetryClicked() {
        // Falls back to the first configured app when nothing is selected; with no apps at all,
        // nothing is reloaded.
        val consentApp = (consentAppUis.firstOrNull { it.isSelected }?.consentApp ?: consentData.consentApps.firstOrNull())
        consentApp?.scopesProvider?.let {
            loadScopes(it())
        }
    }

    override fun selectApp(app: VkConsentScreenContract.ConsentAppUI) {
        // Matches by consentApp equality, so with apps [A, B], selecting B yields [A unselected, B
        // selected].
        consentAppUis = consentAppUis.map { it.copy(isSelected = it.consentApp == app.consentApp) }
        view.showApps(consentAppUis)
        val consentApp = app.consentApp
        view.setConsentDescription(consentApp.description)
        loadScopes(consentApp.scopesProvider())
    }

    override fun setConsentData(consentData: VkConsentScreenContract.Data) {
        this.consentData = consentData
        applyConsentData(consentData)
        showConsentApps()
    }

    override fun setLegalInfoOpenerDelegate(legalInfoOpenerDelegate: LegalInfoOpenerDelegate) {
        this.legalInfoOpenerDelegate = legalInfoOpenerDelegate
    }

    private fun mapScopes(scopes: List<VkAuthAppScope>): List<VkConsentScreenContract.ScopeUI> {
        return scopes.map { scope ->
            VkConsentScreenContract.ScopeUI(scope.title, scope.description, VkScopeUtils.iconForScope(scope))
        }
    }

    private fun showConsentApps() {
        consentAppUis = consentData.consentApps.map {
            VkConsentScreenContract.ConsentAppUI(it, isSelected = false)
        }
        view.showApps(consentAppUis)
        if (consentAppUis.size > 1) {
            view.showSubAppConsentData()
        }
        // An empty app list shows the error state instead of selecting an app.
        consentAppUis.firstOrNull()?.let(::selectApp) ?: run {
            view.showError()
        }
    }

    private fun applyConsentData(consentData: VkConsentScreenContract.Data) {
        legalInfoOpenerDelegate.setServiceLinkProviders(
            consentData.serviceTermsLinkProvider,
            consentData.servicePrivacyLinkProvider,
            consentData.serviceCustomLinksProvider
        )
        updateConsentView()
    }

    private fun loadScopes(scopesProvider: Observable<List<VkAuthAppScope>>) {
        // Loads requested while detached are dropped; onAttach re-runs the selection, which loads
        // again.
        if (!attached) return

        // Cancels any load still in flight so an older selection's scopes cannot replace the
        // newest ones.
        scopesSubscription?.dispose()
        scopesSubscription = scopesProvider
            .map { mapScopes(it) }
            .doOnSubscribe { view.showProgress() }
            .doOnTerminate { view.hideProgress() }
            .subscribe({ scopesUi ->
                view.showAppScopes(scopesUi)
            }, {
                // Errors from the provider or from mapping both end here; progress is already
                // hidden by doOnTerminate.
                view.showError()
            })
    }

    private fun updateConsentView() {
        if (attached) {
            view.updateConsentData(
                consentData.serviceName,
                consentData.serviceIcon,
                consentData.isMiniApp,
                consentData.serviceCustomLinksProvider,
            )
            showConsentApps()
        }
    }
}
