package com.vk.api.sdk.auth

/** The kind of an account profile; [code] is the number the server sends for it. */
enum class AccountProfileType(val code: Int) {
    NORMAL(0),
    EDU(1);

    companion object {
        /** The type with this server code, or null for a code no type has. */
        fun findByCode(code: Int?): AccountProfileType? = values().firstOrNull { it.code == code }
    }
}
