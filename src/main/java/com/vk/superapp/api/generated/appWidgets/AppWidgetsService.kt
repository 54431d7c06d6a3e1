package com.vk.superapp.api.generated.appWidgets

import com.google.gson.JsonElement
import com.vk.api.generated.appWidgets.dto.AppWidgetsGetWidgetPreviewTypeDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.rootResponseParser

/** The community app widget methods. */
interface AppWidgetsService {

    /** How the widget [code] of [type] would look in the community [groupId]; the answer stays raw JSON. */
    fun appWidgetsGetWidgetPreview(
        groupId: UserId,
        appId: Int,
        code: String,
        type: AppWidgetsGetWidgetPreviewTypeDto
    ): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "appWidgets.getWidgetPreview", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        addParam("group_id", groupId, 1L)
        addParam("app_id", appId, 0)
        addParam("code", code)
        addParam("type", type.value)
    }
}

/**
 * Named like a constructor so callers write AppWidgetsService(). Every member has a default body.
 */
fun AppWidgetsService(): AppWidgetsService = object : AppWidgetsService {}
