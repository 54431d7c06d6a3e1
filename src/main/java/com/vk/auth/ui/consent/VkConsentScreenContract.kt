package com.vk.auth.ui.consent

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.auth.main.TermsLink
import com.vk.superapp.api.dto.auth.VkAuthAppScope
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable

/**
 * The consent screen: the service that asks, the apps it asks for (one, or several with a choice),
 * the permissions of the chosen app, and the legal links.
 */
internal interface VkConsentScreenContract {

    interface View {
        fun updateConsentData(
            serviceName: String,
            serviceIcon: ServiceIcon?,
            isMiniApp: Boolean,
            customLinksProvider: (() -> List<TermsLink>)?
        )

        fun showApps(apps: List<ConsentAppUI>)

        fun setConsentDescription(description: String?)

        /** Shows the choice between the apps the consent is for. */
        fun showSubAppConsentData()

        fun showAppScopes(scopes: List<ScopeUI>)

        fun showProgress()

        fun hideProgress()

        /** The permissions could not be loaded; the screen offers a retry. */
        fun showError()
    }

    interface Presenter {
        fun onAttach()

        fun onDetach()

        fun onLinkClicked(link: String)

        fun onRetryClicked()

        fun selectApp(app: ConsentAppUI)

        fun setConsentData(consentData: Data)

        fun setLegalInfoOpenerDelegate(legalInfoOpenerDelegate: LegalInfoOpenerDelegate)
    }

    /** The picture of the service: a drawable of the app, or an image at [Remote.url] ([isCircle]: cut to a circle). */
    sealed class ServiceIcon {
        class Local(val drawable: Drawable, val isCircle: Boolean) : ServiceIcon()

        class Remote(val url: String, val isCircle: Boolean) : ServiceIcon()
    }

    /** An app the consent is for: what it is, and the permissions it asks for, loaded on demand. */
    data class ConsentApp(
        val description: String?,
        val scopesProvider: () -> Observable<List<VkAuthAppScope>>
    )

    data class ConsentAppUI(val consentApp: ConsentApp, val isSelected: Boolean)

    data class ScopeUI(val title: String, val description: String?, @DrawableRes val icon: Int)

    /** What the screen shows; the link providers give the service's terms and privacy addresses. */
    data class Data(
        val serviceName: String,
        val serviceIcon: ServiceIcon?,
        val consentApps: List<ConsentApp>,
        val isMiniApp: Boolean,
        val serviceTermsLinkProvider: () -> String?,
        val servicePrivacyLinkProvider: () -> String?,
        val serviceCustomLinksProvider: (() -> List<TermsLink>)?
    ) {
        companion object {
            /** Nothing to show yet: no service and no apps. */
            val DUMMY = Data("", null, emptyList(), false, { null }, { null }, null)

            /**
             * The client's own consent: one app, whose permissions are the ones the client's
             * app asks for, and the client's terms and privacy links for the device's country.
             */
            fun getDefaultData(serviceName: String, serviceIcon: ServiceIcon): Data {
                val country = java.util.Locale.getDefault().country
                return Data(
                    serviceName = serviceName,
                    serviceIcon = serviceIcon,
                    consentApps = listOf(ConsentApp(null) { superappApi.auth.getAppScopes() }),
                    isMiniApp = false,
                    serviceTermsLinkProvider = { AuthLibBridge.getSignUpModel().getTermsLink(country) },
                    servicePrivacyLinkProvider = { AuthLibBridge.getSignUpModel().getPrivacyLink(country) },
                    serviceCustomLinksProvider = null
                )
            }
        }
    }
}
