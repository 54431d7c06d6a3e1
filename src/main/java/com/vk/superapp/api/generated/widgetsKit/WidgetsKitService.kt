package com.vk.superapp.api.generated.widgetsKit

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface WidgetsKitService {

    /**
     * Sends a widget button's callback payload to the widget's owner. widgetId comes before
     * peerId; a null payload is not sent.
     */
    fun widgetsKitSendCallbackEvent(widgetId: Int, peerId: String, payload: String? = null): ApiMethodCall<BaseOkResponseDto> =
        InternalApiMethodCall("widgetsKit.sendCallbackEvent", {
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
        }).apply {
            addParam("widget_id", widgetId)
            addParam("peer_id", peerId)
            addParam("payload", payload)
        }
}

/**
 * Named like a constructor so callers write WidgetsKitService(). Every member has a default body.
 */
fun WidgetsKitService(): WidgetsKitService = object : WidgetsKitService {}
