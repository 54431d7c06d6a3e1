package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonQualifier

/**
 * Marks a String property that holds the JSON value as it stood in the source (RawJsonFactory).
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class RawJson
