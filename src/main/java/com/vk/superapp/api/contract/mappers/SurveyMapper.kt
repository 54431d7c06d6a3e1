/*
 * Copies the survey answer's match and script into the app's SurveyData, unchanged.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.survey.dto.SurveyGetSurveyDataResponseDto
import com.vk.superapp.api.dto.survey.SurveyData

internal class SurveyMapper {

    fun mapToSurveyData(dto: SurveyGetSurveyDataResponseDto): SurveyData =
        SurveyData(match = dto.match, script = dto.script)
}
