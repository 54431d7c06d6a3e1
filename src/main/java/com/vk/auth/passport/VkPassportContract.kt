package com.vk.auth.passport

import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse
import com.vk.superapp.bridges.superappAnalytics
import io.reactivex.rxjava3.core.Single

/**
 * The passport block: the signed-in profile, optionally with the VK Pay, Combo and security
 * dashboards, how it is loaded and where its taps lead.
 */
interface VkPassportContract {

    /** A loaded short profile and the superapp token it was loaded with (null when none was used). */
    data class ProfileProviderData(
        val profileData: ProfileShortInfo,
        val superappToken: String?
    )

    /** What the passport shows: the profile alone, or the profile with its dashboards. */
    sealed class PassportData {
        abstract val superappToken: String?

        data class OldPassport(
            val profile: ProfileShortInfo,
            override val superappToken: String?
        ) : PassportData()

        data class NewPassport(
            val data: NewData,
            override val superappToken: String?
        ) : PassportData()
    }

    /** The dashboards of the new passport. */
    data class NewData(
        val connect: VkConnectDashboard,
        val vkPay: VkPayDashboard,
        val vkCombo: VkComboDashboard,
        val securityInfo: VkSecurityInfo
    )

    sealed class VkConnectDashboard {
        data class WithProfile(val profile: ProfileShortInfo) : VkConnectDashboard()
    }

    /** The VK Pay entry with the text it shows. */
    sealed class VkPayDashboard {
        abstract val text: String

        data class Open(override val text: String) : VkPayDashboard()
        data class NoVkPay(override val text: String) : VkPayDashboard()
        data class HasCard(override val text: String) : VkPayDashboard()
        data class BindCard(override val text: String) : VkPayDashboard()
    }

    /** The Combo subscription entry: hidden, or shown with its text. */
    sealed class VkComboDashboard {
        object Hide : VkComboDashboard()
        data class HasSubscription(val text: String) : VkComboDashboard()
        data class NoSubscription(val text: String) : VkComboDashboard()
    }

    /** How strongly the account's security state is flagged. */
    enum class VkSecurityInfo {
        NO_WARNING, NORMAL_WARNING, CRITICAL_WARNING;

        /** Nothing about the account's security is to be flagged. */
        fun noWarnings(): Boolean = this == NO_WARNING
    }

    /**
     * Reports the passport's taps and its showing to the superapp analytics, each with the
     * service the passport is shown in and the flow type (the security warning level) set last.
     */
    class AnalyticsProvider {
        private var flowService: String? = null
        private var flowType: String? = null

        fun setFlowService(flowService: String) {
            this.flowService = flowService
        }

        fun setFlowTypeField(flowType: String?) {
            this.flowType = flowType
        }

        fun onShowed() = track("passport_shown")

        fun onEnterLkAnalytics() = track("passport_lk_click")

        fun onVkPayAnalytics() = track("passport_vk_pay_click")

        fun onVkComboAnalytics() = track("passport_vk_combo_click")

        private fun track(event: String) {
            val params = mutableMapOf<String, String>()
            flowService?.let { params["flow_service"] = it }
            flowType?.let { params["flow_type"] = it }
            superappAnalytics.trackEvent(event, params)
        }
    }

    /** Loads the short profile. */
    interface ProfileProvider {
        fun getProfileShortInfo(): Single<ProfileProviderData>

        /** Checks the superapp token of [data]; a provider that loads no token has none to check. */
        fun validateSAT(data: ProfileProviderData): Single<Pair<VkAuthValidateSuperappTokenResponse, ProfileProviderData>> =
            Single.error(IllegalStateException("SAT is null"))
    }

    /** Turns the profile into passport data, loading whatever else the passport shows. */
    interface DataProvider {
        var profileProvider: ProfileProvider

        fun loadData(): Single<out PassportData>

        fun wrapProfileData(profileProviderData: ProfileProviderData): PassportData
    }

    /** Passport data with its cache. */
    interface Model {
        val cachedData: PassportData?

        fun loadData(reload: Boolean): Single<out PassportData>

        fun wrapProfileData(profileProviderData: ProfileProviderData): PassportData
    }

    /**
     * Where the passport's taps lead. An action returning false keeps the default navigation from
     * running; the Boolean passed to it tells the two entries of one dashboard apart.
     */
    interface View {
        fun showProgress()

        fun showData(data: PassportData)

        fun showError(error: Throwable)
    }

    interface Presenter {
        fun onAttachView()

        fun onDetachView()

        /** The "manage" button: opens the passport's web page. */
        fun onManageClick()

        fun onRetryLoadClick()

        /** What runs after the Combo screen closes (told whether it changed something). */
        fun onVkComboAction(action: (Boolean) -> Boolean)

        fun onVkComboClick(vkComboDashboard: VkComboDashboard)

        /** What runs after the passport's web page closes. */
        fun onVkLkAction(action: () -> Boolean)

        /** What runs after the VK Pay screen closes (told whether it changed something). */
        fun onVkPayAction(action: (Boolean) -> Boolean)

        fun onVkPayClick(vkPayDashboard: VkPayDashboard)

        fun reload(force: Boolean, showProgress: Boolean)

        fun setModel(model: Model, updateData: Boolean, force: Boolean)
    }

    interface Router {
        fun openPassportVkUi(action: (() -> Boolean)? = null)

        fun openVkComboHasSubscription(action: ((Boolean) -> Boolean)? = null)

        fun openVkComboNoSubscription(action: ((Boolean) -> Boolean)? = null)

        fun openVkPay(action: ((Boolean) -> Boolean)? = null)

        fun openVkPayOpen(action: (() -> Boolean)? = null)

        fun openBindCardInVkPay(action: ((Boolean) -> Boolean)? = null)
    }
}
