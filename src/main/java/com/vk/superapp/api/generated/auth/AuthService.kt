/*
 * Declares the sign-in methods as default interface bodies. Each body builds an
 * InternalApiMethodCall named after the server method, with a parser for the answer's response
 * field, and adds the arguments as snake_case parameters. Nothing is sent here; whoever receives
 * the call runs it. Nullable strings go to addParam as they are, while each nullable Int, Boolean
 * or enum argument is guarded by an if, so its key appears only when a value is given.
 * authValidateAccount alone maps its DTO into a client model before returning.
 */
package com.vk.superapp.api.generated.auth

import com.google.gson.JsonElement
import com.vk.api.generated.auth.dto.AuthCheckAccessResponseDto
import com.vk.api.generated.auth.dto.AuthInitPasswordCheckResponseDto
import com.vk.api.generated.auth.dto.AuthSignupSexDto
import com.vk.api.generated.auth.dto.AuthValidateAccountResponseDto
import com.vk.api.generated.auth.dto.AuthValidateEmailResponseDto
import com.vk.api.generated.auth.dto.AuthValidatePhoneDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.common.api.generated.ApiResponseParser
import com.vk.superapp.api.dto.auth.VkAuthValidateAccountResponse
import com.vk.superapp.api.dto.auth.VkAuthValidateLoginResponse
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.rootResponseParser

/**
 * The sign-in methods the super app calls. A nullable argument left as null is not sent. Answers
 * that no caller reads are kept as raw JSON ([JsonElement]).
 */
interface AuthService {

    /**
     * All three arguments are optional, so a call may carry any mix of password, sat_token and
     * code, or none of them.
     */
    fun authCheckAccess(
        password: String? = null,
        satToken: String? = null,
        code: String? = null
    ): ApiMethodCall<AuthCheckAccessResponseDto> = InternalApiMethodCall(
        "auth.checkAccess", rootResponseParser<AuthCheckAccessResponseDto>(AuthCheckAccessResponseDto::class.java)
    ).apply {
        addParam("password", password)
        addParam("sat_token", satToken)
        addParam("code", code)
    }

    fun authCheckPhone(phone: String): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall(
        "auth.checkPhone", rootResponseParser<BaseOkResponseDto>(BaseOkResponseDto::class.java)
    ).apply {
        addParam("phone", phone)
    }

    fun authGetAppScopes(): ApiMethodCall<JsonElement> =
        InternalApiMethodCall("auth.getAppScopes", rootResponseParser<JsonElement>(JsonElement::class.java))

    /**
     * clientId is the only required argument even though timestamp comes before it, so a caller
     * must name it or also give timestamp positionally.
     */
    fun authGetContinuationForService(
        timestamp: Int? = null,
        clientId: Int,
        silentToken: String? = null,
        silentTokenUuid: String? = null,
        phoneValidationSid: String? = null
    ): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "auth.getContinuationForService", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        // timestamp is an Int, so it is added only when given: null leaves the key out, and 12345
        // sends timestamp=12345.
        if (timestamp != null) addParam("timestamp", timestamp)
        addParam("client_id", clientId)
        addParam("silent_token", silentToken)
        addParam("silent_token_uuid", silentTokenUuid)
        addParam("phone_validation_sid", phoneValidationSid)
    }

    fun authGetCredentialsForApp(appId: Int): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "auth.getCredentialsForApp", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        addParam("app_id", appId, 0)
    }

    /**
     * Unlike authGetContinuationForService, timestamp here is a required String and is always
     * sent.
     */
    fun authGetCredentialsForService(
        uuid: String,
        timestamp: String,
        clientId: Int,
        packageName: String,
        digestHash: String,
        clientDeviceId: String? = null,
        clientExternalDeviceId: String? = null
    ): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "auth.getCredentialsForService", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        addParam("uuid", uuid)
        addParam("timestamp", timestamp)
        addParam("client_id", clientId)
        addParam("package_name", packageName)
        // packageName and digestHash are required and always sent; only the two device ids may be
        // left out.
        addParam("digest_hash", digestHash)
        addParam("client_device_id", clientDeviceId)
        addParam("client_external_device_id", clientExternalDeviceId)
    }

    fun authGetExchangeTokenInfo(exchangeToken: String): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "auth.getExchangeTokenInfo", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        addParam("exchange_token", exchangeToken)
    }

    fun authGetSilentAuthProviders(): ApiMethodCall<JsonElement> =
        InternalApiMethodCall("auth.getSilentAuthProviders", rootResponseParser<JsonElement>(JsonElement::class.java))

    /**
     * subappId is required and always sent, while clientId, an optional Int placed before it, is
     * added only when given.
     */
    fun authGetSubAppInfo(
        clientId: Int? = null,
        clientToken: String? = null,
        subappId: Int
    ): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "auth.getSubAppInfo", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        if (clientId != null) addParam("client_id", clientId)
        addParam("client_token", clientToken)
        addParam("subapp_id", subappId)
    }

    fun authGetUserInfoByPhone(token: String): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "auth.getUserInfoByPhone", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        addParam("token", token)
    }

    /**
     * sat_token is the only parameter; when it is left null the call carries no parameters.
     */
    fun authInitPasswordCheck(satToken: String? = null): ApiMethodCall<AuthInitPasswordCheckResponseDto> = InternalApiMethodCall(
        "auth.initPasswordCheck", rootResponseParser<AuthInitPasswordCheckResponseDto>(AuthInitPasswordCheckResponseDto::class.java)
    ).apply {
        addParam("sat_token", satToken)
    }

    /**
     * client_id is always sent, since clientId is a non-null Int.
     */
    fun authLogout(clientId: Int): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall(
        "auth.logout", rootResponseParser<BaseOkResponseDto>(BaseOkResponseDto::class.java)
    ).apply {
        addParam("client_id", clientId)
    }

    /**
     * Only clientId and clientSecret are required. Every other field is optional with a default,
     * so callers name just the ones they have.
     */
    fun authSignup(
        clientId: Int,
        clientSecret: String,
        firstName: String? = null,
        lastName: String? = null,
        birthday: String? = null,
        phone: String? = null,
        password: String? = null,
        reqParam: String? = null,
        version: Int? = null,
        sex: AuthSignupSexDto? = null,
        extSid: String? = null,
        initiator: String? = null,
        fullName: String? = null,
        deviceId: String? = null,
        extendedAuth: Boolean? = null,
        about: String? = null
    ): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "auth.signup", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        addParam("client_id", clientId)
        addParam("client_secret", clientSecret)
        addParam("first_name", firstName)
        addParam("last_name", lastName)
        addParam("birthday", birthday)
        addParam("phone", phone)
        addParam("password", password)
        addParam("req_param", reqParam)
        // version and extendedAuth are guarded because they are nullable non-strings. sex is
        // guarded too and is sent as its DTO's value string, not as the enum name.
        if (version != null) addParam("version", version)
        if (sex != null) addParam("sex", sex.value)
        // The Kotlin name extSid is sent under the key sid.
        addParam("sid", extSid)
        addParam("initiator", initiator)
        addParam("full_name", fullName)
        addParam("device_id", deviceId)
        if (extendedAuth != null) addParam("extended_auth", extendedAuth)
        addParam("about", about)
    }

    /** Answers the login's kind and flow directly (the caller reads no DTO). */
    fun authValidateAccount(
        login: String,
        sid: String? = null,
        forcePassword: Boolean? = null
    ): ApiMethodCall<VkAuthValidateAccountResponse> {
        // Created before the call so the lambda below can reuse it to read the DTO before mapping
        // it.
        val dtoParser = rootResponseParser<AuthValidateAccountResponseDto>(AuthValidateAccountResponseDto::class.java)
        // This parser wraps dtoParser: it reads RootResponseDto as usual, then turns the DTO into
        // the client model.
        return InternalApiMethodCall("auth.validateAccount", ApiResponseParser { reader ->
            val dto = dtoParser.parseResponse(reader)
            // A null isPhone becomes false and a null sid becomes an empty string, so the model
            // holds no nulls in those fields. flowName, null or not, is handed to
            // ValidateAccountFlow.from.
            VkAuthValidateAccountResponse(
                isPhone = dto.isPhone ?: false,
                sid = dto.sid.orEmpty(),
                flow = VkAuthValidateAccountResponse.ValidateAccountFlow.from(dto.flowName)
            )
        }).apply {
            addParam("login", login)
            addParam("sid", sid)
            // The guard makes null and false differ: null adds no key, while false still calls
            // addParam.
            if (forcePassword != null) addParam("force_password", forcePassword)
        }
    }

    /**
     * Both sid and client_id are required and always sent.
     */
    fun authValidateEmail(sid: String, clientId: Int): ApiMethodCall<AuthValidateEmailResponseDto> = InternalApiMethodCall(
        "auth.validateEmail", rootResponseParser<AuthValidateEmailResponseDto>(AuthValidateEmailResponseDto::class.java)
    ).apply {
        addParam("sid", sid)
        addParam("client_id", clientId)
    }

    /**
     * All three arguments are required, so every request carries sid, code and client_id.
     */
    fun authValidateEmailConfirm(sid: String, code: String, clientId: Int): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "auth.validateEmailConfirm", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        addParam("sid", sid)
        addParam("code", code)
        addParam("client_id", clientId)
    }

    /** The answer is read by no caller, so it stays a [VkAuthValidateLoginResponse] without fields. */
    fun authValidateLogin(
        login: String,
        clientId: Int,
        sid: String? = null,
        source: String? = null
    ): ApiMethodCall<VkAuthValidateLoginResponse> = InternalApiMethodCall(
        "auth.validateLogin", rootResponseParser<VkAuthValidateLoginResponse>(VkAuthValidateLoginResponse::class.java)
    ).apply {
        // login and client_id are always sent; sid and source are optional strings.
        addParam("login", login)
        addParam("client_id", clientId)
        addParam("sid", sid)
        addParam("source", source)
    }

    /**
     * Every argument is optional: a phone, a sid or both may be given, and the three Boolean
     * switches are added only when set.
     */
    fun authValidatePhone(
        phone: String? = null,
        sid: String? = null,
        voice: Boolean? = null,
        libverifySupport: Boolean? = null,
        disablePartial: Boolean? = null
    ): ApiMethodCall<AuthValidatePhoneDto> = InternalApiMethodCall(
        "auth.validatePhone", rootResponseParser<AuthValidatePhoneDto>(AuthValidatePhoneDto::class.java)
    ).apply {
        addParam("phone", phone)
        addParam("sid", sid)
        // For example, voice = true adds the voice key and voice = null adds nothing; the next two
        // switches work the same way.
        if (voice != null) addParam("voice", voice)
        if (libverifySupport != null) addParam("libverify_support", libverifySupport)
        if (disablePartial != null) addParam("disable_partial", disablePartial)
    }

    /**
     * sid is required, and reason may be left null.
     */
    fun authValidatePhoneCancel(sid: String, reason: String? = null): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall(
        "auth.validatePhoneCancel", rootResponseParser<BaseOkResponseDto>(BaseOkResponseDto::class.java)
    ).apply {
        addParam("sid", sid)
        addParam("reason", reason)
    }

    /**
     * is_auth is always sent; app_id is sent only when an id is given.
     */
    fun authValidatePhoneCheck(isAuth: Boolean, appId: Int? = null): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "auth.validatePhoneCheck", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        addParam("is_auth", isAuth)
        if (appId != null) addParam("app_id", appId)
    }

    /**
     * extSid is the only required argument, and it goes under the key sid.
     */
    fun authValidatePhoneConfirm(
        extSid: String,
        phone: String? = null,
        code: String? = null,
        initiator: String? = null,
        token: String? = null,
        canSkipPassword: Boolean? = null,
        deviceId: String? = null
    ): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "auth.validatePhoneConfirm", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        addParam("sid", extSid)
        addParam("phone", phone)
        addParam("code", code)
        addParam("initiator", initiator)
        // The Kotlin name token is sent under the key validate_token.
        addParam("validate_token", token)
        // canSkipPassword is guarded in the same way as the other nullable Booleans.
        if (canSkipPassword != null) addParam("can_skip_password", canSkipPassword)
        addParam("device_id", deviceId)
    }
}

/**
 * Named like a constructor so callers write AuthService(). Every member has a default body.
 */
fun AuthService(): AuthService = object : AuthService {}
