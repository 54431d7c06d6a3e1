package ru.pelraro.credentialsexchanger.data.entity

/**
 * A mail address bound to a VK ID, with the kind of account it is.
 */
data class EmailBoundVKID(val email: String, val type: String)
