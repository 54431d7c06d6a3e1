package com.vk.superapp.api.dto.app

/**
 * An order placed in an app (orders.buyItem).
 * No field of it is read anywhere, so it holds none.
 */
class WebOrder
