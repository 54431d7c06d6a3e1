/*
 * Builds the auth.getUserInfoByPhone request with no parameters, marked anonymous and allowed
 * without auth, and parses the response object into GetUserInfoByPhone.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.GetUserInfoByPhone
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class GetUserInfoByPhoneCommand : WebApiRequest<GetUserInfoByPhone>("auth.getUserInfoByPhone") {

    init {
        setAnonymous(true)
        allowNoAuth()
    }

    /**
     * getJSONObject throws a JSONException if the reply has no response object.
     */
    override fun parse(responseJson: JSONObject): GetUserInfoByPhone {
        return GetUserInfoByPhone.parse(responseJson.getJSONObject("response"))
    }
}
