/*
 * Holds a payload parsed by Gson from the JSON "response" field.
 */
package com.vk.superapp.api.generated

import com.google.gson.annotations.SerializedName

data class RootResponseDto<T>(
    @SerializedName("response")
    val response: T
)
