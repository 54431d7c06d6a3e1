/*
 * Builds the two calls behind a sign-in approved from a notification: one reads the details of the
 * sign-in request, and the other sends the user's answer. Both are keyed by the same integer code.
 * Both read their answers through a rootResponseParser for their own response type.
 */
package com.vk.superapp.api.generated.restore

import com.vk.api.generated.restore.dto.RestoreConfirmInstantAuthByNotifyIsConfirmedDto
import com.vk.api.generated.restore.dto.RestoreConfirmInstantAuthByNotifyResponseDto
import com.vk.api.generated.restore.dto.RestoreGetInstantAuthByNotifyInfoResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.rootResponseParser

/** The methods of a sign-in confirmed from a notification (the notification's [code]). */
interface RestoreService {

    fun restoreConfirmInstantAuthByNotify(
        code: Int,
        isConfirmed: RestoreConfirmInstantAuthByNotifyIsConfirmedDto
    ): ApiMethodCall<RestoreConfirmInstantAuthByNotifyResponseDto> = InternalApiMethodCall(
        "restore.confirmInstantAuthByNotify",
        rootResponseParser<RestoreConfirmInstantAuthByNotifyResponseDto>(RestoreConfirmInstantAuthByNotifyResponseDto::class.java)
    ).apply {
        addParam("code", code)
        // isConfirmed is a required enum sent as its value, so every confirm call carries an
        // explicit answer.
        addParam("is_confirmed", isConfirmed.value)
    }

    /**
     * Needs only the code; no part of the user's answer is sent in this call.
     */
    fun restoreGetInstantAuthByNotifyInfo(code: Int): ApiMethodCall<RestoreGetInstantAuthByNotifyInfoResponseDto> =
        InternalApiMethodCall(
            "restore.getInstantAuthByNotifyInfo",
            rootResponseParser<RestoreGetInstantAuthByNotifyInfoResponseDto>(RestoreGetInstantAuthByNotifyInfoResponseDto::class.java)
        ).apply {
            addParam("code", code)
        }
}

/**
 * Named like a constructor so callers write RestoreService(). Every member has a default body.
 */
fun RestoreService(): RestoreService = object : RestoreService {}
