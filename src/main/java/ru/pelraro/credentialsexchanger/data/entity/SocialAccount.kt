package ru.pelraro.credentialsexchanger.data.entity

/**
 * A social network account bound to a mail address: its login and its network.
 */
data class SocialAccount(val login: String, val type: String)
