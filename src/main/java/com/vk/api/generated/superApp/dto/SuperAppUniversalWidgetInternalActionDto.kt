package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The client's own actions a universal widget can start: the locality picker, sharing the widget,
 * the assistant, and playing music.
 */
sealed class SuperAppUniversalWidgetInternalActionDto : Parcelable {

    @Parcelize
    object SuperAppUniversalWidgetActionLocalityPickerDto : SuperAppUniversalWidgetInternalActionDto()

    @Parcelize
    object SuperAppUniversalWidgetActionShareMeDto : SuperAppUniversalWidgetInternalActionDto()

    @Parcelize
    object SuperAppUniversalWidgetActionOpenAssistantDto : SuperAppUniversalWidgetInternalActionDto()

    /** Plays the music block [blockId]; [extra] says how. */
    @Parcelize
    data class SuperAppUniversalWidgetActionMusicDto(
        @SerializedName("extra")
        val extra: ExtraDto? = null,
        @SerializedName("block_id")
        val blockId: String? = null
    ) : SuperAppUniversalWidgetInternalActionDto() {

        enum class ExtraDto(val value: String) {
            @SerializedName("play")
            PLAY("play"),
            @SerializedName("shuffle")
            SHUFFLE("shuffle");
        }
    }
}
