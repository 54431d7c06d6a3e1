package ru.pelraro.ads.model.dto

/**
 * Marks a DTO class whose JSON object the server may send as an empty string instead; that string
 * is read as null (EmptyStringAsNullFactory).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class EmptyStringAsNull
