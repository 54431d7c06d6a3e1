package com.vk.superapp.bridges.dto.tapandpay

/**
 * Card data for tokenization.
 * @param card - card data of [VkTokenizationCard]
 * @param opc - one pass code as a [ByteArray]
 */
data class VkTokenizationData(
    val card: VkTokenizationCard,
    val opc: ByteArray
)
