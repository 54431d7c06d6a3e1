package com.vk.superapp.bridges.dto.tapandpay

/**
 * The card of a tokenization request ([VkTokenizationData.card]). No caller reads a field of it yet.
 */
class VkTokenizationCard
