/*
 * Gson maps the lowercase wire string to a constant, and [value] carries the same string back into
 * the request.
 */
package com.vk.api.generated.orders.dto

import com.google.gson.annotations.SerializedName

/**
 * The auto-buy flag of orders.confirmOrder.
 */
enum class OrdersConfirmOrderAutoBuyCheckedDto(val value: String) {
    @SerializedName("checked")
    CHECKED("checked"),

    @SerializedName("unchecked")
    UNCHECKED("unchecked"),

    @SerializedName("disabled")
    DISABLED("disabled");
}
