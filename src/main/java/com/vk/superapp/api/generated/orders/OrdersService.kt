/*
 * Builds the calls for a mini app's one-off purchases and subscriptions: create an order or
 * subscription, confirm it with a hash, buy an item, and read, cancel or resume a user
 * subscription. Each method pairs the API method name with a rootResponseParser for the caller's
 * own type. It then adds the arguments with addParam, with app_id first. The confirm methods take
 * an order id with a confirm hash, and the create and resume methods take an optional order id.
 */
package com.vk.superapp.api.generated.orders

import com.vk.api.generated.orders.dto.OrdersConfirmOrderAutoBuyCheckedDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.dto.app.GameSubscription
import com.vk.superapp.api.dto.app.WebOrder
import com.vk.superapp.api.dto.app.WebOrderInfo
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.rootResponseParser
import com.vk.superapp.api.internal.requests.app.ConfirmResult
import com.vk.superapp.api.internal.requests.app.CreateSubscriptionResult
import com.vk.superapp.api.internal.requests.app.OrdersCancelUserSubscription
import com.vk.superapp.api.internal.requests.app.SubscriptionConfirmResult

/**
 * The in-app purchase methods the mini apps call. Their callers take the answers as they are (no
 * mapper), so each answer is read straight into the caller's type. A nullable argument left as
 * null is not sent.
 */
interface OrdersService {

    /**
     * productType has a default but receiptNumber after it does not. A caller that skips
     * productType must therefore pass receiptNumber by name.
     */
    fun ordersBuyItem(
        appId: Int,
        item: String,
        productType: String? = null,
        receiptNumber: Int
    ): ApiMethodCall<WebOrder> = InternalApiMethodCall(
        "orders.buyItem", rootResponseParser<WebOrder>(WebOrder::class.java)
    ).apply {
        addParam("app_id", appId, 0)
        addParam("item", item)
        addParam("product_type", productType)
        addParam("receipt_number", receiptNumber)
    }

    /**
     * Cancelling, like reading a subscription, takes the subscription id alone and no order id.
     */
    fun ordersCancelUserSubscription(appId: Int, subscriptionId: Int): ApiMethodCall<OrdersCancelUserSubscription.CancelResult> =
        InternalApiMethodCall(
            "orders.cancelUserSubscription",
            rootResponseParser<OrdersCancelUserSubscription.CancelResult>(OrdersCancelUserSubscription.CancelResult::class.java)
        ).apply {
            addParam("app_id", appId, 0)
            addParam("subscription_id", subscriptionId)
        }

    /** [autoBuyChecked] null sends no auto-buy flag. */
    fun ordersConfirmOrder(
        appId: Int,
        orderId: Int,
        confirmHash: String,
        autoBuyChecked: OrdersConfirmOrderAutoBuyCheckedDto? = null
    ): ApiMethodCall<ConfirmResult> = InternalApiMethodCall(
        "orders.confirmOrder", rootResponseParser<ConfirmResult>(ConfirmResult::class.java)
    ).apply {
        addParam("app_id", appId, 0)
        addParam("order_id", orderId)
        addParam("confirm_hash", confirmHash)
        // The safe call turns a null flag into a null argument rather than failing. A given flag
        // goes as its enum value.
        addParam("auto_buy_checked", autoBuyChecked?.value)
    }

    /**
     * Takes the same three arguments as ordersConfirmOrder but has no auto-buy flag, and reads a
     * SubscriptionConfirmResult.
     */
    fun ordersConfirmSubscription(appId: Int, orderId: Int, confirmHash: String): ApiMethodCall<SubscriptionConfirmResult> =
        InternalApiMethodCall(
            "orders.confirmSubscription", rootResponseParser<SubscriptionConfirmResult>(SubscriptionConfirmResult::class.java)
        ).apply {
            addParam("app_id", appId, 0)
            addParam("order_id", orderId)
            addParam("confirm_hash", confirmHash)
        }

    fun ordersCreateOrder(appId: Int, itemId: String, orderId: Int? = null): ApiMethodCall<WebOrderInfo> = InternalApiMethodCall(
        "orders.createOrder", rootResponseParser<WebOrderInfo>(WebOrderInfo::class.java)
    ).apply {
        addParam("app_id", appId, 0)
        addParam("item_id", itemId)
        // orderId is checked before the call, so addParam only ever gets a non-null Int, and
        // order_id is left out when it is null.
        if (orderId != null) addParam("order_id", orderId)
    }

    /**
     * Takes the same arguments as ordersCreateOrder; only the method name and the answer type,
     * CreateSubscriptionResult, differ.
     */
    fun ordersCreateSubscription(appId: Int, itemId: String, orderId: Int? = null): ApiMethodCall<CreateSubscriptionResult> =
        InternalApiMethodCall(
            "orders.createSubscription", rootResponseParser<CreateSubscriptionResult>(CreateSubscriptionResult::class.java)
        ).apply {
            addParam("app_id", appId, 0)
            addParam("item_id", itemId)
            if (orderId != null) addParam("order_id", orderId)
        }

    fun ordersGetUserSubscription(appId: Int, subscriptionId: Int): ApiMethodCall<GameSubscription> = InternalApiMethodCall(
        "orders.getUserSubscription", rootResponseParser<GameSubscription>(GameSubscription::class.java)
    ).apply {
        addParam("app_id", appId, 0)
        addParam("subscription_id", subscriptionId)
    }

    /**
     * Resuming answers with the same CreateSubscriptionResult as creating, so callers can handle
     * both results the same way.
     */
    fun ordersResumeSubscription(appId: Int, subscriptionId: Int, orderId: Int? = null): ApiMethodCall<CreateSubscriptionResult> =
        InternalApiMethodCall(
            "orders.resumeSubscription", rootResponseParser<CreateSubscriptionResult>(CreateSubscriptionResult::class.java)
        ).apply {
            addParam("app_id", appId, 0)
            addParam("subscription_id", subscriptionId)
            if (orderId != null) addParam("order_id", orderId)
        }
}

/**
 * Named like a constructor so callers write OrdersService(). Every member has a default body.
 */
fun OrdersService(): OrdersService = object : OrdersService {}
