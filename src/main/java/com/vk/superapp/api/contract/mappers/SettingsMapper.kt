package com.vk.superapp.api.contract.mappers

/** Maps the account settings answers. */
class SettingsMapper {

    /** Each sign-in service by name; bound when the server says 1. */
    fun map(services: Map<String, Int>): Map<String, Boolean> = services.mapValues { it.value == 1 }

    companion object {
        /** One mapper for every caller. */
        val instance: SettingsMapper by lazy { SettingsMapper() }
    }
}
