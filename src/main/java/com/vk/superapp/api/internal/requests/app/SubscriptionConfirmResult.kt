package com.vk.superapp.api.internal.requests.app

/**
 * The answer of orders.confirmSubscription.
 * No field of it is read anywhere, so it holds none.
 */
class SubscriptionConfirmResult
