package com.vk.api.generated.auth.dto

import com.google.gson.annotations.SerializedName

/**
 * Sex of auth.signup; the constants carry VkGender's names (the caller converts by name).
 */
enum class AuthSignupSexDto(val value: Int) {
    @SerializedName("0")
    UNDEFINED(0),

    @SerializedName("1")
    FEMALE(1),

    @SerializedName("2")
    MALE(2);
}
