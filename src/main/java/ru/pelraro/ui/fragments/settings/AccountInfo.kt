package ru.pelraro.ui.fragments.settings

/**
 * A name change of an account: the names asked for and the ones held before, so that a failed
 * change can be rolled back.
 */
data class AccountInfo(
    val login: String,
    val firstName: String?,
    val lastName: String?,
    val prevFirstName: String?,
    val prevLastName: String?
)
