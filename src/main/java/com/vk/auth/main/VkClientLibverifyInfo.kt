package com.vk.auth.main

/**
 * Whether phone numbers are checked through the verification library, under which service name,
 * and whether that library logs.
 */
data class VkClientLibverifyInfo(
    val useLibverify: Boolean,
    val authService: String,
    val loggingEnabled: Boolean
) {
    companion object {
        /** Phone numbers are checked without the library. */
        @JvmStatic
        fun disabled(): VkClientLibverifyInfo = VkClientLibverifyInfo(false, "", false)
    }
}
