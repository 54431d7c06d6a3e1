package com.vk.api.generated.vkStart.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One activity sent to vkStart.importActivities: its id at the source, what it was, the device,
 * its figures, and its span both in epoch seconds ([begin], [end]) and in milliseconds ([tsBegin],
 * [tsEnd]).
 */
@Parcelize
data class VkStartInputActivityDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: TypeDto,
    @SerializedName("begin")
    val begin: Int,
    @SerializedName("progress")
    val progress: VkStartInputActivityProgressDto,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("sub_type")
    val subType: String? = null,
    @SerializedName("device")
    val device: String? = null,
    @SerializedName("end")
    val end: Int? = null,
    @SerializedName("ts_begin")
    val tsBegin: Long? = null,
    @SerializedName("ts_end")
    val tsEnd: Long? = null
) : Parcelable {

    @Parcelize
    enum class TypeDto(
        val value: String
    ) : Parcelable {
        @SerializedName("running")
        RUNNING("running"),

        @SerializedName("swimming")
        SWIMMING("swimming"),

        @SerializedName("cycling")
        CYCLING("cycling")
    }
}
