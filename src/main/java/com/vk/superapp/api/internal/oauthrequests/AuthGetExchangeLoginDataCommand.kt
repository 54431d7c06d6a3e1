package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.auth.AccountProfileType
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The exchange token and profile of the user just signed in with [accessToken] ([secret]), and of
 * the user's other accounts (auth.getExchangeToken). The call goes with that token rather than
 * with the stored one; its lifetime ([expiresIn] seconds from [createdMs]) is the caller's to keep.
 */
class AuthGetExchangeLoginDataCommand(
    accessToken: String,
    secret: String?,
    @Suppress("UNUSED_PARAMETER") expiresIn: Int,
    @Suppress("UNUSED_PARAMETER") createdMs: Long
) : WebApiRequest<VkAuthExchangeLoginData>("auth.getExchangeToken") {

    init {
        overrideAuth(accessToken, secret)
    }

    override fun parse(responseJson: JSONObject): VkAuthExchangeLoginData {
        val response = responseJson.getJSONObject("response")
        val additional = response.optJSONArray("additional_data")
        return VkAuthExchangeLoginData(
            name = response.optString("name").takeIf { it.isNotEmpty() },
            avatar = response.optString("photo_200").takeIf { it.isNotEmpty() },
            exchangeToken = response.getString("exchange_token"),
            profileType = profileType(response),
            additionalDataItems = (0 until (additional?.length() ?: 0)).map { i ->
                val item = additional!!.getJSONObject(i)
                VkAuthExchangeLoginData.AdditionalDataItem(
                    userId = UserId(item.getLong("user_id")),
                    name = item.optString("name").takeIf { it.isNotEmpty() },
                    avatar = item.optString("photo_200").takeIf { it.isNotEmpty() },
                    exchangeToken = item.getString("exchange_token"),
                    profileType = profileType(item)
                )
            }
        )
    }

    private fun profileType(json: JSONObject): AccountProfileType =
        AccountProfileType.findByCode(json.optInt("profile_type")) ?: AccountProfileType.NORMAL
}
