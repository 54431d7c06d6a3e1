/*
 * Turns the account and password check answers from the generated API types into the super app's
 * account models. Each method maps one answer on its own, except that the navigation info reuses
 * the short profile mapping for its nested profile. The enum lookups match the server's string by
 * case-insensitive name, and the first match wins. An unmatched or null string falls back to a
 * default or to null.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.account.dto.AccountCheckPasswordResponseDto
import com.vk.api.generated.account.dto.AccountGetProfileNavigationInfoResponseDto
import com.vk.api.generated.account.dto.AccountGetProfileShortInfoResponseDto
import com.vk.api.generated.account.dto.AccountGetTogglesResponseDto
import com.vk.api.generated.auth.dto.AuthInitPasswordCheckResponseDto
import com.vk.superapp.api.dto.account.AccountAnonymousToggles
import com.vk.superapp.api.dto.account.AccountCheckPasswordResponse
import com.vk.superapp.api.dto.account.ProfileNavigationInfo
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.auth.InitPasswordCheckResponse

/** Maps the account answers to the super app's models. */
internal class AccountMapper {

    /**
     * The answer's contents are not read: every call returns a new, empty
     * AccountCheckPasswordResponse.
     */
    @Suppress("UNUSED_PARAMETER")
    fun mapToAccountCheckPasswordResponse(dto: AccountCheckPasswordResponseDto): AccountCheckPasswordResponse =
        AccountCheckPasswordResponse()

    /**
     * Copies each field as it is, with no defaults for missing values. mapToProfileNavigationInfo
     * builds its profile part through this.
     */
    fun mapToProfileShortInfo(dto: AccountGetProfileShortInfoResponseDto): ProfileShortInfo = ProfileShortInfo(
        firstName = dto.firstName,
        lastName = dto.lastName,
        phone = dto.phone,
        photo50 = dto.photo50,
        photo100 = dto.photo100,
        photo200 = dto.photo200,
        email = dto.email
    )

    /**
     * A missing pay or combo entry is shown off; an unknown pay type is null; an unknown or missing
     * security status is NO_STATUS.
     */
    fun mapToProfileNavigationInfo(dto: AccountGetProfileNavigationInfoResponseDto): ProfileNavigationInfo =
        ProfileNavigationInfo(
            profileShortInfo = mapToProfileShortInfo(dto.profile),
            vkPayNavigationInfo = ProfileNavigationInfo.VkPayNavigationInfo(
                type = ProfileNavigationInfo.Type.values().firstOrNull { it.name.equals(dto.vkPay?.type, ignoreCase = true) },
                isEnabled = dto.vkPay?.isEnabled ?: false,
                cardDigits = dto.vkPay?.cardDigits.orEmpty()
            ),
            vkComboNavigationInfo = ProfileNavigationInfo.VkComboNavigationInfo(
                isShow = dto.vkCombo?.isShow ?: false,
                isEnabled = dto.vkCombo?.isEnabled ?: false
            ),
            securityInfo = ProfileNavigationInfo.SecurityInfo.values()
                .firstOrNull { it.name.equals(dto.securityStatus, ignoreCase = true) }
                ?: ProfileNavigationInfo.SecurityInfo.NO_STATUS
        )

    /** A toggle without a state is off. */
    fun mapToAccountAnonymousToggles(dto: AccountGetTogglesResponseDto): AccountAnonymousToggles =
        AccountAnonymousToggles(dto.toggles.orEmpty().associate { it.id to (it.enabled ?: false) })

    /**
     * String.equals with ignoreCase is false when flowName is null, so a null name, like an
     * unknown one, gives UNKNOWN. A name that differs from a Flow constant only in letter case
     * still matches it.
     */
    fun mapToInitPasswordCheckResponse(dto: AuthInitPasswordCheckResponseDto): InitPasswordCheckResponse =
        InitPasswordCheckResponse(
            InitPasswordCheckResponse.Flow.values().firstOrNull { it.name.equals(dto.flowName, ignoreCase = true) }
                ?: InitPasswordCheckResponse.Flow.UNKNOWN
        )
}
