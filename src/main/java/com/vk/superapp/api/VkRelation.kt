package com.vk.superapp.api

/**
 * A user's relationship status as the API numbers it (the users.search status scale: 0 not given,
 * 1 single ... 7 in love, 8 civil marriage).
 */
enum class VkRelation(val id: Int) {
    NONE(0),
    NOT_MARRIED(1),
    MEETS(2),
    ENGAGED(3),
    MARRIED(4),
    COMPLICATED(5),
    ACTIVELY_LOOKING(6),
    IN_LOVE(7),
    CIVIL_MARRIAGE(8);

    companion object {
        /** An unknown or missing id gives NONE. */
        @JvmStatic
        fun fromId(id: Int?): VkRelation = values().firstOrNull { it.id == id } ?: NONE
    }
}
