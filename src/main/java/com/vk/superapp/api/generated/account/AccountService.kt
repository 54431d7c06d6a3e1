/*
 * Declares the account methods as default interface bodies. Each body builds an
 * InternalApiMethodCall from the server method name and a rootResponseParser for its answer type,
 * then adds its arguments as snake_case parameters. The call is returned unsent, so the caller
 * decides when it runs. The anonymous object from AccountService() keeps every body as written.
 */
package com.vk.superapp.api.generated.account

import com.vk.api.generated.account.dto.AccountAccountCountersDto
import com.vk.api.generated.account.dto.AccountCheckPasswordResponseDto
import com.vk.api.generated.account.dto.AccountGetEmailResponseDto
import com.vk.api.generated.account.dto.AccountGetPhoneResponseDto
import com.vk.api.generated.account.dto.AccountGetProfileNavigationInfoResponseDto
import com.vk.api.generated.account.dto.AccountGetProfileShortInfoResponseDto
import com.vk.api.generated.account.dto.AccountGetTogglesResponseDto
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.rootResponseParser

/**
 * The account methods the super app calls. A nullable argument left as null is not sent.
 */
interface AccountService {

    /**
     * Only password is required. The four optional fields go out as last_name, first_name,
     * birthday and phone next to it.
     */
    fun accountCheckPassword(
        password: String,
        lastName: String? = null,
        firstName: String? = null,
        birthday: String? = null,
        phone: String? = null
    ): ApiMethodCall<AccountCheckPasswordResponseDto> = InternalApiMethodCall(
        "account.checkPassword", rootResponseParser<AccountCheckPasswordResponseDto>(AccountCheckPasswordResponseDto::class.java)
    ).apply {
        // Password is always added first, since its parameter is non-null.
        addParam("password", password)
        addParam("last_name", lastName)
        addParam("first_name", firstName)
        addParam("birthday", birthday)
        addParam("phone", phone)
    }

    /** The user's counters; callers use it only to probe that a token is accepted. */
    fun accountGetCounters(): ApiMethodCall<AccountAccountCountersDto> = InternalApiMethodCall(
        "account.getCounters", rootResponseParser<AccountAccountCountersDto>(AccountAccountCountersDto::class.java)
    )

    /**
     * Same shape as accountGetPhone: one app_id parameter, passed with 0 as addParam's third
     * argument.
     */
    fun accountGetEmail(appId: Int): ApiMethodCall<AccountGetEmailResponseDto> = InternalApiMethodCall(
        "account.getEmail", rootResponseParser<AccountGetEmailResponseDto>(AccountGetEmailResponseDto::class.java)
    ).apply {
        addParam("app_id", appId, 0)
    }

    fun accountGetPhone(appId: Int): ApiMethodCall<AccountGetPhoneResponseDto> = InternalApiMethodCall(
        "account.getPhone", rootResponseParser<AccountGetPhoneResponseDto>(AccountGetPhoneResponseDto::class.java)
    ).apply {
        addParam("app_id", appId, 0)
    }

    /**
     * Has no apply block, because this method sends no parameters at all.
     */
    fun accountGetProfileNavigationInfo(): ApiMethodCall<AccountGetProfileNavigationInfoResponseDto> = InternalApiMethodCall(
        "account.getProfileNavigationInfo",
        rootResponseParser<AccountGetProfileNavigationInfoResponseDto>(AccountGetProfileNavigationInfoResponseDto::class.java)
    )

    /**
     * The Kotlin name superappToken is sent under the key super_app_token.
     */
    fun accountGetProfileShortInfo(superappToken: String? = null): ApiMethodCall<AccountGetProfileShortInfoResponseDto> = InternalApiMethodCall(
        "account.getProfileShortInfo",
        rootResponseParser<AccountGetProfileShortInfoResponseDto>(AccountGetProfileShortInfoResponseDto::class.java)
    ).apply {
        addParam("super_app_token", superappToken)
    }

    /** [toggles] go as one comma-separated list. */
    fun accountGetToggles(toggles: List<String>): ApiMethodCall<AccountGetTogglesResponseDto> = InternalApiMethodCall(
        "account.getToggles", rootResponseParser<AccountGetTogglesResponseDto>(AccountGetTogglesResponseDto::class.java)
    ).apply {
        addParam("toggles", toggles)
    }

    /**
     * Combines the app_id of accountGetEmail with the optional super_app_token of
     * accountGetProfileShortInfo.
     */
    fun accountNeedServicePolicy(appId: Int, superappToken: String? = null): ApiMethodCall<BaseBoolIntDto> = InternalApiMethodCall(
        "account.needServicePolicy", rootResponseParser<BaseBoolIntDto>(BaseBoolIntDto::class.java)
    ).apply {
        addParam("app_id", appId, 0)
        addParam("super_app_token", superappToken)
    }

    /**
     * The birthday string is sent unchanged. The answer is a plain ok response.
     */
    fun accountValidateBirthday(birthday: String): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall(
        "account.validateBirthday", rootResponseParser<BaseOkResponseDto>(BaseOkResponseDto::class.java)
    ).apply {
        addParam("birthday", birthday)
    }
}

/**
 * Named like a constructor so callers write AccountService(). Every member has a default body.
 */
fun AccountService(): AccountService = object : AccountService {}
