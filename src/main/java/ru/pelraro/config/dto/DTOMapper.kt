package ru.pelraro.config.dto

/**
 * Turns one part of the configuration DTO into the typed value that [ru.pelraro.config.Configuration]
 * hands out.
 */
interface DTOMapper<F, T> {
    fun map(from: F): T
}
