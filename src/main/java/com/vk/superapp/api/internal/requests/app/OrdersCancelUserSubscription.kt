package com.vk.superapp.api.internal.requests.app

/** orders.cancelUserSubscription: the call is built by OrdersService; this names its answer. */
object OrdersCancelUserSubscription {
    /**
     * The answer of orders.cancelUserSubscription.
     * No field of it is read anywhere, so it holds none.
     */
    class CancelResult
}
