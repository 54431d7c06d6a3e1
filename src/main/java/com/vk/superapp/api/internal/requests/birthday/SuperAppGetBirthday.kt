/*
 * Calls the superApp.getBirthday web API method and parses the object under the reply's "response"
 * key into a SuperAppBirthdayResponse.
 */
package com.vk.superapp.api.internal.requests.birthday

import com.vk.superapp.api.dto.birthday.SuperAppBirthdayResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class SuperAppGetBirthday : WebApiRequest<SuperAppBirthdayResponse>("superApp.getBirthday") {
    override fun parse(responseJson: JSONObject) = SuperAppBirthdayResponse.parse(responseJson.getJSONObject("response"))
}
