package com.vk.superapp.api.generated.notifications

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface NotificationsService {

    /**
     * Hides the notifications the query names; a null query is not sent. The answer is YES when
     * they were hidden.
     */
    fun notificationsHide(query: String? = null): ApiMethodCall<BaseBoolIntDto> =
        InternalApiMethodCall("notifications.hide", {
            GsonHolder.gson.fromJson<RootResponseDto<BaseBoolIntDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolIntDto::class.java).type).response
        }).apply {
            addParam("query", query)
        }
}

/**
 * Named like a constructor so callers write NotificationsService(). Every member has a default body.
 */
fun NotificationsService(): NotificationsService = object : NotificationsService {}
