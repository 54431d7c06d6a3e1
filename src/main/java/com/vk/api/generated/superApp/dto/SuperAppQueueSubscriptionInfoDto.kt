/*
 * Carries queue-subscription details that Gson reads from JSON: base URL, key, queue id and an
 * integer timestamp, all non-nullable and parcelable between Android components.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class SuperAppQueueSubscriptionInfoDto(
    @SerializedName("base_url")
    public val baseUrl: String,
    @SerializedName("key")
    public val key: String,
    @SerializedName("timestamp")
    public val timestamp: Int,
    @SerializedName("queue_id")
    public val queueId: String
) : Parcelable
