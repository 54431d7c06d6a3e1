package com.vk.auth.main

import android.net.Uri
import com.vk.auth.api.models.AuthResult
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.regex.Pattern

/**
 * What the sign-in screens need from the client: limits and patterns for the forms, the legal links,
 * the country list, phone validation and what happens after a successful sign-in.
 */
interface AuthModel {
    val supportEmail: String
    val checkCodePattern: Pattern
    val reserveCodePattern: Pattern
    val phoneMinLength: Int
    val passwordMinLength: Int
    val defaultMinAge: Int
    val defaultMaxAge: Int
    val useEsiaTestDomain: Boolean
    val isNeedCookiesForService: Boolean
    var emailAdsAcceptance: EmailAdsAcceptance
    val scopeForAuth: String?
    val signUpProfileType: String?
    val customTermsLinks: () -> List<TermsLink>
    val libverifyInfo: VkClientLibverifyInfo

    fun loadCountries(): Observable<List<Country>>

    fun predictCountry(): Country

    fun getMinMaxAge(country: Country?): Single<Pair<Int, Int>>

    fun getTermsLink(countryIsoCode: String): String

    fun getPrivacyLink(countryIsoCode: String): String

    fun validatePhone(
        sid: String?,
        phone: String?,
        voice: Boolean,
        libverifySupport: Boolean,
        forceRemoveAccessToken: Boolean = false,
        disablePartial: Boolean = false
    ): Observable<VkAuthValidatePhoneResult>

    fun afterSuccessAuth(authResult: AuthResult): Observable<VkAuthExchangeLoginData>

    fun uploadAvatar(uid: UserId, avatarFileUri: String, additionalQueryParams: Map<String, Int>?): Observable<Unit>

    fun uploadAvatar(authResult: AuthResult, avatarFileUri: Uri)

    /** The user's answer to receiving ads by e-mail; stored by name. */
    enum class EmailAdsAcceptance {
        UNKNOWN,
        ACCEPTED,
        DECLINED
    }
}
