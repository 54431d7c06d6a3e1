package com.vk.api.generated.vkRun.dto

import com.google.gson.annotations.SerializedName

/**
 * Where the steps of vkRun.setSteps come from; callers pass the constant's name.
 */
enum class VkRunSetStepsSourceDto(val value: String) {
    @SerializedName("google_fit")
    GOOGLE_FIT("google_fit");
}
