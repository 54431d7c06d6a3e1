package com.vk.auth.ui.odnoklassniki

import android.graphics.Bitmap

/** The user who moves an account from another service: their name and avatar, and the service's. */
internal data class VkcMigrationUserInfo(
    val fullName: String,
    val serviceName: String,
    val avatarUrl: String,
    val serviceAvatar: Bitmap?
)
