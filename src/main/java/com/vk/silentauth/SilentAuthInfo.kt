package com.vk.silentauth

import android.os.Bundle
import android.os.Parcelable
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * An account another app on the device offers for silent auth: its silent [token] and [uuid]
 * (valid until [expireTime]), the user's name, photos and phone, and where the offer came from
 * ([applicationProviderPackage], [providerAppId], the provider's [extras]). An exchange user
 * carries an exchange token in [token] instead of a silent one.
 */
@Parcelize
data class SilentAuthInfo(
    val userId: UserId,
    val uuid: String,
    val token: String,
    val expireTime: Long,
    val firstName: String,
    val photo: String?,
    val photo200: String?,
    val photo400: String?,
    val lastName: String,
    val phone: String?,
    val hash: String?,
    val photo100: String? = photo,
    val extras: Bundle? = null,
    val applicationProviderPackage: String? = null,
    val providerAppId: Int = 0,
    val isExchangeUser: Boolean = false
) : Parcelable {

    companion object {
        /** A stored user whose exchange token stands in for the silent token; it does not expire. */
        fun createForExchangeUser(
            userId: UserId,
            exchangeToken: String,
            name: String?,
            avatar: String?
        ): SilentAuthInfo = SilentAuthInfo(
            userId = userId,
            uuid = "",
            token = exchangeToken,
            expireTime = 0L,
            firstName = name.orEmpty(),
            photo = avatar,
            photo200 = avatar,
            photo400 = avatar,
            lastName = "",
            phone = null,
            hash = null,
            isExchangeUser = true
        )
    }
}
