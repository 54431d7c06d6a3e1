package com.vk.superapp.api.dto.account

/**
 * The signed-in user's profile as the passport and the account manager show it. Any field may be
 * missing: a profile built from a confirmed phone alone holds only [phone].
 */
data class ProfileShortInfo(
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val photo50: String?,
    val photo100: String?,
    val photo200: String?,
    val email: String?
) {
    /** First and last name joined by a space; null when both are missing. */
    val fullName: String?
        get() = listOfNotNull(firstName, lastName).takeIf { it.isNotEmpty() }?.joinToString(" ")
}
