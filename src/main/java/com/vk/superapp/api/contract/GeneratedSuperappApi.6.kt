package com.vk.superapp.api.contract

import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.identity.dto.IdentityAddAddressLabelIdDto
import com.vk.api.generated.identity.dto.IdentityAddEmailLabelIdDto
import com.vk.api.generated.restore.dto.RestoreConfirmInstantAuthByNotifyIsConfirmedDto
import com.vk.api.generated.vkRun.dto.VkRunImportSourceDto
import com.vk.api.generated.vkRun.dto.VkRunSetStepsSourceDto
import com.vk.api.generated.vkRun.dto.VkRunStepsListItemDto
import com.vk.superapp.api.contract.mappers.IdentityMapper
import com.vk.superapp.api.contract.mappers.RestoreMapper
import com.vk.superapp.api.contract.mappers.SettingsMapper
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneCheckResponse
import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse
import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.dto.restore.VkRestoreConfirmInstantResult
import com.vk.superapp.api.dto.restore.VkRestoreInstantAuth
import com.vk.superapp.api.dto.vkrun.StepCounterInfo
import com.vk.superapp.api.generated.auth.AuthService
import com.vk.superapp.api.generated.identity.IdentityService
import com.vk.superapp.api.generated.restore.RestoreService
import com.vk.superapp.api.generated.settings.SettingsService
import com.vk.superapp.api.generated.utils.UtilsService
import com.vk.superapp.api.generated.vkRun.VkRunService
import com.vk.superapp.api.internal.extensions.addBaseAuthParams
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import com.vk.superapp.api.internal.requests.auth.AuthValidatePhoneCancel
import com.vk.superapp.api.internal.requests.vkrun.VkRunSetSteps
import com.vk.superapp.core.api.models.VkGender
import com.vk.superapp.core.utils.TimeUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each method builds a fresh generated service object and wraps its call as a web API request.
 * Nothing is cached between calls except the lazily created mappers.
 */
open class GeneratedSuperappApi : SuperappApi {
    class VkAuth : SuperappApi.VkAuth {
        override fun validateSuperappToken(token: String): Single<VkAuthValidateSuperappTokenResponse> =
            Single.never()

        override fun validatePhoneCheck(isAuth: Boolean, appId: Long?): Single<VkAuthValidatePhoneCheckResponse> =
            AuthService()
                .authValidatePhoneCheck(isAuth, appId?.toInt())
                .toWebApiRequest()
                .toUiSingle()
                .let { Single.never() }

        /**
         * The response value is not passed on. Callers can only tell success from an error.
         */
        override fun validatePhoneCancel(
            sid: String,
            reason: AuthValidatePhoneCancel.Reason,
        ): Single<Void?> =
            AuthService()
                .authValidatePhoneCancel(
                    sid = sid,
                    reason = reason.reason,
                )
                .toWebApiRequest()
                .toUiSingle()
                .map(::mapPhoneCancelToNull)
    }

    class VkRestore : SuperappApi.VkRestore {
        /**
         * The mapper instance is fetched on first use only, so classes that never call
         * getInstantAuthByNotifyInfo never touch it.
         */
        private val restoreMapper by lazy(RestoreMapper.Companion::instance)

        override fun confirmInstantAuthByNotify(code: Int, isConfirmed: Boolean): Single<VkRestoreConfirmInstantResult> =
            RestoreService()
                .restoreConfirmInstantAuthByNotify(
                    code = code,
                    isConfirmed = if (isConfirmed) {
                        // The API field is a two-value enum, not a boolean, so the flag must be
                        // translated here.
                        RestoreConfirmInstantAuthByNotifyIsConfirmedDto.ONE_
                    } else {
                        RestoreConfirmInstantAuthByNotifyIsConfirmedDto.ZERO_
                    },
                )
                .toWebApiRequest()
                .toUiSingle()
                .map(VkRestoreConfirmInstantResult.Companion::parse)

        override fun getInstantAuthByNotifyInfo(code: Int): Single<VkRestoreInstantAuth> =
            RestoreService()
                .restoreGetInstantAuthByNotifyInfo(
                    code = code,
                )
                .toWebApiRequest()
                .toUiSingle()
                .map(restoreMapper::mapToVkRestoreInstantAuth)
    }

    /**
     * Unlike the auth and restore calls, every request in this class has base auth params added
     * before it is sent.
     */
    class VkUtils : SuperappApi.VkUtils {
        /**
         * The result is true only when the response equals OK. Any other response value gives
         * false, while request failures still arrive as errors.
         */
        override fun checkName(fullName: String): Observable<Boolean> =
            UtilsService()
                .utilsCheckUserName(fullName = fullName)
                .toWebApiRequest()
                .addBaseAuthParams()
                .toUiObservable()
                .map { it == BaseOkResponseDto.OK }

        /**
         * The generated first/last-name overload is deprecated. The full-name variant above avoids
         * the suppression.
         */
        @Suppress("DEPRECATION")
        override fun checkName(firstName: String, lastName: String): Observable<Boolean> =
            UtilsService()
                .utilsCheckUserName(firstName = firstName, lastName = lastName)
                .toWebApiRequest()
                .addBaseAuthParams()
                .toUiObservable()
                .map { it == BaseOkResponseDto.OK }

        /**
         * The raw sex value from the response is converted by VkGender.fromValue.
         */
        override fun guessUserSex(fullName: String): Observable<VkGender> =
            UtilsService()
                .utilsGuessUserSex(fullName = fullName)
                .toWebApiRequest()
                .addBaseAuthParams()
                .toUiObservable()
                .map { VkGender.fromValue(it.sex.value) }

        @Suppress("DEPRECATION")
        override fun guessUserSex(firstName: String, lastName: String): Observable<VkGender> =
            UtilsService()
                .utilsGuessUserSex(firstName = firstName, lastName = lastName)
                .toWebApiRequest()
                .addBaseAuthParams()
                .toUiObservable()
                .map { VkGender.fromValue(it.sex.value) }
    }

    class Settings : SuperappApi.Settings {
        private val settingsMapper by lazy(SettingsMapper.Companion::instance)

        /**
         * The last two arguments are positional. The first is always null, and the second carries
         * codeVerifier, which may also be null.
         */
        override fun sendActivateExternalOAuthService(
            externalCode: String,
            vkExternalClient: String,
            redirectUri: String,
            service: String,
            codeVerifier: String?,
        ): Observable<Boolean> =
            SettingsService()
                .settingsActivateExternalOAuthService(
                    externalCode = externalCode,
                    vkExternalClient = vkExternalClient,
                    redirectUri = redirectUri,
                    service = service,
                    null,
                    codeVerifier,
                )
                .toWebApiRequest()
                .toUiObservable()
                .map { it == BaseOkResponseDto.OK }

        /**
         * Null authLabel and isDeactivateAllAuthLabels are forwarded unchanged.
         */
        override fun sendDeactivateExternalOAuthService(
            service: String,
            authLabel: String?,
            isDeactivateAllAuthLabels: Boolean?,
        ): Observable<Boolean> =
            SettingsService()
                .settingsDeactivateExternalOAuthService(
                    service = service,
                    authLabel = authLabel,
                    isDeactivateAllAuthLabels = isDeactivateAllAuthLabels,
                )
                .toWebApiRequest()
                .toUiObservable()
                .map { it == BaseOkResponseDto.OK }

        override fun sendGetOAuthServices(): Observable<Map<String, Boolean>> =
            SettingsService()
                .settingsGetOAuthServices()
                .toWebApiRequest()
                .toUiObservable()
                .map(settingsMapper::map)
    }

    /**
     * The source must exactly match a constant name of the generated source enum. Otherwise
     * valueOf throws IllegalArgumentException while the request is being built, before any Single
     * is returned. Distances are truncated toward zero, so 2.9 km is sent as 2. Manual steps and
     * distance are sent only when canSendManualData is true and are null otherwise.
     */
    class VkRun : SuperappApi.VkRun {
        override fun importSteps(
            list: List<StepCounterInfo>,
            source: String,
            canSendManualData: Boolean,
        ): Single<List<StepCounterInfo>> =
            VkRunService()
                .vkRunImport(
                    list = list.map { day ->
                        VkRunStepsListItemDto(
                            date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                                .format(Date(System.currentTimeMillis())) + TimeUtils.getTimeZoneOffsetFormatted(),
                            steps = day.steps,
                            distance = day.distanceKm.toInt(),
                            manualSteps = day.manualSteps.takeIf { canSendManualData },
                            manualDistance = day.manualDistanceKm.toInt().takeIf { canSendManualData },
                        )
                    },
                    type = null,
                    source = VkRunImportSourceDto.valueOf(source),
                )
                .toWebApiRequest()
                .apply {
                    persistent = true
                }
                .toUiSingle()
                .let { Single.never() }

        /**
         * The date is the device's current local date in yyyy-MM-dd form, with no time or zone
         * part.
         */
        override fun setSteps(
            steps: Int,
            distanceKm: Float,
            manualSteps: Int,
            manualDistanceKm: Float,
            source: String,
            canSendManualData: Boolean,
            details: String?,
        ): Single<VkRunSetSteps.VkRunStepsResponse> =
            VkRunService()
                .vkRunSetSteps(
                    date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis())),
                    steps = steps,
                    distance = distanceKm.toInt(),
                    manualSteps = manualSteps.takeIf { canSendManualData },
                    manualDistance = manualDistanceKm.toInt().takeIf { canSendManualData },
                    type = null,
                    source = VkRunSetStepsSourceDto.valueOf(source),
                )
                .toWebApiRequest()
                .toUiSingle()
                .let { (Single.never<VkRunSetSteps.VkRunStepsResponse>()) }
    }

    class Identity : SuperappApi.Identity {
        @Suppress("unused")
        private val identityMapper by lazy(IdentityMapper.Companion::instance)

        override fun addEmail(label: WebIdentityLabel, email: String): Single<WebIdentityEmail> =
            IdentityService()
                .identityAddEmail(
                    email = email,
                    labelId = when (label.id) {
                        // Only label ids 1 and 3 have email enum constants. Any other non-custom
                        // id is sent with no labelId and no labelName. Custom labels always send
                        // labelName instead of labelId.
                        1 -> IdentityAddEmailLabelIdDto.ONE_
                        3 -> IdentityAddEmailLabelIdDto.THREE_
                        else -> null
                    }.takeUnless { label.isCustom },
                    labelName = label.name.takeIf { label.isCustom },
                )
                .toWebApiRequest()
                .toUiSingle()
                .map { WebIdentityEmail(label = label, email = email, id = it.id) }

        override fun addAddress(
            label: WebIdentityLabel,
            specifiedAddress: String,
            countryId: Int,
            cityId: Int,
            postalCode: String,
        ): Single<WebIdentityAddress> =
            IdentityService()
                .identityAddAddress(
                    countryId = countryId,
                    cityId = cityId,
                    firstLine = specifiedAddress,
                    labelId = when (label.id) {
                        // For addresses, the known ids are 1 and 2. This differs from the email
                        // mapping, so the two tables cannot be shared.
                        1 -> IdentityAddAddressLabelIdDto.ONE_
                        2 -> IdentityAddAddressLabelIdDto.TWO_
                        else -> null
                    }.takeUnless { label.isCustom },
                    labelName = label.name.takeIf { label.isCustom },
                    postalCode = postalCode,
                )
                .toWebApiRequest()
                .toUiSingle()
                .map {
                    // Only fullAddress and id come from the server. The label, postal code,
                    // specified address and country and city ids are echoed from the caller's
                    // input.
                    WebIdentityAddress(
                        label = label,
                        fullAddress = it.fullAddress,
                        postalCode = postalCode,
                        specifiedAddress = specifiedAddress,
                        id = it.id,
                        cityId = cityId,
                        countryId = countryId,
                    )
                }
    }

}
