package com.vk.auth.ui.odnoklassniki

import com.vk.silentauth.SilentAuthInfo

/**
 * An account offered for the move: its name, masked phone and avatar, its silent sign-in if it has
 * one, and whether the user chose it.
 */
internal data class UserInfo(
    val fullName: String,
    val phone: String,
    val avatarUrl: String,
    val silentUser: SilentAuthInfo? = null,
    val chosen: Boolean = false
)
