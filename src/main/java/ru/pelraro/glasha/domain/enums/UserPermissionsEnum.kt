package ru.pelraro.glasha.domain.enums

/**
 * What a delegated account may do as a whole, as opposed to the per-folder [GrantsEnum].
 */
enum class UserPermissionsEnum {
    WRITE
}
