/*
 * Requests one page of mini app notifications from apps.getNotifications and reads it into an
 * AppsNotificationsGetResponse. All query parameters are added in the constructor. parse then
 * reads the items, the next page cursor and two optional counters from the "response" object.
 */
package com.vk.superapp.api.contract.execute.notification

import com.vk.superapp.api.dto.notification.AppNotification
import com.vk.superapp.api.dto.notification.AppsNotificationsGetResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * A page of the mini apps' notifications from [nextFrom] (null: the newest), [count] at most; the
 * ones before [markAsViewedBeforeTime] (or after it, with [markAsViewedAfter]) are marked seen,
 * and [startTime] (null: none) limits the page to newer ones.
 */
class AppsNotificationsGet(
    nextFrom: String?,
    count: Int,
    markAsViewedBeforeTime: Int,
    markAsViewedAfter: Boolean,
    startTime: Int?
) : WebApiRequest<AppsNotificationsGetResponse>("apps.getNotifications") {

    init {
        addParam("start_from", nextFrom)
        addParam("count", count)
        addParam("mark_as_viewed_time", markAsViewedBeforeTime)
        addParam("mark_as_viewed_after", markAsViewedAfter)
        // Only start_time is left out when null.
        if (startTime != null) addParam("start_time", startTime)
    }

    override fun parse(responseJson: JSONObject): AppsNotificationsGetResponse {
        // Throws JSONException when "response" is missing.
        val response = responseJson.getJSONObject("response")
        val items = response.optJSONArray("items")
        // No items array means 0 until 0, an empty list, so the !! runs only when the array
        // exists. An empty next_from, or a missing last_viewed or new_count, becomes null, while a
        // present 0 stays 0.
        return AppsNotificationsGetResponse(
            items = (0 until (items?.length() ?: 0)).map { i ->
                val item = items!!.getJSONObject(i)
                AppNotification(
                    appName = item.optString("app_name"),
                    appImage = item.optString("app_image").takeIf { it.isNotEmpty() },
                    message = item.optString("message"),
                    url = item.optString("url"),
                    date = item.optInt("date")
                )
            },
            nextFrom = response.optString("next_from").takeIf { it.isNotEmpty() },
            lastViewed = if (response.has("last_viewed")) response.optInt("last_viewed") else null,
            newNotificationsCount = if (response.has("new_count")) response.optInt("new_count") else null
        )
    }
}
