package com.vk.superapp.api.internal.requests.app

/**
 * The answer of orders.createSubscription and orders.resumeSubscription.
 * No field of it is read anywhere, so it holds none.
 */
class CreateSubscriptionResult
