package com.vk.superapp.bridges.dto

/** What a mini app sells: a one-time product or a subscription. */
enum class MiniAppPaymentType {
    INAPP,
    SUBSCRIPTION
}
