/*
 * Builds calls for the four uxpolls API methods: answer, get, hide and view. Each method fills an
 * InternalApiMethodCall with its required parameters first. It then adds the optional user
 * attributes, but only those that are non-null. Each call also gets a parser lambda that unwraps
 * RootResponseDto into the method's result type. Answer returns BaseBoolIntDto and get returns
 * UxpollsGetResponseDto. Hide and view both return BaseOkResponseDto, through separate but
 * identical helpers.
 */
package com.vk.superapp.api.generated.uxpolls

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.uxpolls.dto.UxpollsAnswerDto
import com.vk.api.generated.uxpolls.dto.UxpollsGetResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface UxpollsService {

    /**
     * Each restrictions object holds only the lower bound 0L for ext_user_id, which is handed to
     * addParam together with the id.
     */
    object UxpollsAnswerRestrictions {
        const val EXT_USER_ID_MIN: Long = 0L
    }

    object UxpollsGetRestrictions {
        const val EXT_USER_ID_MIN: Long = 0L
    }

    object UxpollsHideRestrictions {
        const val EXT_USER_ID_MIN: Long = 0L
    }

    object UxpollsViewRestrictions {
        const val EXT_USER_ID_MIN: Long = 0L
    }

    fun uxpollsAnswer(
        extUserId: Long,
        pollId: Int,
        trigger: String,
        answers: List<UxpollsAnswerDto>,
        userPlatform: String? = null,
        userAge: Int? = null,
        userSex: Int? = null,
        userRegistrationDate: Int? = null,
        userCountryIso2: String? = null,
    ): ApiMethodCall<BaseBoolIntDto> = InternalApiMethodCall(
        methodName = "uxpolls.answer",
        parser = { parseBaseBoolIntResponse(it) },
    ).apply {
        // ext_user_id is the only parameter given a lower bound, 0L from this method's
        // restrictions object, while the other required values are added with no bound.
        addParam("ext_user_id", extUserId, UxpollsAnswerRestrictions.EXT_USER_ID_MIN)
        addParam("poll_id", pollId)
        addParam("trigger", trigger)
        // The answers list is serialized with the shared Gson instance into one JSON array string,
        // so an empty list is sent as "[]" rather than left out.
        addParam("answers", GsonHolder.gson.toJson(answers))
        // Optional attributes follow the required ones and are skipped when null; for example,
        // userAge = 25 with everything else null adds only user_age.
        userPlatform?.let { addParam("user_platform", it) }
        userAge?.let { addParam("user_age", it) }
        userSex?.let { addParam("user_sex", it) }
        userRegistrationDate?.let { addParam("user_registration_date", it) }
        userCountryIso2?.let { addParam("user_country_iso2", it) }
    }

    fun uxpollsGet(
        extUserId: Long,
        project: String,
        triggers: List<String>,
        userLocale: String? = null,
        userAge: Int? = null,
        userSex: Int? = null,
        userRegistrationDate: Int? = null,
        userCountryIso2: String? = null,
    ): ApiMethodCall<UxpollsGetResponseDto> = InternalApiMethodCall(
        methodName = "uxpolls.get",
        parser = { parseUxpollsGetResponse(it) },
    ).apply {
        addParam("ext_user_id", extUserId, UxpollsGetRestrictions.EXT_USER_ID_MIN)
        addParam("project", project)
        // Unlike answers in uxpollsAnswer, the triggers list is passed to addParam as a list
        // instead of being serialized to JSON here.
        addParam("triggers", triggers)
        // uxpollsGet takes userLocale where uxpollsAnswer takes userPlatform, and the remaining
        // optional attributes match.
        userLocale?.let { addParam("user_locale", it) }
        userAge?.let { addParam("user_age", it) }
        userSex?.let { addParam("user_sex", it) }
        userRegistrationDate?.let { addParam("user_registration_date", it) }
        userCountryIso2?.let { addParam("user_country_iso2", it) }
    }

    /**
     * uxpollsHide and uxpollsView send the same parameter set and differ only in method name and
     * restrictions object.
     */
    fun uxpollsHide(
        extUserId: Long,
        pollId: Int,
        trigger: String,
        userAge: Int? = null,
        userSex: Int? = null,
        userRegistrationDate: Int? = null,
        userCountryIso2: String? = null,
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall(
        methodName = "uxpolls.hide",
        parser = { parseHideResponse(it) },
    ).apply {
        addParam("ext_user_id", extUserId, UxpollsHideRestrictions.EXT_USER_ID_MIN)
        addParam("poll_id", pollId)
        addParam("trigger", trigger)
        userAge?.let { addParam("user_age", it) }
        userSex?.let { addParam("user_sex", it) }
        userRegistrationDate?.let { addParam("user_registration_date", it) }
        userCountryIso2?.let { addParam("user_country_iso2", it) }
    }

    fun uxpollsView(
        extUserId: Long,
        pollId: Int,
        trigger: String,
        userAge: Int? = null,
        userSex: Int? = null,
        userRegistrationDate: Int? = null,
        userCountryIso2: String? = null,
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall(
        methodName = "uxpolls.view",
        parser = { parseViewResponse(it) },
    ).apply {
        addParam("ext_user_id", extUserId, UxpollsViewRestrictions.EXT_USER_ID_MIN)
        addParam("poll_id", pollId)
        addParam("trigger", trigger)
        userAge?.let { addParam("user_age", it) }
        userSex?.let { addParam("user_sex", it) }
        userRegistrationDate?.let { addParam("user_registration_date", it) }
        userCountryIso2?.let { addParam("user_country_iso2", it) }
    }

    /**
     * Each parser builds RootResponseDto<T> with TypeToken so Gson reads the response field as T,
     * then casts it; a null or differently typed response makes the cast throw.
     */
    private fun parseBaseBoolIntResponse(reader: JsonReader): BaseBoolIntDto {
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            BaseBoolIntDto::class.java,
        ).type
        val root = GsonHolder.gson.fromJson<RootResponseDto<*>>(reader, type)
        return root.response as BaseBoolIntDto
    }

    private fun parseUxpollsGetResponse(reader: JsonReader): UxpollsGetResponseDto {
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            UxpollsGetResponseDto::class.java,
        ).type
        val root = GsonHolder.gson.fromJson<RootResponseDto<*>>(reader, type)
        return root.response as UxpollsGetResponseDto
    }

    /**
     * parseHideResponse and parseViewResponse build the same type and differ only in name.
     */
    private fun parseHideResponse(reader: JsonReader): BaseOkResponseDto {
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            BaseOkResponseDto::class.java,
        ).type
        val root = GsonHolder.gson.fromJson<RootResponseDto<*>>(reader, type)
        return root.response as BaseOkResponseDto
    }

    private fun parseViewResponse(reader: JsonReader): BaseOkResponseDto {
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            BaseOkResponseDto::class.java,
        ).type
        val root = GsonHolder.gson.fromJson<RootResponseDto<*>>(reader, type)
        return root.response as BaseOkResponseDto
    }
}
