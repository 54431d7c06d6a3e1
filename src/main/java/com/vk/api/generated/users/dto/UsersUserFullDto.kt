package com.vk.api.generated.users.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A user as the users methods give it.
 */
@Parcelize
class UsersUserFullDto : Parcelable
