package ru.pelraro.ui.account

/**
 * The login and full name an account chooser shows; equal details need no new showing.
 */
data class AccountDetail(val login: String, val fullName: String)
