package com.vk.superapp.vkpay.checkout.api.dto.model

/** What the payment form says the order is. */
sealed class VkOrderDescription {

    object NoDescription : VkOrderDescription()

    data class Description(val title: String, val subtitle: String?) : VkOrderDescription()
}
