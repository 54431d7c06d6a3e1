package com.vk.api.generated.vkRun.dto

import com.google.gson.annotations.SerializedName

/**
 * Where imported steps come from; callers pass the constant's name.
 */
enum class VkRunImportSourceDto(val value: String) {
    @SerializedName("google_fit")
    GOOGLE_FIT("google_fit");
}
