package com.vk.superapp.api.contract.execute.notification

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/** How many notifications of the mini apps the user has not seen yet. */
class AppsNewNotificationsCountGet : WebApiRequest<Int>("apps.getNewNotificationsCount") {

    override fun parse(responseJson: JSONObject): Int = responseJson.getJSONObject("response").optInt("count")
}
