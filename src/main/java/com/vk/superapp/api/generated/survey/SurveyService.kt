/*
 * Builds request objects for two survey API methods. Each public method creates an
 * InternalApiMethodCall named after the remote method and attaches a parser for the JSON reply. It
 * then adds the request parameters inside apply. Each parser unwraps a RootResponseDto envelope
 * through the shared Gson instance and returns only its response field.
 */
package com.vk.superapp.api.generated.survey

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.survey.dto.SurveyGetSurveyDataResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface SurveyService {
    /**
     * These are the same bounds as the literals passed to addParam in surveyGetSurveyData: app_id
     * of at least 1, and request_id of at most 255 characters.
     */
    object SurveyGetSurveyDataRestrictions {
        const val APP_ID_MIN: Long = 1
        const val REQUEST_ID_MAX_LENGTH: Int = 255
    }

    object SurveyStoreSurveyDeclineRestrictions {
        const val APP_ID_MIN: Long = 1
    }

    /**
     * Only appId is always sent. Each nullable argument adds its parameter only when it is
     * non-null, so leaving one at its default omits it from the request.
     */
    fun surveyGetSurveyData(
        appId: Int,
        requestId: String? = null,
        preload: Boolean? = null,
        testMode: Boolean? = null,
    ): ApiMethodCall<SurveyGetSurveyDataResponseDto> {
        return InternalApiMethodCall<SurveyGetSurveyDataResponseDto>("survey.getSurveyData") {
            parseSurveyGetSurveyDataResponse(it)
        }.apply {
            addParam("app_id", appId, min = 1)
            requestId?.let { addParam("request_id", it, maxLength = 255) }
            preload?.let { addParam("preload", it) }
            testMode?.let { addParam("test_mode", it) }
        }
    }

    fun surveyStoreSurveyDecline(appId: Int): ApiMethodCall<BaseOkResponseDto> {
        return InternalApiMethodCall<BaseOkResponseDto>("survey.storeSurveyDecline") {
            parseBaseOkResponse(it)
        }.apply {
            addParam("app_id", appId, min = 1)
        }
    }

    /**
     * getParameterized builds the full generic type
     * RootResponseDto<SurveyGetSurveyDataResponseDto>. A plain class token would lose the type
     * argument to erasure, and Gson could not deserialize the inner response into the DTO.
     */
    private fun parseSurveyGetSurveyDataResponse(it: JsonReader): SurveyGetSurveyDataResponseDto {
        return GsonHolder.gson.fromJson<RootResponseDto<SurveyGetSurveyDataResponseDto>>(
            it,
                TypeToken.getParameterized(RootResponseDto::class.java, SurveyGetSurveyDataResponseDto::class.java).type
        ).response
    }

    private fun parseBaseOkResponse(it: JsonReader): BaseOkResponseDto {
        return GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(
            it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type
        ).response
    }
}
