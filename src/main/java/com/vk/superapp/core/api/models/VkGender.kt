package com.vk.superapp.core.api.models

/** A user's gender as the API gives it: id 0 unknown, 1 female, 2 male; value is the id as text. */
enum class VkGender(val id: Int) {
    UNDEFINED(0),
    FEMALE(1),
    MALE(2);

    val value: String
        get() = id.toString()

    companion object {
        @JvmStatic
        fun fromId(id: Int?): VkGender = values().firstOrNull { it.id == id } ?: UNDEFINED

        @JvmStatic
        fun fromValue(value: String?): VkGender = fromId(value?.toIntOrNull())
    }
}
