@file:JvmName("SurveyServiceKt")

package com.vk.superapp.api.generated.survey

/**
 * Named like the interface so callers write SurveyService(); the interface's own bodies build the
 * calls.
 */
fun SurveyService(): SurveyService = object : SurveyService {}
