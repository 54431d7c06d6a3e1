/*
 * Supplies passport dashboard data by requesting profile navigation info and turning each section
 * (VK Pay, VK Combo and security status) into contract dashboard states with localized texts.
 * loadData emits a NewPassport without a superapp token. wrapProfileData instead builds one from
 * profile data that is already known, keeps its token and fills the dashboards with fixed default
 * states. Texts are resolved through the application context held by SuperappApiCore.
 */
package com.vk.auth.passport

import androidx.annotation.StringRes
import com.vk.auth.common.R
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.account.ProfileNavigationInfo
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Single

open class NewPassportDataProvider : VkPassportContract.DataProvider {

    override var profileProvider: VkPassportContract.ProfileProvider = SimpleProfileShortInfoProvider()

    /**
     * Wraps the raw card mask from the VK Pay navigation info before its last four characters are
     * formatted.
     */
    data class CardDigits(val cardMask: String)

    private fun loadDataInternal(): Single<VkPassportContract.NewData> {
        return superappApi.account.getProfileNavigationInfo()
            .map { navigationInfo ->
                val profile = VkPassportContract.VkConnectDashboard.WithProfile(navigationInfo.profileShortInfo)

                val vkPayNav = navigationInfo.vkPayNavigationInfo
                // Branch order matters: an OPEN type wins even when VK Pay is disabled, and a
                // disabled VK Pay wins over any stored card digits.
                val vkPay = when {
                    vkPayNav.type == ProfileNavigationInfo.Type.OPEN -> {
                        VkPassportContract.VkPayDashboard.Open(
                            SuperappApiCore.applicationContext.getString(openTextRes)
                        )
                    }
                    !vkPayNav.isEnabled -> {
                        VkPassportContract.VkPayDashboard.NoVkPay(
                            SuperappApiCore.applicationContext.getString(bindCardRes)
                        )
                    }
                    // Only the last four characters of the mask are shown; for example, a mask
                    // ending in 1234 yields the card-mask string formatted with 1234. A mask
                    // shorter than four characters is shown whole.
                    vkPayNav.type == ProfileNavigationInfo.Type.DIGITS && vkPayNav.cardDigits.isNotEmpty() -> {
                        val digits = CardDigits(cardMask = vkPayNav.cardDigits)
                        VkPassportContract.VkPayDashboard.HasCard(
                            SuperappApiCore.applicationContext.getString(
                                R.string.vk_profile_dashboard_card_mask,
                                digits.cardMask.takeLast(4)
                            )
                        )
                    }
                    else -> {
                        // Reached for an enabled VK Pay whose type is neither OPEN nor DIGITS, or
                        // whose type is DIGITS with an empty mask.
                        VkPassportContract.VkPayDashboard.BindCard(
                            SuperappApiCore.applicationContext.getString(bindCardRes)
                        )
                    }
                }
                val vkComboNav = navigationInfo.vkComboNavigationInfo
                // Visibility is checked first, so a hidden Combo section ignores isEnabled.
                val vkCombo = when {
                    !vkComboNav.isShow -> VkPassportContract.VkComboDashboard.Hide
                    vkComboNav.isEnabled -> {
                        VkPassportContract.VkComboDashboard.HasSubscription(
                            SuperappApiCore.applicationContext.getString(comboActiveRes)
                        )
                    }
                    else -> {
                        VkPassportContract.VkComboDashboard.NoSubscription(
                            SuperappApiCore.applicationContext.getString(comboDefaultRes)
                        )
                    }
                }
                // NO_STATUS and ALL_GOOD both map to NO_WARNING; a missing phone is the only
                // critical case.
                val vkSecurityInfo = when (navigationInfo.securityInfo) {
                    ProfileNavigationInfo.SecurityInfo.NO_STATUS -> VkPassportContract.VkSecurityInfo.NO_WARNING
                    ProfileNavigationInfo.SecurityInfo.NO_PHONE -> VkPassportContract.VkSecurityInfo.CRITICAL_WARNING
                    ProfileNavigationInfo.SecurityInfo.HAS_WARNINGS -> VkPassportContract.VkSecurityInfo.NORMAL_WARNING
                    ProfileNavigationInfo.SecurityInfo.ALL_GOOD -> VkPassportContract.VkSecurityInfo.NO_WARNING
                }
                VkPassportContract.NewData(
                    profile,
                    vkPay,
                    vkCombo,
                    vkSecurityInfo
                )
            }
    }

    override fun loadData(): Single<out VkPassportContract.PassportData> {
        // Data loaded here carries no superapp token, so toNewPassport passes null.
        return loadDataInternal().map { it.toNewPassport() }
    }

    override fun wrapProfileData(profileProviderData: VkPassportContract.ProfileProviderData): VkPassportContract.PassportData {
        // No navigation info is available here, so the default dashboard states are used.
        val vkPay: VkPassportContract.VkPayDashboard = VkPassportContract.VkPayDashboard.BindCard(
            SuperappApiCore.applicationContext.getString(bindCardRes)
        )
        // Combo stays hidden and no security warning is raised on this path.
        val vkCombo: VkPassportContract.VkComboDashboard = VkPassportContract.VkComboDashboard.Hide
        val vkSecurityInfo: VkPassportContract.VkSecurityInfo = VkPassportContract.VkSecurityInfo.NO_WARNING
        return VkPassportContract.PassportData.NewPassport(
            VkPassportContract.NewData(
                VkPassportContract.VkConnectDashboard.WithProfile(profileProviderData.profileData),
                vkPay,
                vkCombo,
                vkSecurityInfo
            ),
            profileProviderData.superappToken
        )
    }

    private fun VkPassportContract.NewData.toNewPassport(): VkPassportContract.PassportData.NewPassport {
        return VkPassportContract.PassportData.NewPassport(
            this,
            null
        )
    }

    companion object {
        /**
         * Resource ids of the dashboard texts shared by loadDataInternal and wrapProfileData;
         * bindCardRes serves both the NoVkPay and BindCard states.
         */
        @StringRes
        private val openTextRes = R.string.vk_profile_dashboard_vkpay_open_text

        @StringRes
        private val bindCardRes = R.string.vk_profile_dashboard_vkpay_bind_card

        @StringRes
        private val comboDefaultRes = R.string.vk_profile_dashboard_vkcombo_default_text

        @StringRes
        private val comboActiveRes = R.string.vk_profile_dashboard_vkcombo_active_default_text
    }
}
